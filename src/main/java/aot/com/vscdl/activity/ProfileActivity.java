/*
 * Fills the profile labels from saved preferences, choosing between a guest view and the full
 * details by the skip flag.
 */
package aot.com.vscdl.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import aot.com.vscdl.R;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;

/**
 * Shows the signed-in user's saved details, or "Guest User" in a guest session.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setTitle("Profile");

        SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();
        TextView name = (TextView) findViewById(R.id.profileName);
        TextView mobile = (TextView) findViewById(R.id.profileMobile);
        TextView email = (TextView) findViewById(R.id.profileEmail);
        TextView refCode = (TextView) findViewById(R.id.profileRefCode);

        // An unset flag defaults to "0", so only an explicit "1" counts as guest; the other three
        // labels then keep their layout text.
        if (prefrence.getSavedPrefrenceValue(this, "0", "skip_flag").equalsIgnoreCase("1")) {
            name.setText("Guest User");
        } else {
            // Each missing value shows as "-" after its prefix, for example "Mobile : -".
            name.setText(prefrence.getSavedPrefrenceValue(this, "-", "user_name"));
            mobile.setText("Mobile : " + prefrence.getSavedPrefrenceValue(this, "-", "user_mob_no"));
            email.setText("E-mail : " + prefrence.getSavedPrefrenceValue(this, "-", "email_id"));
            refCode.setText("Referral code : " + prefrence.getSavedPrefrenceValue(this, "-", "ref_code"));
        }
    }
}
