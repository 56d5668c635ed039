/*
 * Lets the user share the app's store install links as plain text, either directly to one
 * messaging app or through the system share chooser, and displays the stored referral code.
 * onCreate reads the code from preferences, then wires the two layout rows to build ACTION_SEND
 * intents carrying the same message body.
 */
package aot.com.vscdl.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;

public class InviteFriendsActivity extends AppCompatActivity {
    /**
     * The preference singleton is obtained when the activity is constructed and is used here only
     * to read ref_code.
     */
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();
    LinearLayout ll_whatsapp,ll_gmail;
    TextView Ref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Invite Friends");

        ll_whatsapp=findViewById(R.id.ll_whatsapp);
        ll_gmail=findViewById(R.id.ll_gmail);
        Ref=findViewById(R.id.ref);

        // Falls back to "-" when no referral code is stored.
        String ref_code=prefrence.getSavedPrefrenceValue(InviteFriendsActivity.this,"-","ref_code");
        Ref.setText(ref_code);

        ll_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent waIntent = new Intent(Intent.ACTION_SEND);

                waIntent.setType("text/plain");
                // Tying the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is absent, and the catch turns this into
                // a toast.
                waIntent.setPackage("com.whatsapp");

                // The body is the Android link, then the platform line separator plus a newline,
                // then the iOS link, which leaves a blank line between the two entries.
                waIntent.putExtra(Intent.EXTRA_TEXT, "Android Application Installation Link: \n" + "https://play.google.com/store/apps/details?id=aot.com.vscdl" + System.getProperty("line.separator")
                + "\nIOS Application Installation Link: \n" + "https://apps.apple.com/us/app/id1440362633");

                try {
                    startActivity(waIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(InviteFriendsActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });

        ll_gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Invite Friends");
                    intent.putExtra(Intent.EXTRA_TEXT, "Android Application Installation Link: \n" + "https://play.google.com/store/apps/details?id=aot.com.vscdl" + System.getProperty("line.separator")
                                                                     + "\nIOS Application Installation Link: \n" + "https://apps.apple.com/us/app/id1440362633");
                    // No package is set, so the chooser offers every app that accepts text/plain;
                    // any exception's message is shown through Constants.showToast.
                    startActivity(Intent.createChooser(intent, "Share via"));
                }  catch (Exception ex) {
                    Constants.showToast(InviteFriendsActivity.this,ex.getMessage());
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
