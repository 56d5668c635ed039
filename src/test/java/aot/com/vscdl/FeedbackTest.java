/*
 * Covers the feedback, complaint and invite screens for a signed-in user. Each test signs in with
 * its own number and opens the screen from the home button. It then checks the rating label, the
 * remaining-character counter, the dialogs and the share intent.
 */
package aot.com.vscdl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import aot.com.vscdl.activity.FeedbackActivity;
import aot.com.vscdl.activity.HomeActivity;
import aot.com.vscdl.activity.InviteFriendsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends AppTest {

    /**
     * Signs in, then opens FeedbackActivity from the btnFeedback button on home, checking that
     * this button is what started it.
     */
    private static FeedbackActivity feedback(String mobile) {
        HomeActivity home = home(signIn(mobile));
        click(home, R.id.btnFeedback);
        return open(home, FeedbackActivity.class);
    }

    @Test
    public void feedbackWithRatingAndText() {
        FeedbackActivity feedback = feedback("9876500050");
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("4/5", text(feedback, R.id.textViewCount));
        type(feedback, R.id.editTextFeedback, "Clean buses");
        // "Clean buses" is 11 characters, and 150 - 11 = 139, so the counter shows how many
        // characters remain of 150.
        assertEquals("139", text(feedback, R.id.textViewInputCount));
        click(feedback, R.id.buttonSubmit);
        assertEquals("Thank you for your feedback", alert());
        // Pressing the positive button of the thank-you alert is what finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(feedback::isFinishing);
    }

    @Test
    public void complaintNeedsTextThenIsRegistered() {
        FeedbackActivity feedback = feedback("9876500051");
        click(feedback, R.id.textComplaint);
        // The complaint form opens as a dialog. Its messages are searched for in the activity's
        // window.
        Dialog complaint = ShadowDialog.getLatestDialog();
        // Submitting empty text shows the prompt and leaves the dialog open.
        complaint.findViewById(R.id.addbutton).performClick();
        waitFor(() -> shows(feedback.getWindow().getDecorView(), "Please enter complaint message"));

        ((EditText) complaint.findViewById(R.id.editTextComplaint)).setText("Bus skipped the Akota stop");
        complaint.findViewById(R.id.addbutton).performClick();
        waitFor(() -> shows(feedback.getWindow().getDecorView(), "Thank you, your complaint is registered"));
        // Once the complaint is registered, the dialog closes.
        assertTrue(!complaint.isShowing());
    }

    @Test
    public void inviteFriendsShowsTheReferralCodeAndShares() {
        HomeActivity home = home(signIn("9876500052"));
        click(home, R.id.btnInviteFriends);
        InviteFriendsActivity invite = open(home, InviteFriendsActivity.class);
        // Referral codes begin with VSC.
        assertTrue(text(invite, R.id.ref).startsWith("VSC"));
        click(invite, R.id.ll_gmail);
        Intent chooser = started(invite);
        // ll_gmail starts a chooser that wraps the share intent in EXTRA_INTENT. The shared text
        // contains the app's store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=aot.com.vscdl"));
    }
}
