/*
 * Shows the signed-in user's planned trips as a vertical list. onCreate and onResume both post a
 * request through the shared NetworkController, keyed by the saved user id and mobile number. The
 * controller reports back through onResult with the request code, a success flag, the JSON body
 * and the progress dialog. A TRUE flag rebuilds the list adapter from the response, FALSE or ERROR
 * shows the server message in an alert, and a failed request shows a toast and closes the screen.
 * When the device is offline, no request is sent and a snackbar is shown instead.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.ScheduledTripsListAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.ScheduledTripModel;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanTripsActivity extends AppCompatActivity implements NetworkController.ResultListener {
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ScheduledTripsListAdapter adapter;

    /**
     * Taken from the singleton when the activity object is constructed, before onCreate runs.
     */
    private NetworkController controller = NetworkController.getInstance();
    private Context context;
    private RelativeLayout parent;
    private SharedPrefrenceManager prefrence;

    ArrayList<ScheduledTripModel> routeName;

    BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routes_activity);
        prefrence = SharedPrefrenceManager.getInstance();
        context = this;

        getSupportActionBar().setTitle("My Reminders");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        parent = (RelativeLayout) findViewById(R.id.parent);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // The saved user id goes in the routeName argument and every other trip field is "-". That
        // makes the parameter map carry only the action, user id and mobile number.
        serviseRequest(UrlConstants.POST_URL_MY_PLANNED_TRIPS, "MY PLANNED TRIPS", prefrence.getSavedPrefrenceValue(context, "", "user_id"), "-", "-", "-", "-", "-", "-");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate on first start, so a fresh launch sends this
        // request twice; later resumes refresh the list.
        serviseRequest(UrlConstants.POST_URL_MY_PLANNED_TRIPS, "MY PLANNED TRIPS", prefrence.getSavedPrefrenceValue(context, "", "user_id"), "-", "-", "-", "-", "-", "-");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds the POST parameters and sends the request when online. The reply arrives
     * asynchronously in onResult, tagged with req_id.
     */
    public void serviseRequest(int req_id, String action, String routeName, String fromBusStationName, String toName,
                               String imeiNo, String busId, String urltype, String routeId) {
        // Falls back to "-" when no mobile number has been saved.
        String userMobile = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
        // params takes its values by position, so each argument must keep its slot: routeId
        // follows userMobile, routeName follows two "-" fields, and urltype sits near the end.
        HashMap<String, String> params = controller.params(context, "VSCDL", "VSCDL", action, userMobile, routeId, "-", "-", routeName,
                fromBusStationName, toName, imeiNo, busId, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-",
                "-", "-", "-", "-", "-", urltype, "-", "-", "-", "-");

        if (CheckNetworkState.isOnline(this)) {
            NetworkController controller = NetworkController.getInstance();
            // This activity is passed as both context and listener, which routes the response to
            // onResult.
            controller.connect(this, req_id, Request.Method.POST, params, this);
        } else {
            try {
                // Anchored on the parent layout from onCreate. Any exception while building or
                // styling the snackbar is only printed, for example a null text view.
                Snackbar snackbar = Snackbar
                        .make(parent, "No internet connectivity,Try again!", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(int request_code, boolean state, JSONObject response, VolleyError error, ProgressDialog pDialog) {
        // On success the dialog is closed here, while the failure branches below close it
        // themselves before finishing.
        if (state)
            hideProgressBar(pDialog);

        if (state) {
            switch (request_code) {
                case UrlConstants.POST_URL_MY_PLANNED_TRIPS:
                    Log.e("vity", "onResuMainActilt() called 2");
                    try {
                        // getString throws JSONException when FLAG, MSG or VERSION_STATUS is
                        // absent. That skips every branch and lands in the catch, so the list is
                        // left unchanged.
                        String VERSION_STATUS = "", FLAG = response.getString("FLAG"), MSG = response.getString("MSG");
                        VERSION_STATUS = response.getString("VERSION_STATUS");
                        if (FLAG.equalsIgnoreCase("TRUE")) {
                            // Throws when Data1 is missing, so a TRUE reply without that array
                            // never replaces the adapter.
                            response.getJSONArray("Data1");
                            ArrayList<ScheduledTripModel> route = ScheduledTripModel.getModels(response);
                            // A new adapter is built for each successful reply, so the latest
                            // response fully replaces the shown list rather than appending to it.
                            adapter = new ScheduledTripsListAdapter(PlanTripsActivity.this, route) {
                                @Override
                                public void onRowClick(ScheduledTripModel route) {

                                }
                            };
                            recyclerView.setAdapter(adapter);
                        } else if (FLAG.equalsIgnoreCase("FALSE")) {
                            Constants.showAlertDialog(context, "Alert", MSG);
                        } else if (FLAG.equalsIgnoreCase("ERROR")) {
                            Constants.showAlertDialog(context, "Alert", MSG);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressBar(pDialog);
                    }
            }
        } else {
            // Throwable.toString gives just the class name only when the error has no message, so
            // a timeout carrying a message takes the else branch. Both branches dismiss the dialog
            // and finish; only the toast text differs.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                Toast.makeText(PlanTripsActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                hideProgressBar(pDialog);
                finish();
            } else {
                Toast.makeText(PlanTripsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                hideProgressBar(pDialog);
                finish();
            }
        }
    }

    /**
     * The null and isShowing checks let success and catch paths call this twice without dismissing
     * a closed dialog.
     */
    public void hideProgressBar(ProgressDialog pDialog) {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * ORs the light-status-bar flag into the existing flags so other UI flags survive. It runs
     * only on API 23 and up, where that flag exists.
     */
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= 23) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);

        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each destination starts its activity and finishes this one so it does not stay on
            // the back stack. sheduled_trips starts nothing.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    startActivity(new Intent(PlanTripsActivity.this, HomeActivity.class));
                    finish();
                    break;
                case R.id.map:
                    startActivity(new Intent(PlanTripsActivity.this, ViewOnMapActivityEta.class));
                    finish();
                    break;
                case R.id.sheduled_trips:
                    break;
                case R.id.navigation_notifications:
                    startActivity(new Intent(PlanTripsActivity.this, NotificationActivity.class));
                    finish();
                    break;
                case R.id.navigation_profile:
                    startActivity(new Intent(PlanTripsActivity.this, ProfileActivity.class));
                    finish();
                    break;
            }
            // Returning false tells BottomNavigationView not to mark the tapped item as selected.
            return false;
        }
    };

}
