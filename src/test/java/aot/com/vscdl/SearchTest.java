/*
 * Drives the app's search screens under Robolectric the way a user would: the dashboard journey
 * form, the journey-planner, find-bus, route-number, bus-stop and PIS tiles, recent searches,
 * favourites and the date and time pickers. Each test starts from a screen built directly or
 * reached from guestHome or a signed-in home. It fills fields with the helpers inherited from
 * AppTest and follows the Intent each screen starts into the next activity. Result lists are read
 * from the "arrayList" extra of the Intent that opens RouteActivity and are checked trip by trip.
 * Expected dates come from the clock at run time, so they follow the day the tests run.
 */
package aot.com.vscdl;

import android.content.Intent;
import android.support.v7.widget.SearchView;

import aot.com.vscdl.activity.APBusStopActivity;
import aot.com.vscdl.activity.APBusStopPISActivity;
import aot.com.vscdl.activity.APRouteNumberActivity;
import aot.com.vscdl.activity.CalenderActivity;
import aot.com.vscdl.activity.TimeActivity;
import aot.com.vscdl.activity.FavouriteRoutesActivity;
import aot.com.vscdl.activity.HomeActivity;
import aot.com.vscdl.activity.RouteActivity;
import aot.com.vscdl.activity.SearchBusNoFragment;
import aot.com.vscdl.activity.SearchFromToFragment;
import aot.com.vscdl.activity.SearchRouteNoFragment;
import aot.com.vscdl.activity.StationSearchActivity;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.RunningRoutesModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    /**
     * Adding to DAY_OF_YEAR rolls over month and year ends. Locale.ENGLISH fixes the month names
     * whatever the machine's locale is, so the text can be compared with the labels and extras the
     * app produces.
     */
    private static String tomorrow(String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<RunningRoutesModel> trips(Intent routes) {
        // The target class is checked before the cast, so a search that opens the wrong screen
        // fails here with both class names. It does not fail later as a ClassCastException or a
        // null list.
        assertEquals(RouteActivity.class.getName(), routes.getComponent().getClassName());
        return (ArrayList<RunningRoutesModel>) routes.getSerializableExtra("arrayList");
    }

    @Test
    public void dashboardJourneyFormFindsTripsInTheRightDirection() {
        HomeActivity home = guestHome();
        pick(home, R.id.relFrom, "Railway Station");
        pick(home, R.id.relTo, "Alkapuri");
        click(home, R.id.imgSwap);
        assertEquals("Alkapuri", text(home, R.id.textFrom));
        assertEquals("Railway Station", text(home, R.id.textTo));
        tomorrowAtNine(home);
        // The form shows the date with a leading space, a full month name and a two-digit year.
        // The request extra checked below uses "dd MMM yyyy" instead, so the two patterns must not
        // be swapped.
        assertEquals(tomorrow(" dd MMMM,yy"), text(home, R.id.textdate));
        assertEquals("09:00", text(home, R.id.textTime));

        click(home, R.id.btnOk);
        Intent search = started(home);
        assertEquals(tomorrow("dd MMM yyyy"), search.getStringExtra("date"));
        // Building StationSearchActivity from the Intent the dashboard started runs the search
        // itself, and that activity then starts RouteActivity with the results.
        StationSearchActivity station = Robolectric.buildActivity(StationSearchActivity.class, search).setup().get();
        ArrayList<RunningRoutesModel> trips = trips(started(station));
        assertFalse(trips.isEmpty());
        for (RunningRoutesModel trip : trips) {
            assertEquals("Alkapuri", trip.p_poi_nm);
            assertEquals("Railway Station", trip.d_poi_nm);
            // Times are compared as strings. This gives the right order only because they are
            // zero-padded "HH:mm": "08:59" < "09:00" < "10:00".
            assertTrue(trip.p_in_time.compareTo("09:00") >= 0);
        }
    }

    @Test
    public void dashboardSearchWithNoTripsShowsTheMessage() {
        HomeActivity home = guestHome();
        pick(home, R.id.relFrom, "Makarpura");
        pick(home, R.id.relTo, "Airport");
        click(home, R.id.btnOk);
        // The station screen is set up only so that it runs the search; the test needs nothing
        // from it but the alert it raises when no trip matches.
        Robolectric.buildActivity(StationSearchActivity.class, started(home)).setup();
        assertEquals("No trips found", alert());
    }

    @Test
    public void journeyPlannerTileSearchesFromTo() {
        HomeActivity home = guestHome();
        click(home, R.id.linBtnJourneyPlanner);
        SearchFromToFragment planner = open(home, SearchFromToFragment.class);
        pick(planner, R.id.relFrom, "Sayajigunj");
        pick(planner, R.id.relTo, "Mandvi");
        tomorrowAtNine(planner);
        // tomorrowAtNine must change the day label to "Tomorrow"; a date further ahead leaves it
        // empty, as the calendar test below checks.
        assertEquals("Tomorrow", text(planner, R.id.textTowmarrowOrToday));
        click(planner, R.id.btnOk);
        Intent routes = started(planner);
        assertEquals("Mandvi", routes.getStringExtra("totxt"));
        for (RunningRoutesModel trip : trips(routes)) {
            // The first space-separated token of rnm is the route number, so each trip found must
            // run on route 3.
            assertEquals("3", trip.rnm.split(" ")[0]);
            assertEquals("Mandvi", trip.d_poi_nm);
        }
    }

    @Test
    public void fromToFormChecksItsFields() {
        // The validation order is source, then destination, then the check that the two differ.
        // The last message is compared exactly, so its trailing space must stay.
        SearchFromToFragment planner = Robolectric.buildActivity(SearchFromToFragment.class).setup().get();
        click(planner, R.id.btnOk);
        assertEquals("Please select Source", alert());
        pick(planner, R.id.relFrom, "Akota");
        click(planner, R.id.btnOk);
        assertEquals("Please select destination", alert());
        pick(planner, R.id.relTo, "Akota");
        click(planner, R.id.btnOk);
        assertEquals("Please select different origin and destination ", alert());
    }

    @Test
    public void findBusTileListsTheTripsOfABus() {
        HomeActivity home = guestHome();
        click(home, R.id.linfindBus);
        SearchBusNoFragment findBus = open(home, SearchBusNoFragment.class);
        pick(findBus, R.id.relFrom, "GJ06AT1005");
        // On this screen, picking through relFrom fills the bus-number field rather than a stop
        // field.
        assertEquals("GJ06AT1005", text(findBus, R.id.textBusNo));
        tomorrowAtNine(findBus);
        click(findBus, R.id.btnOk);
        Intent routes = started(findBus);
        // "st" tells the result screen what kind of search ran: "BUS NO" here, and "ROUTE" for a
        // route-number search in the recent-search test.
        assertEquals("BUS NO", routes.getStringExtra("st"));
        for (RunningRoutesModel trip : trips(routes)) {
            assertEquals("GJ06AT1005", trip.p_bus_no);
        }
    }

    @Test
    public void routeNumberTileListsFiltersAndShowsARoutesBuses() {
        HomeActivity home = guestHome();
        click(home, R.id.ll_route_number);
        APRouteNumberActivity routes = open(home, APRouteNumberActivity.class);
        row(routes, R.id.w_listView, "4");
        // The list holds four routes. Filtering by "1" leaves one row, and waitFor re-counts until
        // that holds, since the filter's result is not asserted at once.
        assertEquals(4, count(routes.getWindow().getDecorView(), R.id.w_listView));
        ((SearchView) field(routes, "searchView")).setQuery("1", false);
        waitFor(() -> count(routes.getWindow().getDecorView(), R.id.w_listView) == 1);

        // Each route row's buses icon starts the trip list for that route, and the route number
        // travels in "fromtxt".
        row(routes, R.id.w_listView, "1").findViewById(R.id.iv_buses).performClick();
        Intent trips = started(routes);
        assertEquals("1", trips.getStringExtra("fromtxt"));
        assertFalse(trips(trips).isEmpty());
    }

    @Test
    public void busStopTileShowsTheRoutesAtAStop() {
        HomeActivity home = guestHome();
        click(home, R.id.ll_bus_stop);
        APBusStopActivity stops = open(home, APBusStopActivity.class);
        row(stops, R.id.w_listView, "Sayajigunj").performClick();
        APRouteNumberActivity routes = open(stops, APRouteNumberActivity.class);
        row(routes, R.id.w_listView, "2");
        row(routes, R.id.w_listView, "3");
        // Tapping Sayajigunj must give exactly the routes that serve it, 2 and 3, with no other
        // rows.
        assertEquals(2, count(routes.getWindow().getDecorView(), R.id.w_listView));
    }

    @Test
    public void pisTileShowsAStopBoardWhoseEtasFollowTheClock() {
        HomeActivity home = guestHome();
        click(home, R.id.relPIS);
        APBusStopActivity stops = open(home, APBusStopActivity.class);
        row(stops, R.id.w_listView, "Fatehgunj").performClick();
        APBusStopPISActivity board = open(stops, APBusStopPISActivity.class);
        android.view.View first = row(board, R.id.w_listView, "Buses at Fatehgunj");
        String in = ((android.widget.TextView) first.findViewById(R.id.tv3)).getText().toString();
        String eta = ((android.widget.TextView) first.findViewById(R.id.tv4)).getText().toString();
        // Both clock strings are read as "HH:mm" and turned into minutes since midnight, with
        // hours from characters 0–1 and minutes from index 3 on.
        int now = Integer.parseInt(Constants.getCurrentTime().substring(0, 2)) * 60 + Integer.parseInt(Constants.getCurrentTime().substring(3));
        int at = Integer.parseInt(in.substring(0, 2)) * 60 + Integer.parseInt(in.substring(3));
        int minutes = Integer.parseInt(eta.replace(" min", ""));
        // The difference is wrapped modulo a day so that a bus after midnight still counts. With
        // now 23:55 (1435) and in 00:10 (10), (10 − 1435 + 1440) % 1440 = 15, so "15 min" passes.
        // The one-minute slack covers the clock moving between the board's render and this check.
        assertTrue(eta + " at " + in, Math.abs((at - now + 24 * 60) % (24 * 60) - minutes) <= 1);
        assertTrue(board.getSupportActionBar().getTitle().toString().startsWith("BUS STOP PIS"));

        // The unfiltered row count is kept so that clearing the query can be checked to restore
        // the full board.
        int rows = count(board.getWindow().getDecorView(), R.id.w_listView);
        ((android.support.v4.widget.SwipeRefreshLayout) board.findViewById(R.id.pullToRefresh)).setRefreshing(true);
        ((SearchView) field(board, "searchView")).setQuery("To Fatehgunj", false);
        // No row matches "To Fatehgunj", so the board must empty; an empty query must then bring
        // every row back.
        waitFor(() -> count(board.getWindow().getDecorView(), R.id.w_listView) == 0);
        ((SearchView) field(board, "searchView")).setQuery("", false);
        waitFor(() -> count(board.getWindow().getDecorView(), R.id.w_listView) == rows);

        // The board's own Intent is copied with an unknown stop name, so only the stop differs.
        // Setting a query afterwards on that empty screen must finish without an exception.
        APBusStopPISActivity unknown = Robolectric.buildActivity(APBusStopPISActivity.class,
                new Intent(board.getIntent()).putExtra("stop_name", "Nowhere")).setup().get();
        assertEquals("Bus stop not found", alert());
        ((SearchView) field(unknown, "searchView")).setQuery("To", false);
    }

    @Test
    public void recentSearchesReRunByTypeAndFavouritesOpenTheirPairs() {
        // A signed-in account is needed for the route and from-to searches below to be kept as
        // recent searches on its dashboard.
        Intent signedIn = signIn("9876500020");
        SearchRouteNoFragment byRoute = Robolectric.buildActivity(SearchRouteNoFragment.class).setup().get();
        pick(byRoute, R.id.relFrom, "1");
        click(byRoute, R.id.btnOk);
        assertEquals("ROUTE", started(byRoute).getStringExtra("st"));
        SearchFromToFragment fromTo = Robolectric.buildActivity(SearchFromToFragment.class,
                new Intent().putExtra("from", "Railway Station").putExtra("to", "Airport")).setup().get();
        tomorrowAtNine(fromTo);
        click(fromTo, R.id.btnOk);
        // Only the recording of the search matters here; the result screen it started is taken but
        // not checked.
        started(fromTo);

        HomeActivity home = home(signedIn);
        // A from-to recent search shows the origin, two spaces, a line break and the destination.
        // Tapping its ll view must reopen the from-to form with the same pair.
        row(home, R.id.recyclerview_recent_search, "Railway Station  \nAirport").findViewById(R.id.ll).performClick();
        Intent again = started(home);
        assertEquals(SearchFromToFragment.class.getName(), again.getComponent().getClassName());
        assertEquals("Airport", again.getStringExtra("to"));
        // A route search shows the route number over the time, so the label is built from the time
        // the route form displayed when it ran.
        row(home, R.id.recyclerview_recent_search, "1  \n" + text(byRoute, R.id.textTime)).findViewById(R.id.ll).performClick();
        Intent route = started(home);
        assertEquals(SearchRouteNoFragment.class.getName(), route.getComponent().getClassName());
        SearchRouteNoFragment rerun = Robolectric.buildActivity(SearchRouteNoFragment.class, route).setup().get();
        assertEquals("1", text(rerun, R.id.textRoutNo));

        // The from-to pair searched above must also appear in the dashboard's favourites list.
        row(home, R.id.recyclerview_favourites_routes, "Railway Station -\nAirport");
        FavouriteRoutesActivity favourites = Robolectric.buildActivity(FavouriteRoutesActivity.class,
                new Intent().putExtra("activity", "dash")).setup().get();
        // Opened with "activity" set to "dash", a favourite's row starts a screen with the pair as
        // "from" and "to" extras.
        row(favourites, R.id.w_listView, "From : Railway Station").performClick();
        Intent pair = started(favourites);
        assertEquals("Railway Station", pair.getStringExtra("from"));
        assertEquals("Airport", pair.getStringExtra("to"));
    }

    @Test
    public void pickedCalendarDateIsSentInRequestFormAndBackKeepsTheTime() {
        SearchFromToFragment planner = Robolectric.buildActivity(SearchFromToFragment.class,
                new Intent().putExtra("from", "Railway Station").putExtra("to", "Airport")).setup().get();
        String time = text(planner, R.id.textTime);
        click(planner, R.id.relCalederTime);
        TimeActivity picker = open(planner, TimeActivity.class);
        // Leaving the picker with back must return no new time, so the planner keeps the time it
        // showed before.
        picker.onBackPressed();
        back(planner, picker);
        assertEquals(time, text(planner, R.id.textTime));
        click(planner, R.id.relCalederTime);
        picker = open(planner, TimeActivity.class);
        ((android.widget.TimePicker) picker.findViewById(R.id.timePicker)).setHour(7);
        ((android.widget.TimePicker) picker.findViewById(R.id.timePicker)).setMinute(5);
        click(picker, R.id.btnSetTime);
        back(planner, picker);
        // The hour and minute set on the picker come back zero-padded, so 7 and 5 show as "07:05".
        assertEquals("07:05", text(planner, R.id.textTime));

        Calendar day = Calendar.getInstance();
        // Three days ahead is neither today nor tomorrow, which is why the day label must be empty
        // below.
        day.add(Calendar.DAY_OF_YEAR, 3);
        click(planner, R.id.relCalederDate);
        CalenderActivity calendar = open(planner, CalenderActivity.class);
        android.widget.CalendarView view = calendar.findViewById(R.id.calendarView);
        ((android.widget.CalendarView.OnDateChangeListener) field(field(view, "mDelegate"), "mOnDateChangeListener")).onSelectedDayChange(view, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        back(planner, calendar);
        assertEquals(new SimpleDateFormat(" dd MMMM,yy", Locale.ENGLISH).format(day.getTime()), text(planner, R.id.textdate));
        assertEquals("", text(planner, R.id.textTowmarrowOrToday));
        click(planner, R.id.btnOk);
        // The date picked on the calendar, not tomorrow, must be what the search request carries.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(day.getTime()), started(planner).getStringExtra("date"));
    }
}
