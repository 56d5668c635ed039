/*
 * Shows the trip passed in the intent extras and lets the user choose a reminder lead time. On
 * Save it posts SET PLANNED TRIP with the trip's fields and the chosen minutes. The reply arrives
 * in onResult: success closes the screen, a refused save shows the server's message, and a failed
 * request leaves the screen open.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plans a trip from a trip row: the user picks how many minutes before the bus to be reminded,
 * and the trip is saved on the server, where MY PLANNED TRIPS lists it.
 */
public class ScheduledTrip extends AppCompatActivity implements NetworkController.ResultListener {
    /**
     * Spinner choices in minutes, sent as the text of the selected entry, for example "15".
     */
    private static final String[] REMIND_MINUTES = {"5", "10", "15", "30"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_trip);
        getSupportActionBar().setTitle("Plan Trip");

        // Read once and captured by the click handler, which sends the same keys it displays
        // (routeName, busNo, name, startTime, searchDate) plus trip_id, route_id and route_code.
        final Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.route_name)).setText(extras.getString("routeName"));
        ((TextView) findViewById(R.id.busNo)).setText("Bus : " + extras.getString("busNo"));
        ((TextView) findViewById(R.id.stop_name)).setText("Board at : " + extras.getString("name") + " " + extras.getString("startTime"));
        ((TextView) findViewById(R.id.date)).setText("Date : " + extras.getString("searchDate"));

        final Spinner remindMinutes = (Spinner) findViewById(R.id.remindMinutes);
        ArrayAdapter<String> minutes = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, REMIND_MINUTES);
        minutes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        remindMinutes.setAdapter(minutes);

        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; an unset mobile number is sent as "-" and an unset user id
                // as an empty string.
                SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();
                HashMap<String, String> params = NetworkController.getInstance().params(ScheduledTrip.this, "VSCDL", "VSCDL",
                        "SET PLANNED TRIP", prefrence.getSavedPrefrenceValue(ScheduledTrip.this, "-", "user_mob_no"), "-", "-", "-",
                        prefrence.getSavedPrefrenceValue(ScheduledTrip.this, "", "user_id"), extras.getString("trip_id"),
                        extras.getString("route_id"), extras.getString("route_code"), extras.getString("routeName"),
                        extras.getString("busNo"), extras.getString("name"), extras.getString("startTime"),
                        extras.getString("searchDate"), (String) remindMinutes.getSelectedItem(),
                        "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-");
                // This activity is the listener, so onResult below receives the reply and the
                // progress dialog.
                NetworkController.getInstance().connect(ScheduledTrip.this, UrlConstants.POST_URL_SET_PLANNED_TRIPS, Request.Method.POST, params, ScheduledTrip.this);
            }
        });
    }

    @Override
    public void onResult(int requestCode, boolean success, JSONObject result, VolleyError error, ProgressDialog dialog) {
        // Dismissed first, so the dialog does not outlive the reply whatever the outcome.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!success) {
            // The screen stays open so Save can be pressed again.
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String msg = result.getString("MSG");
            // FLAG is compared case-insensitively; any other value, including "FALSE", counts as a
            // refusal.
            if (result.getString("FLAG").equalsIgnoreCase("TRUE")) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Constants.showAlertDialog(this, "Alert", msg);
            }
        } catch (JSONException e) {
            // A reply without FLAG or MSG is only logged, and the screen stays as it is.
            e.printStackTrace();
        }
    }
}
