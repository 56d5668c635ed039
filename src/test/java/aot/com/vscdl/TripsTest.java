/*
 * Exercises the screens that follow a search: trip rows and the status dialog, refresh of from-to
 * results, trip details and onboard tracking, planning a trip, the route timetable, the route path
 * and its map, and route chat. Most tests reach their screen through dashboard tiles by way of
 * routes and route1Now, or build a search form with an Intent that presets its fields. Map and
 * timer state is read from private fields with field and waited on with waitFor, since markers,
 * lines and texts appear after the screen is set up. Accounts are separated by distinct phone
 * numbers, so the counts a signed-in test checks see only that test's data.
 */
package aot.com.vscdl;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import aot.com.vscdl.activity.APChatActivity;
import aot.com.vscdl.activity.APRouteNumberActivity;
import aot.com.vscdl.activity.APTimeTableActivity;
import aot.com.vscdl.activity.CurrentTripDetailActivity;
import aot.com.vscdl.activity.CurrentTripDirectRouteActivity;
import aot.com.vscdl.activity.FeedbackActivity;
import aot.com.vscdl.activity.HomeActivity;
import aot.com.vscdl.activity.PathActivity;
import aot.com.vscdl.activity.PlanTripsActivity;
import aot.com.vscdl.activity.RouteActivity;
import aot.com.vscdl.activity.RoutePathMapActivity;
import aot.com.vscdl.activity.ScheduledTrip;
import aot.com.vscdl.activity.SearchFromToFragment;
import aot.com.vscdl.activity.SearchRouteNoFragment;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.RunningRoutesModel;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripsTest extends AppTest {

    private static APRouteNumberActivity routes(HomeActivity home) {
        // The route-number tile opens the list of routes that several tests below start from.
        click(home, R.id.ll_route_number);
        return open(home, APRouteNumberActivity.class);
    }

    /** The trips of route 1 from now, as the route list's buses icon opens them. */
    private static RouteActivity route1Now() {
        APRouteNumberActivity routes = routes(guestHome());
        row(routes, R.id.w_listView, "1").findViewById(R.id.iv_buses).performClick();
        return open(routes, RouteActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<RunningRoutesModel> trips(RouteActivity routes) {
        // The list is read from the result screen's own Intent, so, unlike SearchTest, there is no
        // check of which screen it is.
        return (ArrayList<RunningRoutesModel>) routes.getIntent().getSerializableExtra("arrayList");
    }

    private static String text(android.view.View row, int id) {
        // findViewById on a row view searches only inside that row, so ids repeated across rows
        // resolve to this row's views.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tripRowsAndTheStatusDialogOfTheTappedTrip() {
        RouteActivity routes = route1Now();
        ArrayList<RunningRoutesModel> trips = trips(routes);
        android.view.View first = rowAt(routes, R.id.recyclerView, 0);
        // Row 0 is compared with element 0 of the extra, which relies on the adapter keeping the
        // order of the list it was given.
        assertEquals(trips.get(0).p_bus_no, text(first, R.id.busNo));
        assertTrue(text(first, R.id.routeNo).startsWith("1 "));
        assertEquals("STARTED", trips.get(0).tripStatus);
        assertTrue(text(first, R.id.title_to_time).startsWith(trips.get(0).d_in_time));
        // The started trip shows the plain info icon, identified by the resource it was inflated
        // from. A trip of tomorrow shows info_red instead.
        assertEquals(R.drawable.info, shadowOf(((ImageView) first.findViewById(R.id.info)).getDrawable()).getCreatedFromResId());

        rowAt(routes, R.id.recyclerView, 1).findViewById(R.id.info).performClick();
        android.app.Dialog status = ShadowDialog.getLatestDialog();
        // The dialog's status line is filled after the dialog opens, so the test waits for it
        // before reading the other fields.
        waitFor(() -> ((TextView) status.findViewById(R.id.status)).getText().length() > 0);
        assertEquals(trips.get(1).p_poi_nm, ((TextView) status.findViewById(R.id.textFrom)).getText().toString());
        assertEquals(trips.get(1).d_poi_nm, ((TextView) status.findViewById(R.id.textTo)).getText().toString());
        assertEquals(trips.get(1).p_bus_no, ((TextView) status.findViewById(R.id.rto)).getText().toString());
        status.findViewById(R.id.btn1).performClick();
        // The dialog's first button must lead to the feedback screen.
        assertEquals(FeedbackActivity.class.getName(), started(routes).getComponent().getClassName());
    }

    @Test
    public void fromToResultsRefreshWithTheSameSearch() {
        SearchFromToFragment fromTo = Robolectric.buildActivity(SearchFromToFragment.class,
                new Intent().putExtra("from", "Railway Station").putExtra("to", "Airport")).setup().get();
        tomorrowAtNine(fromTo);
        click(fromTo, R.id.btnOk);
        RouteActivity routes = open(fromTo, RouteActivity.class);
        RecyclerView list = routes.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        int rows = shown.getItemCount();
        // A refresh replaces the adapter rather than updating it, so the test waits for a new
        // instance. Running the same search again must give the same number of rows.
        waitFor(() -> list.getAdapter() != shown);
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals("Airport", text(rowAt(routes, R.id.recyclerView, 0), R.id.title_to_address));
    }

    @Test
    public void tripDetailsThenBoardForOnboardTracking() {
        RouteActivity routes = route1Now();
        RunningRoutesModel trip = trips(routes).get(0);
        rowAt(routes, R.id.recyclerView, 0).findViewById(R.id.linearCardView).performClick();
        CurrentTripDetailActivity details = open(routes, CurrentTripDetailActivity.class);
        waitFor(() -> ((TextView) details.findViewById(R.id.etNearestStop)).getText().length() > 0);
        // The map is read from the private mMap field once it exists; two markers must be placed
        // on it.
        waitFor(() -> field(details, "mMap") != null && ((GoogleMap) field(details, "mMap")).getMarkers().size() == 2);
        assertTrue(details.findViewById(R.id.btnBoard).isShown());
        assertTrue(text(details, R.id.etToTime).startsWith(trip.d_in_time));

        click(details, R.id.btnBoard);
        Intent board = started(details);
        assertEquals(CurrentTripDirectRouteActivity.class.getName(), board.getComponent().getClassName());
        ActivityController<CurrentTripDirectRouteActivity> tracking = Robolectric.buildActivity(CurrentTripDirectRouteActivity.class, board).setup();
        CurrentTripDirectRouteActivity onboard = tracking.get();
        waitFor(() -> ((TextView) onboard.findViewById(R.id.etNextStop)).getText().length() > 0);
        assertEquals(trip.d_poi_nm, ((TextView) onboard.findViewById(R.id.etaText)).getText().toString());
        waitFor(() -> field(onboard, "mMap") != null && ((GoogleMap) field(onboard, "mMap")).getPolylines().size() == 1);
        // The onboard map draws one line of four points for this trip.
        assertEquals(4, ((GoogleMap) field(onboard, "mMap")).getPolylines().get(0).getPoints().size());
        // The timer is kept before destroy. java.util.Timer.schedule throws IllegalStateException
        // once the timer is cancelled, so the assertion proves that closing the screen cancels it.
        java.util.Timer refresh = (java.util.Timer) field(onboard, "timer");
        tracking.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> refresh.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    @Test
    public void tripOfTomorrowHasNotStarted() {
        SearchRouteNoFragment byRoute = Robolectric.buildActivity(SearchRouteNoFragment.class,
                new Intent().putExtra("route", "2")).setup().get();
        tomorrowAtNine(byRoute);
        click(byRoute, R.id.btnOk);
        RouteActivity routes = open(byRoute, RouteActivity.class);
        // A trip of tomorrow has not started, which the row shows with the red info icon.
        assertEquals(R.drawable.info_red, shadowOf(((ImageView) rowAt(routes, R.id.recyclerView, 0).findViewById(R.id.info)).getDrawable()).getCreatedFromResId());
        rowAt(routes, R.id.recyclerView, 0).findViewById(R.id.linearCardView).performClick();
        CurrentTripDetailActivity details = open(routes, CurrentTripDetailActivity.class);
        waitFor(() -> ((TextView) details.findViewById(R.id.tripMesssge)).getText().toString().equals("TRIP HAS NOT STARTED"));
        assertFalse(details.findViewById(R.id.btnBoard).isShown());
    }

    @Test
    public void planATripThenItIsListedAndCounted() {
        Intent signedIn = signIn("9876500030");
        SearchRouteNoFragment byRoute = Robolectric.buildActivity(SearchRouteNoFragment.class,
                new Intent().putExtra("route", "3")).setup().get();
        tomorrowAtNine(byRoute);
        click(byRoute, R.id.btnOk);
        RouteActivity routes = open(byRoute, RouteActivity.class);
        RunningRoutesModel trip = trips(routes).get(0);
        rowAt(routes, R.id.recyclerView, 0).findViewById(R.id.sheduledIcon).performClick();
        ScheduledTrip plan = open(routes, ScheduledTrip.class);
        assertEquals("Bus : " + trip.p_bus_no, text(plan.getWindow().getDecorView(), R.id.busNo));
        ((Spinner) plan.findViewById(R.id.remindMinutes)).setSelection(1);
        click(plan, R.id.btnSave);
        assertEquals("Trip planned: you will be reminded 10 minutes before the bus", toast());

        HomeActivity home = home(signedIn);
        // The new account has planned just this one trip, so the dashboard count must read "1".
        assertEquals("1", text(home, R.id.txtCountPlannedTrips));
        click(home, R.id.linbtnPlannedTrips);
        PlanTripsActivity planned = open(home, PlanTripsActivity.class);
        android.view.View row = row(planned, R.id.recyclerView, trip.rnm);
        assertEquals(trip.p_bus_no, text(row, R.id.busNo));

        ((android.support.design.widget.BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.sheduled_trips);
        row(home, R.id.recyclerView, trip.rnm);
    }

    @Test
    public void routeTimetable() {
        APRouteNumberActivity routes = routes(guestHome());
        row(routes, R.id.w_listView, "2").findViewById(R.id.iv_time_table).performClick();
        APTimeTableActivity table = open(routes, APTimeTableActivity.class);
        waitFor(() -> ((TextView) table.findViewById(R.id.arrival)).getText().length() > 0);
        assertEquals("2\n(Railway Station to Makarpura)", ((TextView) table.findViewById(R.id.routeNo)).getText().toString());
        // The arrival and departure columns each hold one time per line, so only their first two
        // entries are checked.
        assertTrue(((TextView) table.findViewById(R.id.arrival)).getText().toString().startsWith("05:45\n06:05\n"));
        assertTrue(((TextView) table.findViewById(R.id.departure)).getText().toString().startsWith("06:00\n06:20\n"));
        // Each column heading must share a parent with its column of times.
        assertEquals(table.findViewById(R.id.start).getParent(), table.findViewById(R.id.arrival).getParent());
        assertEquals(table.findViewById(R.id.destination).getParent(), table.findViewById(R.id.departure).getParent());
    }

    @Test
    public void routePathThenItsMapWithNearbyStops() {
        APRouteNumberActivity routes = routes(guestHome());
        row(routes, R.id.w_listView, "2").findViewById(R.id.iv_path_full).performClick();
        PathActivity path = open(routes, PathActivity.class);
        row(path, R.id.w_listView, "Akota");
        // Route 2's path lists six stops; the map below must draw one marker and one point of the
        // line for each.
        assertEquals(6, count(path.getWindow().getDecorView(), R.id.w_listView));

        shadowOf(path).clickMenuItem(R.id.action_map);
        RoutePathMapActivity map = open(path, RoutePathMapActivity.class);
        waitFor(() -> field(map, "googleMap") != null && ((GoogleMap) field(map, "googleMap")).getPolylines().size() == 1);
        GoogleMap googleMap = (GoogleMap) field(map, "googleMap");
        assertEquals(6, googleMap.getMarkers().size());
        assertEquals(6, googleMap.getPolylines().get(0).getPoints().size());

        // Moving the current location and refreshing must add markers for nearby stops after the
        // six route markers, so index 6 is the first one added.
        Constants.current_latitude = 22.2990;
        Constants.current_longitude = 73.1680;
        click(map, R.id.btnRefreshMap);
        waitFor(() -> googleMap.getMarkers().size() > 6);
        assertEquals("Stop Name : Akota", googleMap.getMarkers().get(6).getSnippet());
    }

    @Test
    public void routeChatReadSendLikeAndDeleteOwn() {
        APRouteNumberActivity guests = routes(guestHome());
        row(guests, R.id.w_listView, "2").findViewById(R.id.chat).performClick();
        APChatActivity guest = open(guests, APChatActivity.class);
        click(guest, R.id.iv_send);
        // A guest cannot send, and tapping send only shows the sign-in hint.
        assertTrue(shows(guest.getWindow().getDecorView(), "Please Login to Chat here.."));

        // The first account is signed in once before the second posts, so that it exists when it
        // later reads the chat.
        signIn("9876500040");
        APRouteNumberActivity others = routes(home(signIn("9876500041")));
        row(others, R.id.w_listView, "2").findViewById(R.id.chat).performClick();
        APChatActivity theirs = open(others, APChatActivity.class);
        type(theirs, R.id.et_chat, "Is the 2 late today?");
        click(theirs, R.id.iv_send);
        row(theirs, R.id.w_listView, "Is the 2 late today?");

        APRouteNumberActivity routes = routes(home(signIn("9876500040")));
        row(routes, R.id.w_listView, "2").findViewById(R.id.chat).performClick();
        APChatActivity chat = open(routes, APChatActivity.class);
        assertEquals("Chat for VDR-MKP Route", chat.getSupportActionBar().getTitle().toString());
        android.view.View theirMessage = row(chat, R.id.w_listView, "Is the 2 late today?");
        assertFalse(theirMessage.findViewById(R.id.delete).isShown());
        theirMessage.findViewById(R.id.like).performClick();
        // Likes toggle: the first tap shows a count of 1, the second hides the count, and the
        // third shows it again.
        waitFor(() -> text(row(chat, R.id.w_listView, "Is the 2 late today?"), R.id.tv_tlikes).equals("1"));
        row(chat, R.id.w_listView, "Is the 2 late today?").findViewById(R.id.like).performClick();
        waitFor(() -> !row(chat, R.id.w_listView, "Is the 2 late today?").findViewById(R.id.tv_tlikes).isShown());
        row(chat, R.id.w_listView, "Is the 2 late today?").findViewById(R.id.like).performClick();
        waitFor(() -> row(chat, R.id.w_listView, "Is the 2 late today?").findViewById(R.id.tv_tlikes).isShown());

        type(chat, R.id.et_chat, "Ten minutes late at Alkapuri");
        click(chat, R.id.iv_send);
        android.view.View mine = row(chat, R.id.w_listView, "Ten minutes late at Alkapuri");
        // Only the author's own message shows the delete control. Deleting it leaves the other
        // account's message as the single row.
        assertTrue(mine.findViewById(R.id.delete).isShown());
        mine.findViewById(R.id.delete).performClick();
        waitFor(() -> count(chat.getWindow().getDecorView(), R.id.w_listView) == 1);
    }
}
