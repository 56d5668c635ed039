/*
 * Covers the account flows against the server that AppTest starts. These are Skip as a guest,
 * sign-in with a mobile number and OTP or password, and the reset-password toast. It also covers
 * the account results that come back from the ll_gplus and ll_facebook screens, and sign-up. Each
 * flow is driven through real activities with the AppTest helpers: a click, then a wait for the
 * toast, field error or started intent that follows. Assertions read both what the home screen
 * shows and what the app saved to preferences.
 */
package aot.com.vscdl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import aot.com.vscdl.activity.All_Login_Screen;
import aot.com.vscdl.activity.HomeActivity;
import aot.com.vscdl.activity.LoginTabActivity;
import aot.com.vscdl.activity.SignUpTabActivity;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTest {

    /**
     * Reads a value the app saved through SharedPrefrenceManager, using the same application
     * context the screens use.
     */
    private static String pref(String key) {
        Context context = RuntimeEnvironment.getApplication();
        return SharedPrefrenceManager.getInstance().getSavedPrefrenceValue(context, "-", key);
    }

    @Test
    public void skipOpensHomeAsGuestAndGuestsAreRefused() {
        // Skip stores no user, so home shows the guest label and a planned-trip count of zero.
        HomeActivity home = guestHome();
        assertEquals("Guest User", text(home, R.id.userName));
        assertEquals("0", text(home, R.id.txtCountPlannedTrips));

        // Each button must refuse with its own toast. Because click resets the toast shadow first,
        // each toast() call reads only the message from that click.
        click(home, R.id.linbtnPlannedTrips);
        assertEquals("Please Login to see your Reminders", toast());
        click(home, R.id.btnFeedback);
        assertEquals("Please Login to give your valuable Feedback", toast());
        click(home, R.id.btnInviteFriends);
        assertEquals("Please Login to Invite your friends", toast());
        // None of the three refusals may start another screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void mobileLoginWithCodeAfterSkipShowsTheUsersName() {
        // Going through Skip first shows that a later mobile sign-in replaces the guest state: the
        // new home shows the number.
        guestHome();
        HomeActivity home = home(signIn("9876500001"));
        assertEquals("9876500001", text(home, R.id.userName));
        // The number is also saved under user_mob_no.
        assertEquals("9876500001", pref("user_mob_no"));
    }

    @Test
    public void badMobileNumberOrEmptyCodeIsRefused() {
        LoginTabActivity login = Robolectric.buildActivity(LoginTabActivity.class).setup().get();
        // A five-digit number fails the format check. The error is set on the mob_no field, not
        // shown as a toast.
        type(login, R.id.mob_no, "98765");
        click(login, R.id.btnSendOtp);
        assertEquals("Please enter valid Mobile Number", ((android.widget.TextView) login.findViewById(R.id.mob_no)).getError().toString());

        type(login, R.id.mob_no, "9876500002");
        // After usePassword, btnLogin checks the password field, and an empty password is flagged
        // on that field.
        click(login, R.id.usePassword);
        click(login, R.id.btnLogin);
        assertEquals("Please enter password", ((android.widget.TextView) login.findViewById(R.id.password)).getError().toString());

        // A password the server does not accept is refused with a toast, and no screen is started.
        type(login, R.id.password, "000000");
        click(login, R.id.btnLogin);
        assertEquals("Invalid verification code or password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordThenLoginWithIt() {
        // Signs the number in first so the server knows it; for an unknown number, forgetPassword
        // only reports it as not registered.
        signIn("9876500003");
        LoginTabActivity login = Robolectric.buildActivity(LoginTabActivity.class).setup().get();
        type(login, R.id.mob_no, "9876500003");
        click(login, R.id.usePassword);
        click(login, R.id.forgetPassword);
        // The toast carries the new password after a fixed prefix. The rest of the text is typed
        // back in as the password.
        String msg = toast();
        assertTrue(msg, msg.startsWith("Your new password is "));

        type(login, R.id.password, msg.substring("Your new password is ".length()));
        click(login, R.id.btnLogin);
        // A successful login shows up as HomeActivity being started from the login screen.
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordOfUnknownNumberSaysSo() {
        LoginTabActivity login = Robolectric.buildActivity(LoginTabActivity.class).setup().get();
        // None of the tests shown signs in 9876509999, so the reply names it as not registered.
        type(login, R.id.mob_no, "9876509999");
        click(login, R.id.usePassword);
        click(login, R.id.forgetPassword);
        assertEquals("Mobile number 9876509999 is not registered", toast());
    }

    @Test
    public void googleSignIn() {
        All_Login_Screen launcher = Robolectric.buildActivity(All_Login_Screen.class).setup().get();
        // ll_gplus starts a sign-in screen for a result. receiveResult returns the account extras
        // to the launcher, which then starts home.
        click(launcher, R.id.ll_gplus);
        Intent signIn = shadowOf(launcher).getNextStartedActivity();
        shadowOf(launcher).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("id", "g-42").putExtra("email", "asha@example.com").putExtra("givenName", "Asha").putExtra("familyName", "Patel"));
        HomeActivity home = home(started(launcher));
        // The name shown joins givenName and familyName with one space. The email is saved under
        // email_id.
        assertEquals("Asha Patel", text(home, R.id.userName));
        assertEquals("asha@example.com", pref("email_id"));
    }

    @Test
    public void facebookSignIn() {
        All_Login_Screen launcher = Robolectric.buildActivity(All_Login_Screen.class).setup().get();
        // Same path through ll_facebook. Its extras carry a single name field, which home shows
        // unchanged.
        click(launcher, R.id.ll_facebook);
        Intent signIn = shadowOf(launcher).getNextStartedActivity();
        shadowOf(launcher).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("id", "fb-7").putExtra("name", "Ravi Shah").putExtra("email", "ravi@example.com").putExtra("birthday", "01/02/1990"));
        HomeActivity home = home(started(launcher));
        assertEquals("Ravi Shah", text(home, R.id.userName));
    }

    @Test
    public void signUpIsTheMobileSignIn() {
        All_Login_Screen launcher = Robolectric.buildActivity(All_Login_Screen.class).setup().get();
        // signup must start SignUpTabActivity, which is built from the same intent so that it sees
        // any extras the launcher set.
        click(launcher, R.id.signup);
        Intent intent = started(launcher);
        assertEquals(SignUpTabActivity.class.getName(), intent.getComponent().getClassName());
        SignUpTabActivity signUp = Robolectric.buildActivity(SignUpTabActivity.class, intent).setup().get();
        // This screen has the Sign up title and shows the OTP send button from the mobile form.
        assertEquals("Sign up", signUp.getSupportActionBar().getTitle());
        assertTrue(signUp.findViewById(R.id.btnSendOtp).isShown());

        // login_button is hidden here, yet the ll_facebook result still leads to a home screen
        // showing the returned name.
        assertFalse(signUp.findViewById(R.id.login_button).isShown());
        click(signUp, R.id.ll_facebook);
        shadowOf(signUp).receiveResult(shadowOf(signUp).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("id", "fb-8").putExtra("name", "Mira Desai").putExtra("email", "mira@example.com").putExtra("birthday", "03/04/1992"));
        assertEquals("Mira Desai", text(home(started(signUp)), R.id.userName));
    }
}
