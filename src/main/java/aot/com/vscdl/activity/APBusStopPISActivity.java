/*
 * Shows arrival information for one bus stop (route, bus number, times, ETA and trip status) for
 * the stop name and date passed in and the current time. onCreate reads the extras, sets the time
 * once from Constants.getCurrentTime and sends request code 2 through serviseRequest. A
 * pull-to-refresh gesture resends the same request with the same stored values. onResult parses
 * "Data1" into APPISModel rows, then builds and attaches a new APPISAdapter, so each successful
 * response replaces the list. The menu's search view filters whichever adapter is current and does
 * nothing until the first response has created one.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.APPISAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.database.DBAdapter;
import aot.com.vscdl.models.APPISModel;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.util.TypefaceSpan;
import aot.com.vscdl.webservices.NetworkController;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APBusStopPISActivity extends AppCompatActivity implements NetworkController.ResultListener, APPISAdapter.APPISAdapterListener {

    private NetworkController controller = NetworkController.getInstance();
    private SharedPrefrenceManager prefrence;
    private Context context;
    private SearchView searchView;
    private LinearLayout parent;
    RecyclerView list1;
    /**
     * Null until the first successful response; replaced by a new instance on each one after that.
     */
    APPISAdapter adapter;
    /**
     * Reassigned to a new list in each successful onResult; the refresh listener clears whichever
     * list it currently holds.
     */
    ArrayList<APPISModel> arr = new ArrayList();
    ArrayList<APPISModel> arrDown = new ArrayList();
    /**
     * date and stop come from the intent and time is fixed in onCreate, so every refresh queries
     * with the time at which the screen opened.
     */
    String route_id, date, stop, time, action;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pis_search);
        prefrence = SharedPrefrenceManager.getInstance();
        Intent intent = getIntent();
        context = this;
        parent = findViewById(R.id.parent);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        list1 = findViewById(R.id.w_listView);
        list1.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list1.setLayoutManager(layoutManager);

        SpannableString s = new SpannableString("BUS STOP PIS");
        s.setSpan(new TypefaceSpan(this, "Muli-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        if (intent != null) {
            // These extras are sent by APBusStopActivity when its action is "pis".
            date = intent.getStringExtra("date");
            stop = intent.getStringExtra("stop_name");

        }
        // Current time instead of the "time" extra the caller sends.
        time = Constants.getCurrentTime();

        String user_id = prefrence.getSavedPrefrenceValue(this, "-", "user_id");
        // Arguments land positionally: stop in stopId, date in latitude, time in longitude, "O" in
        // type, and "-" in the time slot.
        serviseRequest(2, "BUS STOP PIS", stop, date, time, "O", "-", "-", user_id);
        mSwipeRefreshLayout = findViewById(R.id.pullToRefresh);
        // Registered after the first request has been sent; each pull resends that request with
        // the stored stop, date and time.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Empties the current row list; a successful response later replaces it
                        // with a new list anyway.
                        arr.clear();

                        String user_id = prefrence.getSavedPrefrenceValue(APBusStopPISActivity.this, "-", "user_id");
                        serviseRequest(2, "BUS STOP PIS", stop, date, time, "O", "-", "-", user_id);


                        // The spinner is hidden after a fixed 1000 ms whether or not the response
                        // has arrived; onResult never touches it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, 1000);
                    }
                }
        );

    }

    /**
     * Same positional parameter layout as the bus stop list screen: two fixed "VSCDL" values, then
     * url, mobile number and user_id, with stopId, latitude, longitude, type, time and version in
     * fixed later slots and "-" elsewhere. The response arrives asynchronously in onResult.
     */
    public void serviseRequest(int requestCode, String url, String stopId, String latitude, String longitude, String type, String time, String version, String user_id) {
        String userMobile = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
        HashMap<String, String> param = controller.params(context, "VSCDL",
                "VSCDL", url, userMobile, user_id,
                "-", "-", stopId, latitude, longitude, type, time,
                "-", "-", "-", "-", "-", "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "-", version,
                "-", "-", "-", "-");
        if (CheckNetworkState.isOnline(context)) {
            NetworkController.getInstance().connect(APBusStopPISActivity.this, requestCode, Request.Method.POST, param, this);
        } else {
            try {
                // Offline path: nothing is sent now; the RETRY action reuses the captured param
                // map and request code.
                Snackbar snackbar = Snackbar
                        .make(parent, "No internet connectivity, Try again!", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The retry calls connect directly without checking isOnline
                                // again.
                                NetworkController.getInstance().connect(APBusStopPISActivity.this, requestCode, Request.Method.POST, param, APBusStopPISActivity.this);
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
    public void onResult(int requestCode, boolean status, JSONObject result, VolleyError error, ProgressDialog progressBar) {
        if (status) {
            hideProgressBar(progressBar);
            // Despite its name, this matches the code 2 sent for the PIS request; other codes are
            // ignored.
            final int BUS_STOP_MASTER = 2;

            switch (requestCode) {
                case BUS_STOP_MASTER: {
                    Log.e("vity", "onResuMainActilt() called " + requestCode);
                    String flag = null;
                    try {
                        // FLAG, MSG and VERSION_STATUS must all be present or getString throws and
                        // the catch leaves the current list as it is.
                        flag = result.getString("FLAG");
                        String msg = result.getString("MSG");
                        result.getString("VERSION_STATUS");
                        if (flag.equalsIgnoreCase("TRUE")) {
                            JSONArray data1jusonarray = result.getJSONArray("Data1");
                            // New list for this response; the old adapter keeps whatever list it
                            // was given.
                            arr = new ArrayList<>();

                            // With 5 buses the title reads "BUS STOP PIS (Total : 5)". It is set
                            // before the rows are parsed, so a parse failure further down leaves
                            // the new total shown above the old rows.
                            SpannableString s = new SpannableString("BUS STOP PIS " + "(Total : " + data1jusonarray.length() + ")");
                            s.setSpan(new TypefaceSpan(this, "Muli-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            getSupportActionBar().setTitle(s);

                            for (int i = 0; i < data1jusonarray.length(); i++) {
                                APPISModel model = new APPISModel();
                                JSONObject BusStopData = data1jusonarray.getJSONObject(i);
                                // TRIP_TYPE, TRIP_ID, STOP_OUTTIME and ROUTE_TYPE are read and
                                // discarded, yet each must still exist or the whole response is
                                // rejected.
                                BusStopData.getString("TRIP_TYPE");
                                BusStopData.getString("TRIP_ID");
                                String ROUTE_CODE = BusStopData.getString("ROUTE_CODE");
                                String ROUTE_ID = BusStopData.getString("ROUTE_ID");
                                String ROUTE_NUMBER = BusStopData.getString("ROUTE_NUMBER");
                                String ROUTE_NAME = BusStopData.getString("ROUTE_NAME");
                                String RTYPE = BusStopData.getString("RTYPE");
                                String BUS_NO = BusStopData.getString("BUS_NO");
                                String STOP_INTIME = BusStopData.getString("STOP_INTIME");
                                BusStopData.getString("STOP_OUTTIME");
                                String STOP_ETA = BusStopData.getString("STOP_ETA");
                                String TRIP_STATUS = BusStopData.getString("TRIP_STATUS");
                                BusStopData.getString("ROUTE_TYPE");
                                String TITLE = BusStopData.getString("TITLE");

                                model.setROUTE_CODE(ROUTE_CODE);
                                model.setBUS_NO(BUS_NO);
                                model.setROUTE_ID(ROUTE_ID);
                                model.setROUTE_NAME(ROUTE_NAME);
                                model.setRTYPE(RTYPE);
                                model.setSTOP_INTIME(STOP_INTIME);
                                model.setSTOP_ETA(STOP_ETA);
                                model.setTRIP_STATUS(TRIP_STATUS);
                                model.setROUTE_NUMBER(ROUTE_NUMBER);
                                model.setTITLE(TITLE);

                                arr.add(model);
                            }

                            // A fresh adapter per response with this activity as its
                            // APPISAdapterListener; the empty anonymous body adds nothing to
                            // APPISAdapter.
                            adapter = new APPISAdapter(APBusStopPISActivity.this, arr, APBusStopPISActivity.this) {
                            };

                            // Swapping the adapter replaces every row shown before.
                            list1.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                        } else if (flag.equalsIgnoreCase("FALSE")) {
                            Constants.showAlertDialog(context, "Alert", msg);
                        } else if (flag.equalsIgnoreCase("ERROR")) {
                            Constants.showAlertDialog(context, "Alert", msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressBar(progressBar);
                    }
                    break;
                }
            }

        } else {
            // Matches only a TimeoutError whose toString is its bare class name. Either branch
            // toasts, dismisses the dialog and closes the screen.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
                hideProgressBar(progressBar);
                finish();
            } else {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                hideProgressBar(progressBar);
                finish();
            }
        }
    }

    /**
     * Null-safe and only dismisses a dialog that is showing.
     */
    public void hideProgressBar(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the local database for a single query, asks DBAdapter for the count for the given
     * table, column and "0" value, then closes it and returns the number as text.
     */
    public String getNotificationCount() {
        int count = 0;
        DBAdapter db = new DBAdapter(this);
        db.open();
        count = db.getNotificationCount("Table_Notification_messages", "Is_Message_Read", "0");
        db.close();
        return String.valueOf(count);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filters the adapter from the latest successful response, if one has arrived.
                // Returning false keeps SearchView's default handling.
                if (adapter != null) adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text typed before the first response is not filtered, and it is not reapplied
                // when the adapter is later created.
                if (adapter != null) adapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumed without action, because the search item's own view handles input.
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
