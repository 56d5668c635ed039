/*
 * Lets the user choose a route number, a date and a time, then asks the server for running trips
 * on that route and opens RouteActivity with the parsed trips. Each choice comes from a separate
 * activity started for a result under its own request code. onActivityResult copies the returned
 * strings into the text views, and those views are the only input the OK button reads. OK posts a
 * RUNNING TRIPS V3 request through NetworkController, and onResult either forwards the trips or
 * shows the server's message.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.RunningRoutesModel;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultListener so NetworkController.connect can deliver replies to onResult on this
 * instance.
 */
public class SearchRouteNoFragment extends AppCompatActivity implements NetworkController.ResultListener {

    private Context context;
    private RelativeLayout layoutOrigin;
    private TextView textRouteNo, textTime, textdate;
    private TextView textTowmarrowOrToday, textTowmarrowOrTodayTime;
    private RelativeLayout relCalederDate, relCalederTime;
    /**
     * onActivityResult tells the pickers apart only by these codes, so they must stay distinct.
     */
    private int REQUEST_SEARCH_ROUTE_NO = 1;
    private int REQUEST_DATE = 3;
    private int REQUEST_TIME = 4;
    /**
     * Set only when OK is pressed, so the value onResult forwards is the route as it was when the
     * request went out.
     */
    String fromTxt = "";
    private ImageView btnOk;
    private RelativeLayout parent;
    private NetworkController controller = NetworkController.getInstance();
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_route_no);
        relCalederDate = (RelativeLayout) findViewById(R.id.relCalederDate);
        relCalederTime = (RelativeLayout) findViewById(R.id.relCalederTime);
        textRouteNo = (TextView) findViewById(R.id.textRoutNo);
        textdate = (TextView) findViewById(R.id.textdate);
        textTowmarrowOrToday = (TextView) findViewById(R.id.textTowmarrowOrToday);
        textTowmarrowOrTodayTime = (TextView) findViewById(R.id.textTowmarrowOrTodayTime);
        textTime = (TextView) findViewById(R.id.textTime);
        // The date and time fields start at the current values, so OK works without opening either
        // picker.
        textdate.setText(Constants.getCurrentDate());
        textTime.setText(Constants.getCurrentTime());
        layoutOrigin = (RelativeLayout) findViewById(R.id.relFrom);
        btnOk = (ImageView) findViewById(R.id.btnOk);
        context = this;
        parent = (RelativeLayout) findViewById(R.id.parent);
        getSupportActionBar().setTitle("Search Route");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        // A "route" extra pre-fills the route so OK can be pressed at once; without that extra,
        // setText gets null and the field shows empty.
        if (intent != null) {
            String route = intent.getStringExtra("route");
            textRouteNo.setText(route);
        }
        layoutOrigin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchRouteNoFragment.this, SearchMainActivity.class);
                // Only searchType is passed; SearchMainActivity's RoutNo mode never reads a
                // "result" extra, and it returns the pick under "routeNo".
                intent.putExtra("searchType", "RoutNo");
                startActivityForResult(intent, REQUEST_SEARCH_ROUTE_NO);
            }
        });
        relCalederDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchRouteNoFragment.this, CalenderActivity.class);
                startActivityForResult(intent, REQUEST_DATE);
            }
        });
        relCalederTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchRouteNoFragment.this, TimeActivity.class);
                startActivityForResult(intent, REQUEST_TIME);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromTxt = textRouteNo.getText().toString();
                String date = textdate.getText().toString();
                String time = textTime.getText().toString();
                // The displayed date goes through Constants.getCurrentDate(String) before it is
                // sent; onResult applies the same conversion to the field's text for
                // RouteActivity.
                date = Constants.getCurrentDate(date);

                // An empty route stops the request and shows an alert; the date and time are not
                // checked.
                if (!fromTxt.equalsIgnoreCase("")) {
                    // By serviseRequest's parameter order, ROUTE goes in as SOURCE, the route as
                    // DESTINATION, the date as DRIVER_CODE and the time as CONDUCTOR_CODE.
                    serviseRequest(UrlConstants.POST_URL_RUNNING_TRIPS, "RUNNING TRIPS V3", "ROUTE", fromTxt, "-", date, time, "-", "-");

                } else {
                    Constants.showAlertDialog(SearchRouteNoFragment.this.context, "Alert", "Please select Route No.");
                }
            }
        });

    }

    /**
     * Uses the same parameter layout as SearchMainActivity.serviseRequest; the reply comes back to
     * onResult carrying the same requestCode.
     */
    public void serviseRequest(int requestCode, String SERVICE_
            , String SOURCE, String DESTINATION
            , String TRIP_ID
            , String DRIVER_CODE
            , String CONDUCTOR_CODE
            , String REMARKS
            , String USER_TYPE) {
        String mobileNo = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");

        HashMap<String, String> params = controller.params(context, "VSCDL", "VSCDL",
                SERVICE_, mobileNo, USER_TYPE, "-", "-",
                SOURCE, DESTINATION, TRIP_ID, DRIVER_CODE, CONDUCTOR_CODE, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", REMARKS, "-", "-", "-", "-");

        // When offline, nothing is sent and only the snackbar below is shown.
        if (CheckNetworkState.isOnline(context)) {
            NetworkController.getInstance().connect(context, requestCode, Request.Method.POST,
                    params, this);
        } else {
            try {
                Snackbar snackbar = Snackbar
                        .make(parent, "No internet connectivity,Try again!", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled picker leaves the fields unchanged.
        if (requestCode == REQUEST_SEARCH_ROUTE_NO) {
            if (resultCode == RESULT_OK) {

                // Reads the "routeNo" key that SearchMainActivity.onRouteNoSelected puts in the
                // result.
                String from = data.getStringExtra("routeNo");
                textRouteNo.setText(from);


            }
        } else if (requestCode == REQUEST_DATE) {
            if (resultCode == RESULT_OK) {
                String todaydate = data.getStringExtra("todayDateResult");
                // The three date keys are checked in turn: today, tomorrow, then current. If
                // several are present, the last non-null one wins, and the current-date key clears
                // the Today/Tomorrow label.
                if (todaydate != null) {
                    textdate.setText(todaydate);
                    textTowmarrowOrToday.setText("Today");
                }
                String tomorrowdate = data.getStringExtra("tomorrowDateResult");
                if (tomorrowdate != null) {
                    textdate.setText(tomorrowdate);
                    textTowmarrowOrToday.setText("Tomorrow");
                }
                String currentdate = data.getStringExtra("CurrenttodayDateResult");
                if (currentdate != null) {
                    textdate.setText(currentdate);
                    textTowmarrowOrToday.setText("");
                }
            }
        } else if (requestCode == REQUEST_TIME) {
            if (resultCode == RESULT_OK) {
                // A returned time is shown both in the time field and in the label beside it.
                String currenttime = data.getStringExtra("CurrenttodayTimeResult");
                if (currenttime != null) {
                    textTime.setText(currenttime);
                    textTowmarrowOrTodayTime.setText(currenttime);
                }
            }
        }

    }

    @Override
    public void onResult(int requestCode, boolean isSuccess, JSONObject response, VolleyError volleyError, ProgressDialog progressDialog) {
        if (isSuccess) {
            hideProgressBar(progressDialog);
            // Only the running-trips code is handled; a reply for any other code just hides the
            // dialog.
            if (requestCode == UrlConstants.POST_URL_RUNNING_TRIPS) {
                Log.e("vity", "onResuMainActilt() called 2");
                try {
                    String flag = response.getString("FLAG");
                    String msg = response.getString("MSG");
                    String vERSION_STATUS = response.getString("VERSION_STATUS");
                    if (flag.equalsIgnoreCase("TRUE")) {

                        JSONArray jsonArray = response.getJSONArray("Data1");
                        // Converts the date field's current text the same way the OK handler did,
                        // for the extra passed to RouteActivity.
                        String date = Constants.getCurrentDate(textdate.getText().toString());
                        ArrayList<RunningRoutesModel> arrayList = RunningRoutesModel.getModels(response);
                        int size = arrayList.size();

                        Intent i = new Intent(this, RouteActivity.class);
                        i.putExtra("date", date);
                        // RouteActivity receives the parsed trips together with the mode ROUTE,
                        // the route and the time of the query that produced them.
                        i.putExtra("arrayList", arrayList);
                        i.putExtra("st", "ROUTE");
                        i.putExtra("fromtxt", fromTxt);
                        i.putExtra("time", textTime.getText().toString());
                        startActivity(i);
                    } else if (flag.equalsIgnoreCase("FALSE")) {
                        // FALSE and ERROR both show the server's MSG, and the screen stays open;
                        // any other FLAG value does nothing.
                        Constants.showAlertDialog(context, "Alert", msg);
                    } else if (flag.equalsIgnoreCase("ERROR")) {
                        Constants.showAlertDialog(context, "Alert", msg);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    hideProgressBar(progressDialog);
                }
            }
        } else if (volleyError.toString().equals("com.android.volley.TimeoutError")) {
            Toast.makeText(context, volleyError.toString(), Toast.LENGTH_SHORT).show();
            hideProgressBar(progressDialog);
            this.finish();
        } else {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar(progressDialog);
            this.finish();
        }

    }

    /**
     * Checks isShowing first, so calling it again after the success path already hid the dialog
     * does nothing.
     */
    public void hideProgressBar(ProgressDialog prgDialog) {

        if (prgDialog != null && prgDialog.isShowing())
            prgDialog.dismiss();

    }
}
