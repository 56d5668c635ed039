/*
 * Checks the home screen: its dashboard, its prompts for GPS, updates and expiry, push messages
 * and their read state, the notifications and profile tabs, and the nearby-stops map. Tests reach
 * HomeActivity through the sign-in or Skip helpers of AppTest. They feed pushes straight into the
 * messaging service and location fixes through the shadow LocationManager, then poll the UI with
 * waitFor. The update test points vscdl.server at two other StandInServer instances and restores
 * it in a finally block. Constants.current_latitude and current_longitude are static values shared
 * by the app and the tests that set or read them.
 */
package aot.com.vscdl;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import aot.com.vscdl.activity.HomeActivity;
import aot.com.vscdl.activity.MyFirebaseMessagingService;
import aot.com.vscdl.activity.NotificationActivity;
import aot.com.vscdl.activity.ProfileActivity;
import aot.com.vscdl.activity.ViewOnMapActivityEta;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.fragments.NotificationFragment;
import aot.com.vscdl.fragments.ViewOnMapEtaFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private static void push(String title, String body) {
        // Hands the app's messaging service a message with title and body data, as a push would
        // arrive.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Map.of("title", title, "body", body)));
        // waitFor(() -> true) only drains the main looper once.
        waitFor(() -> true);
    }

    private static Fragment tab(HomeActivity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        waitFor(() -> true);
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void dashboardShowsUserVersionAndCounts() {
        HomeActivity home = home(signIn("9876500010"));
        assertEquals("9876500010", text(home, R.id.userName));
        assertEquals("Version 12", text(home, R.id.txtVersionCode));
        // A newly signed-in number has no planned trips and no unread alerts, so both counts read
        // 0.
        assertEquals("0", text(home, R.id.txtCountPlannedTrips));
        assertEquals("0", text(home, R.id.txtCountbtnAlert));
        assertEquals("Vadodara Smart City Bus", home.getSupportActionBar().getTitle());
    }

    @Test
    public void gpsPromptWhenGpsIsOff() {
        Context context = RuntimeEnvironment.getApplication();
        // Turning the GPS provider off before home is built makes home show the enable-GPS alert.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        guestHome();
        assertEquals("Would you like to enable GPS?", alert());
    }

    @Test
    public void updatePromptForOldVersionAndStoreForExpired() throws Exception {
        // Two more servers on their own ports. With the first, home offers an update; with the
        // second, it treats the app as expired.
        standin.StandInServer newer = new standin.StandInServer(0, 13, 12);
        standin.StandInServer expired = new standin.StandInServer(0, 14, 13);
        try {
            System.setProperty("vscdl.server", "http://127.0.0.1:" + newer.port());
            HomeActivity home = guestHome();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog update = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Update available", update.getTitle().toString());
            // Accepting the update starts a view of this package's store page.
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("market://details?id=aot.com.vscdl", started(home).getDataString());

            System.setProperty("vscdl.server", "http://127.0.0.1:" + expired.port());
            // Built without the home helper, because for an expired app the recent-search list
            // never gets an adapter, so that helper's wait would time out.
            HomeActivity old = Robolectric.buildActivity(HomeActivity.class, guest()).setup().get();
            // An expired app opens the store without a prompt, shows a toast, and leaves the
            // recent-search list without an adapter.
            assertEquals("market://details?id=aot.com.vscdl", started(old).getDataString());
            assertEquals("This version of the app has expired. Please update it to continue.", toast());
            assertEquals(null, ((RecyclerView) old.findViewById(R.id.recyclerview_recent_search)).getAdapter());
        } finally {
            // Runs even when an assertion fails, so later tests do not talk to servers that have
            // been stopped.
            System.setProperty("vscdl.server", "http://127.0.0.1:" + server.port());
            newer.stop();
            expired.stop();
        }
    }

    @Test
    public void pushMessageShowsInListAndCountThenReadDeleteAndClear() {
        HomeActivity home = guestHome();
        // The later push is listed first in NotificationActivity, as the checks on row 0 show.
        push("Route 2", "Diverted via Akota");
        push("Route 1", "Extra buses today");
        // Both pushes count as unread on home and in its notification list.
        assertEquals("2", text(home, R.id.txtCountbtnAlert));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recyclerview_notification)).getAdapter().getItemCount());

        click(home, R.id.lintxtCountbtnAlert);
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, started(home)).setup().get();
        ListView rows = list.findViewById(R.id.listViewMessage);
        assertEquals(2, rows.getAdapter().getCount());
        android.view.View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Route 1", ((android.widget.TextView) first.findViewById(R.id.textMessageTitle)).getText().toString());
        assertEquals("Extra buses today", ((android.widget.TextView) first.findViewById(R.id.textMessage)).getText().toString());

        // Clicking a row marks it read, so a newly built home counts one unread.
        rows.performItemClick(first, 0, 0);
        HomeActivity again = guestHome();
        assertEquals("1", text(again, R.id.txtCountbtnAlert));

        // Deleting asks for confirmation in a dialog. Clicking textView1 in that dialog removes
        // the row.
        first.findViewById(R.id.layoutDeleteMsg).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.textView1).performClick();
        assertEquals(1, rows.getAdapter().getCount());

        // textClearAll empties the list at once, and a newly built home then counts zero.
        click(list, R.id.textClearAll);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("0", text(guestHome(), R.id.txtCountbtnAlert));
    }

    @Test
    public void notificationsTabMarksRead() {
        HomeActivity home = guestHome();
        push("Route 3", "Stop closed");
        // The notifications tab shows the same stored messages inside home, and the navigation
        // view inside the tab is hidden.
        NotificationFragment notifications = (NotificationFragment) tab(home, R.id.navigation_notifications);
        ListView rows = notifications.getView().findViewById(R.id.listViewMessage);
        assertEquals(1, rows.getAdapter().getCount());
        assertFalse(notifications.getView().findViewById(R.id.navigation).isShown());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // isRead holds a string, and a clicked row reads "1".
        assertEquals("1", ((aot.com.vscdl.models.NotificationModel) rows.getAdapter().getItem(0)).isRead);
    }

    @Test
    public void profileShowsTheStoredUser() {
        HomeActivity home = home(signIn("9876500011"));
        // The profile tab starts ProfileActivity instead of swapping a fragment, so the started
        // intent is used to build it.
        tab(home, R.id.navigation_profile);
        Intent intent = started(home);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        assertEquals("9876500011", text(profile, R.id.profileName));
        assertEquals("Mobile : 9876500011", text(profile, R.id.profileMobile));
        // Profile lines add the "Mobile : " and "Referral code : " labels to the stored values.
        assertTrue(text(profile, R.id.profileRefCode).startsWith("Referral code : VSC"));

        ProfileActivity guest = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        guestHome();
        // Only a profile built after Skip shows the guest label. The one built earlier is replaced
        // unchecked.
        guest = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Guest User", text(guest, R.id.profileName));
    }

    @Test
    public void homeAsksForLocationSoTheGpsFixIsKept() {
        // Overrides the grant made before each test, so home has to request the permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = guestHome();
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(home).getAction());
        grantLocation();
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0, 0});
        waitFor(() -> true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.3000);
        fix.setLongitude(73.2090);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Passes once home has copied the fix's longitude into Constants.current_longitude. The
        // exact compare works because the same double value is stored.
        waitFor(() -> Constants.current_longitude == 73.2090);
    }

    @Test
    public void nearbyStopsMapAroundTheGpsFix() {
        HomeActivity home = guestHome();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.3110);
        fix.setLongitude(73.1800);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waits until home has stored this fix's latitude, because the map fragment reads its
        // position from Constants.
        waitFor(() -> Constants.current_latitude == 22.3110);

        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.map);
        // executePendingTransactions makes ViewOnMapEtaFragment findable in container straight
        // away.
        home.getSupportFragmentManager().executePendingTransactions();
        ViewOnMapEtaFragment map = (ViewOnMapEtaFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // These presses come before googleMap is set, which the wait below allows for.
        map.getView().findViewById(R.id.btnCurrentLocation).performClick();
        map.getView().findViewById(R.id.button22).performClick();
        map.getView().findViewById(R.id.button21).performClick();
        // Markers appear once the map is ready and the stops for the current fix have loaded. The
        // first marker's snippet names the stop.
        waitFor(() -> field(map, "googleMap") != null && !((GoogleMap) field(map, "googleMap")).getMarkers().isEmpty());
        GoogleMap googleMap = (GoogleMap) field(map, "googleMap");
        assertEquals("Stop Name : Railway Station", googleMap.getMarkers().get(0).getSnippet());
        assertFalse(map.getView().findViewById(R.id.navigation).isShown());

        // Moving the stored position and pressing btnRefreshMap reloads the markers. For the new
        // spot, the first one names Akota.
        Constants.current_latitude = 22.2990;
        Constants.current_longitude = 73.1680;
        map.getView().findViewById(R.id.btnRefreshMap).performClick();
        waitFor(() -> googleMap.getMarkers().get(0).getSnippet().equals("Stop Name : Akota"));
        map.getView().findViewById(R.id.button22).performClick();
        // After its second press, button22 leaves the map type at hybrid.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, googleMap.getMapType());
        map.getView().findViewById(R.id.btnCurrentLocation).performClick();
        // btnCurrentLocation centres the camera on the stored latitude, to within 1e-9.
        assertEquals(22.2990, googleMap.getCameraPosition().target.latitude, 1e-9);

        // The activity form of the map, built with create only. Its controls are pressed before
        // its map is ready, and its googleMap must still end up set.
        ViewOnMapActivityEta screen = Robolectric.buildActivity(ViewOnMapActivityEta.class).create().get();
        screen.findViewById(R.id.btnCurrentLocation).performClick();
        screen.findViewById(R.id.button22).performClick();
        waitFor(() -> field(screen, "googleMap") != null);
    }
}
