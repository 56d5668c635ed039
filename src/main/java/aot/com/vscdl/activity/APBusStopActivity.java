/*
 * Shows a searchable list of bus stops fetched from the server and opens a follow-up screen for
 * the stop the user taps. onCreate builds the list and its adapter, reads the "action" extra, then
 * calls serviseRequest with request code 2. serviseRequest posts through NetworkController, or
 * shows a retry Snackbar when offline. NetworkController answers through onResult, which parses
 * the "Data1" array into APBusStopModel objects, appends them to the adapter and puts the count in
 * the title. The menu's search view filters that same adapter, and a tapped row is routed by the
 * action extra, while onContactSelected instead hands the stop name back to the caller as the
 * activity result.
 */
package aot.com.vscdl.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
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
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.APBusStopAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.database.DBAdapter;
import aot.com.vscdl.models.APBusStopModel;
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

public class APBusStopActivity extends AppCompatActivity implements NetworkController.ResultListener, APBusStopAdapter.APBusStopAdapterListener {

    /**
     * Shared NetworkController singleton, used here only to build the parameter map; the requests
     * themselves go through a fresh getInstance() call.
     */
    private NetworkController controller = NetworkController.getInstance();
    private SharedPrefrenceManager prefrence;
    private Context context;
    private SearchView searchView;
    private ConstraintLayout parent;
    RecyclerView list1;
    APBusStopAdapter adapter;
    /**
     * The list handed to the adapter at construction; onResult fills the adapter through addItem
     * with its own local list rather than through this field.
     */
    ArrayList<APBusStopModel> arr = new ArrayList();
    String route_id;
    /**
     * Set from the launching intent's "action" extra and read only when a row is selected; values
     * other than "pis" and "bus_stop" (compared ignoring case) start nothing.
     */
    String action;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search);
        prefrence = SharedPrefrenceManager.getInstance();
        Intent intent = getIntent();
        context = this;
        parent = findViewById(R.id.parent);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        list1 = findViewById(R.id.w_listView);
        // Lets RecyclerView skip relayout of itself when items change, since its own size does not
        // depend on the adapter contents.
        list1.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list1.setLayoutManager(layoutManager);

        // Initial title in the Muli-Regular font spanning the whole string; onResult replaces it
        // with a version that includes the row count.
        SpannableString s = new SpannableString("BUS STOP SEARCH");
        s.setSpan(new TypefaceSpan(this, "Muli-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        // Anonymous adapter subclass whose getSelectedRowDetail picks the next screen from the
        // action field at the moment a row is selected, not when the adapter is built.
        adapter = new APBusStopAdapter(APBusStopActivity.this, arr, this) {
            @Override
            public void getSelectedRowDetail(String name, String route_code, String high_way_desc) {
                if (action.equalsIgnoreCase("pis")) {
                    // Date and time come from saved preferences; APBusStopPISActivity reads the
                    // "date" extra but takes its time from Constants.getCurrentTime, so the "time"
                    // extra sent here is not used there.
                    String date = prefrence.getSavedPrefrenceValue(context, "-", "date");
                    String time = prefrence.getSavedPrefrenceValue(context, "-", "time");
                    Intent intent = new Intent(APBusStopActivity.this, APBusStopPISActivity.class);
                    intent.putExtra("date", date);
                    intent.putExtra("time", time);
                    // The stop's display name; the PIS screen sends it to the server in the stopId
                    // slot of its request.
                    intent.putExtra("stop_name", name);
                    startActivity(intent);
                } else if (action.equalsIgnoreCase("bus_stop")) {
                    Intent intent = new Intent(APBusStopActivity.this, APRouteNumberActivity.class);
                    intent.putExtra("flag", "bus_stop");
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
            }
        };

        // The adapter is attached while still empty so the list exists before the response; rows
        // are added to it later in onResult.
        list1.setAdapter(adapter);

        if (intent != null) {
            // Read after the adapter is created, which works because the row-selection override
            // reads the field only at tap time.
            action = intent.getStringExtra("action");
        }


        String user_id = prefrence.getSavedPrefrenceValue(this, "-", "user_id");
        // Request code 2 is the only code onResult handles; "BUS STOP MASTER" goes in the url
        // argument and every other unused argument is "-".
        serviseRequest(2, "BUS STOP MASTER", "-", "-", "-", "-", "-", "-", user_id);

    }

    /**
     * Builds the positional parameter map for controller.params and sends it as a POST tagged with
     * requestCode. The two fixed "VSCDL" values lead, followed by url, the saved mobile number and
     * user_id, with stopId, latitude, longitude, type, time and version in fixed later slots and
     * "-" everywhere else. The response arrives asynchronously in onResult.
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
            NetworkController.getInstance().connect(APBusStopActivity.this, requestCode, Request.Method.POST, param, this);
        } else {
            try {
                // Offline path: nothing is sent now; the RETRY action reuses the captured param
                // map and request code.
                Snackbar snackbar = Snackbar
                        .make(parent, "No internet connectivity, Try again!", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retrying calls connect directly and does not go through isOnline
                                // again.
                                NetworkController.getInstance().connect(context, requestCode, Request.Method.POST, param, APBusStopActivity.this);
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                // R.id.snackbar_text is the design library's id for the Snackbar message view,
                // recoloured white here.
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
            // Matches the code 2 sent from onCreate; any other code falls through the switch with
            // no effect.
            final int BUS_STOP_MASTER = 2;

            switch (requestCode) {
                case BUS_STOP_MASTER: {
                    Log.e("vity", "onResuMainActilt() called " + requestCode);
                    String flag = null;
                    try {
                        // FLAG, MSG and VERSION_STATUS are all required: getString throws
                        // JSONException for a missing key, so a response lacking any of them ends
                        // in the catch with no list change, even though the VERSION_STATUS value
                        // is discarded.
                        flag = result.getString("FLAG");
                        String msg = result.getString("MSG");
                        result.getString("VERSION_STATUS");
                        // "TRUE" fills the list; "FALSE" and "ERROR" both show MSG in an alert;
                        // any other flag does nothing.
                        if (flag.equalsIgnoreCase("TRUE")) {
                            JSONArray data1jusonarray = result.getJSONArray("Data1");
                            // Local list shadowing the field; models are collected first and only
                            // handed to the adapter after the whole array has parsed.
                            ArrayList<APBusStopModel> arr = new ArrayList();

                            // With 42 stops the title reads "BUS STOP SEARCH(Total : 42)", with no
                            // space before the parenthesis.
                            SpannableString s = new SpannableString("BUS STOP SEARCH" + "(Total : " + data1jusonarray.length() + ")");
                            s.setSpan(new TypefaceSpan(this, "Muli-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            getSupportActionBar().setTitle(s);
                            for (int i = 0; i < data1jusonarray.length(); i++) {
                                APBusStopModel model = new APBusStopModel();
                                JSONObject BusStopData = data1jusonarray.getJSONObject(i);
                                // Every key read here must exist; one missing key throws partway
                                // through the loop, and because addItem runs only after the loop,
                                // no row from that response reaches the adapter.
                                String ID = BusStopData.getString("ID");
                                String CODE = BusStopData.getString("CODE");
                                String NM = BusStopData.getString("NM");
                                String NM_G = BusStopData.getString("NM_G");
                                String NM_H = BusStopData.getString("NM_H");
                                String SHELTER_TYPE = BusStopData.getString("SHELTER_TYPE");
                                String SHELTER_TYPE_DESC = BusStopData.getString("SHELTER_TYPE_DESC");
                                String SHELTER_CAPACITY = BusStopData.getString("SHELTER_CAPACITY");

                                // Stop fields go into route-named setters; NM becomes the route
                                // name that onContactSelected later returns.
                                model.setRouteCode(CODE);
                                model.setRouteId(ID);
                                model.setRouteName(NM);
                                model.setRouteNameGujarati(NM_G);
                                model.setRouteNameHindi(NM_H);
                                model.setShelterType(SHELTER_TYPE);
                                model.setShelterCapcity(SHELTER_CAPACITY);
                                model.setShelterTypeDesc(SHELTER_TYPE_DESC);

                                arr.add(model);
                            }
                            // Rows are appended to whatever the adapter already holds; nothing
                            // clears it first.
                            for (APBusStopModel model : arr) {

                                adapter.addItem(model);
                            }
                            // A single refresh after all additions.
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
            // Throwable.toString() yields the bare class name only when the error carries no
            // message, so this matches a message-less TimeoutError. Both branches toast, dismiss
            // the dialog and close the screen, differing only in the text shown.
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
     * Null-safe and only dismisses a dialog that is showing, so repeated calls are harmless.
     */
    public void hideProgressBar(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the local database just for this query, asks DBAdapter for the count for the given
     * table, column and "0" value, closes it again and returns the number as text.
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
        // Lets the expanded search view take the full width of the action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submit and every text change run the adapter's filter; returning false
                // leaves SearchView's default handling in place.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumed here without action, because the search item's own view handles input.
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onContactSelected(APBusStopModel contact) {
        Intent result = new Intent();
        result.putExtra("result", contact.getRouteName());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
