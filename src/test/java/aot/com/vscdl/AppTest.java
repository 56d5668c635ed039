/*
 * A base class that every test class here extends: it runs under Robolectric against one
 * StandInServer, opened once when the class loads, with the vscdl.server property set to its
 * loopback address. Its helpers act as a user would. type and click change views and then drain
 * the main looper. waitFor polls for results that arrive later. started, open and back replay the
 * start-for-result round trips between screens. row and rowAt force RecyclerView layout so that
 * list items exist as views. toast and alert wait for feedback to appear. signIn, guest and home
 * chain these helpers to reach a ready home screen.
 */
package aot.com.vscdl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import android.widget.TimePicker;

import aot.com.vscdl.activity.All_Login_Screen;
import aot.com.vscdl.activity.CalenderActivity;
import aot.com.vscdl.activity.TimeActivity;
import aot.com.vscdl.activity.HomeActivity;
import aot.com.vscdl.activity.LoginTabActivity;
import aot.com.vscdl.activity.SearchMainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in server, started once for the whole run on a free loopback
 * port that the vscdl.server setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test class in the run. HomeTest points the property at other servers for a
     * while and then restores this port.
     */
    protected static StandInServer server;

    static {
        try {
            // Opened in the static initializer, so it starts once per class loader. If it cannot
            // open, class loading fails instead of a single test.
            server = new StandInServer(0, 12, 12);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set before any activity is built, so every screen the tests create sees this address.
        System.setProperty("vscdl.server", "http://127.0.0.1:" + server.port());
    }

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Reads a field the screen keeps, such as the code the OTP reply delivered. */
    protected static Object field(Object owner, String name) {
        // Walks from the runtime class up through its superclasses, so private fields of a base
        // screen are found too. The first class that declares the name wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalStateException("no field " + name);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Signs in with a mobile number and the code the server sends it; returns the home intent. */
    protected static Intent signIn(String mobile) {
        LoginTabActivity login = Robolectric.buildActivity(LoginTabActivity.class).setup().get();
        type(login, R.id.mob_no, mobile);
        // btnSendOtp asks the server for a code. The fragment in container keeps the reply in its
        // OTP field.
        click(login, R.id.btnSendOtp);
        Fragment fragment = login.getSupportFragmentManager().findFragmentById(R.id.container);
        // Polls until OTP is non-empty, which happens only after the reply has been handled on the
        // main looper.
        waitFor(() -> !field(fragment, "OTP").equals(""));
        type(login, R.id.otp, (String) field(fragment, "OTP"));
        click(login, R.id.btnLogin);
        // Returns the intent the login screen started, so callers can build HomeActivity with its
        // extras.
        return started(login);
    }

    /** Opens home as a guest through Skip on the launcher. */
    protected static HomeActivity guestHome() {
        return home(guest());
    }

    /** Skip on the launcher; returns the home intent. */
    protected static Intent guest() {
        All_Login_Screen launcher = Robolectric.buildActivity(All_Login_Screen.class).setup().get();
        // dummy_button is the Skip control.
        click(launcher, R.id.dummy_button);
        return started(launcher);
    }

    protected static HomeActivity home(Intent intent) {
        // setup runs create, start and resume. The wait then lasts until the recent-search list
        // has an adapter, which these tests take as home being ready.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitFor(() -> home.findViewById(R.id.recyclerview_recent_search) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerview_recent_search)).getAdapter() != null);
        return home;
    }

    /** Runs the main looper until the condition holds, for fifteen seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // 750 rounds with a 20 ms sleep each give the fifteen seconds. Each round drains the main
        // looper first, so callbacks posted there, such as Volley deliveries, run.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last check after the loop, so a condition that became true during the final sleep
        // still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Refuses to click a missing or hidden view, so a test cannot press something a user could
        // not see. The message gives the resource entry name.
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        // Clears older toasts so that toast() sees only those raised from this click on.
        ShadowToast.reset();
        view.performClick();
        // Drains the looper once so the click's immediate effects are visible. Effects that wait
        // on the server still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows the given text, once the list has it. */
    protected static View row(View root, int listId, String text) {
        // A one-element array lets the lambda pass the found view back out of waitFor.
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView list = root.findViewById(listId);
            if (list == null || list.getAdapter() == null) {
                return false;
            }
            // Stops at the first match. Each position is scrolled to and laid out at 720 by 1280,
            // because RecyclerView only creates holders for items that have been laid out.
            for (int i = 0; i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1280);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // shows searches the item's whole view tree, so the text can be in any nested
                // TextView.
                if (holder != null && shows(holder.itemView, text)) {
                    found[0] = holder.itemView;
                }
            }
            // Returning false keeps waitFor polling, which covers lists whose data arrives later.
            return found[0] != null;
        });
        return found[0];
    }

    protected static View row(Activity activity, int listId, String text) {
        // Starts from the decor view so that lists inside fragments are searched too.
        return row(activity.getWindow().getDecorView(), listId, text);
    }

    protected static boolean shows(View view, String text) {
        // Only a match of the whole text counts; a substring does not.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // A list with no adapter counts as zero items, not as an error.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens the screen that a click starts for a result, and hands its result back. */
    protected static <T extends Activity> T open(Activity caller, Class<T> screen) {
        // The click must already have started the screen. Its class is checked, then it is built
        // from the same intent, so its getIntent() returns what back() needs.
        Intent intent = started(caller);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void back(Activity caller, Activity screen) {
        // receiveResult finds the caller's request by the intent it started, so the screen's own
        // intent is passed along with its result code and data. The caller's onActivityResult then
        // runs.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a stop, route or bus in SearchMainActivity for the field clicked on the caller. */
    protected static void pick(Activity caller, int fieldId, String value) {
        click(caller, fieldId);
        SearchMainActivity search = open(caller, SearchMainActivity.class);
        // row waits for a matching item. Clicking that item sets the search screen's result.
        row(search, R.id.recycler_view, value).performClick();
        back(caller, search);
    }

    /** Picks tomorrow and 09:00 in the date and time pickers of a search form. */
    protected static void tomorrowAtNine(Activity form) {
        click(form, R.id.relCalederDate);
        CalenderActivity calendar = open(form, CalenderActivity.class);
        // relTomarrow picks the next day in one click.
        click(calendar, R.id.relTomarrow);
        back(form, calendar);
        click(form, R.id.relCalederTime);
        TimeActivity time = open(form, TimeActivity.class);
        TimePicker picker = time.findViewById(R.id.timePicker);
        // TimePicker.setHour and setMinute exist from API 23 onward.
        picker.setHour(9);
        picker.setMinute(0);
        // btnSetTime sets the result that back hands to the form.
        click(time, R.id.btnSetTime);
        back(form, time);
    }

    /** The item at a position of a list, once the list has it. */
    protected static View rowAt(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Waits only until the list has more than position items, then lays it out the same way
        // row does.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Once the list has scrolled and been laid out, the holder at position is bound, so its
        // itemView can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the next activity the given one starts. */
    protected static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to started sees the
        // next start. The assignment inside the lambda keeps the intent that ended the wait.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String toast() {
        // Any toast raised since the last click counts, because click resets the shadow's list.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the alert shown last, once one is shown. */
    protected static String alert() {
        // ProgressDialog is a subclass of AlertDialog, so it is skipped, and the wait lasts until
        // a message dialog is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
