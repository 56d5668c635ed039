/*
 * Shows the up and down timetable of one route. onCreate binds the text views and reads the route
 * id ("id") and label ("nm") from the launching intent. It then posts a ROUTE TIME TABLE request
 * through serviseRequest. NetworkController calls onResult back, and onResult fills the views from
 * the first record of the reply. Any network failure shows a toast and closes the screen.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.custom_components.CustomTextViewBold;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APTimeTableActivity extends AppCompatActivity implements NetworkController.ResultListener{
    private LinearLayout parent;
    private Context context;
    CustomTextViewBold routeNo,start,arrival,destination,departure;
    CustomTextView departureFrom,departureTo;
    private SearchView searchView;
    /**
     * Both helpers are shared instances taken at field initialisation, so they are ready before
     * onCreate runs.
     */
    private SharedPrefrenceManager prefrence=SharedPrefrenceManager.getInstance();
    private NetworkController controller=NetworkController.getInstance();
    /**
     * onCreate overwrites these "-" defaults with the intent extras; getStringExtra yields null
     * for an absent extra, so either field may become null.
     */
    String p1="-",rnm="-";
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        context=this;
        getSupportActionBar().setTitle("Time Table");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        routeNo=(CustomTextViewBold) findViewById(R.id.routeNo);
        start=(CustomTextViewBold) findViewById(R.id.start);
        arrival=(CustomTextViewBold) findViewById(R.id.arrival);
        destination=(CustomTextViewBold) findViewById(R.id.destination);
        departure=(CustomTextViewBold) findViewById(R.id.departure);
        departureFrom=(CustomTextView) findViewById(R.id.departureFrom);
        departureTo=(CustomTextView) findViewById(R.id.departureTo);

        parent=(LinearLayout)findViewById(R.id.parent);
        Intent intent=getIntent();

        if (intent!=null){
            p1=intent.getStringExtra("id");
            rnm=intent.getStringExtra("nm");
        }
        // Both values default to empty strings when they were never saved.
        String date=prefrence.getSavedPrefrenceValue(context,"","date");
        String time=prefrence.getSavedPrefrenceValue(context,"","time");
        // p1, taken from the "id" extra, is sent as the route id; date and time fill the next two
        // slots.
        serviseRequest(UrlConstants.POST_URL_ROUTE_TIME_TABLE, "ROUTE TIME TABLE", p1,date,time, "-",  "-", "-", "-");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
           case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Uses the same positional map layout as the route list screen. tkt_fare goes in the sixth
     * slot and routeid in the ninth, with toStop and count after date and time. srcStopId fills a
     * late slot, and unused slots are "-".
     */
    public void serviseRequest(int value, String reqFor, String routeid, String date,
                               String time, String toStop, String count, String srcStopId, String tkt_fare) {
        String phn = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
        HashMap<String, String> params = controller.params(context, "VSCDL", "VSCDL", reqFor, phn, tkt_fare, "-", "-", routeid, date, time,
                toStop, count, "-", "-","-","-", "-", "-","-","-", "-","-","-","-",
                "-", "-", "-", srcStopId, "-","-","-","-");

        // When offline no request is made and onResult never fires; the Snackbar's RETRY handler
        // is empty, so tapping it resends nothing.
        if (CheckNetworkState.isOnline(context)) {
            NetworkController.getInstance().connect(APTimeTableActivity.this, value, Request.Method.POST, params, this);
        } else {

            // Any exception while styling the Snackbar, such as a null snackbar_text view, is only
            // logged.
            try {
                Snackbar snackbar = Snackbar
                        .make(parent, "No internet connectivity, Try again!", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                View snackbarView = snackbar.getView();
                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(int requestId, boolean isSuccess, JSONObject response, VolleyError error, ProgressDialog progressDialog) {
        if (isSuccess) {
            hideProgressBar(progressDialog);

            // Only the first element of Data1 is shown. An empty array makes getJSONObject(0)
            // throw, which lands in the catch and leaves the views unfilled.
            if (requestId == UrlConstants.POST_URL_ROUTE_TIME_TABLE) {
                Log.e("vity", "onResuMainActilt() called 2");
                try {
                    String flag = response.getString("FLAG");
                    String msg = response.getString("MSG");
                    String version_status = response.getString("VERSION_STATUS");
                    if (flag.equalsIgnoreCase("TRUE")) {
                        final JSONArray user_profile_array = response.getJSONArray("Data1");
                        final JSONObject object=user_profile_array.getJSONObject(0);
                        String START_POI_DEPART_TIME=object.getString("START_POI_DEPART_TIME");
                        String END_POI_DEPART_TIME=object.getString("END_POI_DEPART_TIME");
                        String START_POI_NM=object.getString("START_POI_NM");
                        String END_POI_NM=object.getString("END_POI_NM");
                        // Each comma becomes a line break, so "06:00,07:30,09:15" shows as three
                        // lines. Start-stop times fill the view named arrival, and end-stop times
                        // fill the view named departure.
                        String a=START_POI_DEPART_TIME.replaceAll(",","\n");
                        arrival.setText(a);
                        String d=END_POI_DEPART_TIME.replaceAll(",","\n");
                        departure.setText(d);
                        start.setText(START_POI_NM);
                        destination.setText(END_POI_NM);
                        // The header puts the "nm" label above the stop pair: rnm "12A" with stops
                        // Start and End gives "12A\n(Start to End)".
                        routeNo.setText(rnm +"\n" +"(" +START_POI_NM+" to "+END_POI_NM+")");
                        departureFrom.setText(START_POI_NM+" (UP)");
                        departureTo.setText(END_POI_NM+" (DOWN)");
                    } else if (flag.equalsIgnoreCase("FALSE")) {
                        Constants.showAlertDialog(context, "Alert", msg);
                    } else if (flag.equalsIgnoreCase("ERROR")) {
                        Constants.showAlertDialog(context, "Alert", msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressBar(progressDialog);
                }
            }




        } else {
            // Matches only when toString is the bare class name, that is, a timeout with no
            // message. Both branches hide the dialog and finish the screen.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
                hideProgressBar(progressDialog);
                this.finish();
            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                hideProgressBar(progressDialog);
                this.finish();
            }
        }


    }

    /**
     * Does nothing for a null dialog or one no longer showing, so a second call from a catch block
     * is harmless.
     */
    public void hideProgressBar(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }
}
