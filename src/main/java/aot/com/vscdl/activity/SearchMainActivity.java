/*
 * Shows a searchable list of bus stops, routes or buses, chosen by the launching intent's
 * searchType, and hands the picked value back to the caller. onCreate builds all three adapters
 * but attaches only the one that matches searchType, then posts one master-data request through
 * NetworkController. onResult parses the reply into the list behind that adapter and refreshes it.
 * The action-bar SearchView sends each query to the same adapter's filter, using the same
 * searchType test. Tapping a row triggers one of the adapter listener callbacks, which sets an OK
 * result holding the picked value and closes the activity.
 */
package aot.com.vscdl.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.BusNoAdapter;
import aot.com.vscdl.adapter.ContactsAdapter;
import aot.com.vscdl.adapter.RouteNoAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.BusNoRouteNoModel;
import aot.com.vscdl.models.Contact;
import aot.com.vscdl.models.FromToRouteNoModel;
import aot.com.vscdl.models.RouteNoModel;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapters and NetworkController receive this instance as their listener, so row taps and
 * server replies both come back to methods of this class.
 */
public class SearchMainActivity extends AppCompatActivity implements ContactsAdapter.ContactsAdapterListener, RouteNoAdapter.RouteAdapterListener, BusNoAdapter.BusNoAdapterListener, NetworkController.ResultListener {

    private static final String TAG = SearchMainActivity.class.getSimpleName();
    private static final String URL = "https://api.androidhive.info/json/contacts.json";
    private RecyclerView recyclerView;
    private List<Contact> contactList;
    private ArrayList<FromToRouteNoModel> routename;
    private ArrayList<BusNoRouteNoModel> busNO;
    private ArrayList<RouteNoModel> routeNO;
    private ContactsAdapter mAdapter;
    private RouteNoAdapter routeNOAdapter;
    private BusNoAdapter busNoAdapter;
    private SearchView searchView;
    /**
     * Must be FromTo, RoutNo or BusNo, compared case-insensitively, for a list to appear; any
     * other value leaves the RecyclerView with no adapter and sends no request.
     */
    String searchType;
    /**
     * Only read when a FromTo row is picked; the RoutNo launch from SearchRouteNoFragment does not
     * put this extra.
     */
    String result;
    private CoordinatorLayout parent;
    private NetworkController controller = NetworkController.getInstance();
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();
    /**
     * The "-" defaults are overwritten in onCreate from saved preferences; only the route-number
     * request sends these values.
     */
    String date="-";
    String time="-";
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        // The saved date and time are read with "" as the fallback, and later sent only with the
        // ROUTE MASTER request.
        date=prefrence.getSavedPrefrenceValue(context,"","date");
        time=prefrence.getSavedPrefrenceValue(context,"","time");
        // The launching intent must carry extras; searchType read on the next line decides which
        // list, request and filter this screen uses.
        result=getIntent().getExtras().getString("result");
        searchType=getIntent().getExtras().getString("searchType");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.toolbar_title);
        parent=(CoordinatorLayout)findViewById(R.id.parent);
        recyclerView = findViewById(R.id.recycler_view);
        contactList = new ArrayList<>();
        routename = new ArrayList<>();
        routeNO = new ArrayList<>();
        busNO = new ArrayList<>();
        // The three lists stay the same objects for the activity's life; onResult refills them in
        // place with clear and addAll, so each adapter sees new rows after notifyDataSetChanged.
        mAdapter = new ContactsAdapter(this, routename, this);
        routeNOAdapter = new RouteNoAdapter(this, routeNO, this);
        busNoAdapter = new BusNoAdapter(this, busNO, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));

        // This same three-way test appears in both search listener methods, so a new mode must be
        // added there too, and in onResult.
        if (searchType.equalsIgnoreCase("FromTo")) {

            recyclerView.setAdapter(mAdapter);
            fetchFromToSearch();
        } else if (searchType.equalsIgnoreCase("RoutNo")) {
            recyclerView.setAdapter(routeNOAdapter);
            fetchRouteNoSearch();
        } else if (searchType.equalsIgnoreCase("BusNo")) {
            recyclerView.setAdapter(busNoAdapter);
            fetchBusNoSearch();
        }


    }

    private void fetchFromToSearch() {
        // The request code here is the literal 2, not a UrlConstants value; the first branch of
        // onResult tests the same literal, so the two must change together.
        serviseRequest(2, "BUS STOP MASTER", "-", "-", "-", "-", "-", "-", "-");

    }

    private void fetchRouteNoSearch() {
        // Only this request fills SOURCE and DESTINATION, with the date and time loaded from
        // preferences.
        serviseRequest(UrlConstants.POST_URL_ROUTE_MASTER, "ROUTE MASTER", date, time, "-", "-", "-", "-", "-");

    }

    private void fetchBusNoSearch() {
        serviseRequest(UrlConstants.POST_URL_BUS_MASTER, "BUS MASTER", "-", "-", "-", "-", "-", "-", "-");

    }

    /**
     * Builds the form parameters and, when the device is online, posts them through the
     * NetworkController singleton, which reports back to onResult with the same requestCode. When
     * offline, nothing is sent and only a snackbar appears.
     */
    public void serviseRequest(int requestCode, String SERVICE_
            , String SOURCE, String DESTINATION
            , String TRIP_ID
            , String DRIVER_CODE
            , String CONDUCTOR_CODE
            , String REMARKS
            , String USER_TYPE) {
        // The mobile number is read with "-" as the fallback value for when none was saved.
        String mobileNo = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");

        // Every argument is a plain String passed by position, so the order must match
        // controller.params exactly; a shifted slot still compiles but sends values under the
        // wrong fields.
        HashMap<String, String> params = controller.params(context, "VSCDL", "VSCDL",
                SERVICE_, mobileNo, USER_TYPE, "-", "-",
                SOURCE, DESTINATION, TRIP_ID, DRIVER_CODE, CONDUCTOR_CODE, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", REMARKS, "-", "-", "-", "-");

        if (CheckNetworkState.isOnline(this)) {
            NetworkController.getInstance().connect(this, requestCode, Request.Method.POST,
                    params, this);
        } else {
            // Building and styling the snackbar sits inside try/catch, so a missing snackbar_text
            // view or a null parent only prints a stack trace.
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

    private void fetchContacts() {
        JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the contacts! Please try again.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        List<Contact> items = new Gson().fromJson(response.toString(), new TypeToken<List<Contact>>() {
                        }.getType());

                        // adding contacts to contacts list
                        contactList.clear();
                        contactList.addAll(items);

                        // refreshing recycler view
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // searchView is assigned only here, so onBackPressed depends on the options menu having
        // been created first.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removing the width cap lets the expanded search field span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                if (searchType.equalsIgnoreCase("FromTo")) {
                    // Filters the same adapter that onCreate attached, so the visible list
                    // narrows.
                    mAdapter.getFilter().filter(query);
                } else if (searchType.equalsIgnoreCase("RoutNo")) {
                    routeNOAdapter.getFilter().filter(query);
                } else if (searchType.equalsIgnoreCase("BusNo")) {
                    busNoAdapter.getFilter().filter(query);
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Filtering on every text change gives live results; submitting only repeats the
                // same filter with the final text.
                if (searchType.equalsIgnoreCase("FromTo")) {
                    mAdapter.getFilter().filter(query);
                } else if (searchType.equalsIgnoreCase("RoutNo")) {
                    routeNOAdapter.getFilter().filter(query);
                } else if (searchType.equalsIgnoreCase("BusNo")) {
                    busNoAdapter.getFilter().filter(query);
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The search item expands in place, so its click is consumed here. The up arrow closes the
        // screen without calling setResult, so the caller receives RESULT_CANCELED.
        if (id == R.id.action_search) {
            return true;
        } else if (id == android.R.id.home) {
            finish();
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // close search view on back button pressed
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onResult(int requestCode, boolean isSuccess, JSONObject response, VolleyError volleyError, ProgressDialog progressDialog) {
        // On success the dialog is hidden and the branch is chosen by request code; both failure
        // branches toast and close the screen without setting a result.
        if (isSuccess) {
            hideProgressBar(progressDialog);
            if (requestCode == 2) {
                Log.e("vity", "onResuMainActilt() called 2");
                try {

                    // getString throws JSONException for a missing key, so a reply without FLAG,
                    // MSG or VERSION_STATUS skips the list update and goes to the catch.
                    String flag = response.getString("FLAG");
                    String msg = response.getString("MSG");
                    String vERSION_STATUS = response.getString("VERSION_STATUS");
                    if (flag.equalsIgnoreCase("TRUE")) {

                        // Reading Data1 here means a reply without that array fails before the
                        // list is touched; the rows themselves are parsed from the whole response
                        // by the model's getModels.
                        JSONArray jsonArray = response.getJSONArray("Data1");
                        ArrayList<FromToRouteNoModel> arrayList = FromToRouteNoModel.getModels(response);
                        // Clearing before addAll replaces the rows rather than appending, so a
                        // repeated reply never doubles the list.
                        routename.clear();
                        routename.addAll(arrayList);
                        mAdapter.notifyDataSetChanged();

                    } else if (flag.equalsIgnoreCase("FALSE")) {
                        // FALSE and ERROR are handled the same way, by showing the server's MSG;
                        // any other FLAG value changes nothing.
                        Constants.showAlertDialog(context, "Alert", msg);
                    } else if (flag.equalsIgnoreCase("ERROR")) {
                        Constants.showAlertDialog(context, "Alert", msg);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    // The dialog was already hidden at the top of the success path, so this second
                    // call finds it not showing and does nothing.
                    hideProgressBar(progressDialog);
                }
            } else if (requestCode == UrlConstants.POST_URL_ROUTE_MASTER) {
                try {
                    String flag = response.getString("FLAG");
                    String msg = response.getString("MSG");
                    String vERSION_STATUS = response.getString("VERSION_STATUS");
                    if (flag.equalsIgnoreCase("TRUE")) {

                        JSONArray jsonArray = response.getJSONArray("Data1");
                        ArrayList<RouteNoModel> arrayList = RouteNoModel.getModels(response);
                        routeNO.clear();
                        routeNO.addAll(arrayList);
                        routeNOAdapter.notifyDataSetChanged();

                    } else if (flag.equalsIgnoreCase("FALSE")) {
                        Constants.showAlertDialog(context, "Alert", msg);
                    } else if (flag.equalsIgnoreCase("ERROR")) {
                        Constants.showAlertDialog(context, "Alert", msg);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    hideProgressBar(progressDialog);
                }
            } else if (requestCode == UrlConstants.POST_URL_BUS_MASTER) {
                try {
                    String flag = response.getString("FLAG");
                    String msg = response.getString("MSG");
                    String vERSION_STATUS = response.getString("VERSION_STATUS");
                    if (flag.equalsIgnoreCase("TRUE")) {

                        JSONArray jsonArray = response.getJSONArray("Data1");
                        ArrayList<BusNoRouteNoModel> arrayList = BusNoRouteNoModel.getModels(response);
                        busNO.clear();
                        busNO.addAll(arrayList);
                        busNoAdapter.notifyDataSetChanged();

                    } else if (flag.equalsIgnoreCase("FALSE")) {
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
            Toast.makeText(this, volleyError.toString(), Toast.LENGTH_SHORT).show();
            hideProgressBar(progressDialog);
            this.finish();
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar(progressDialog);
            this.finish();
        }

    }

    /**
     * Checks isShowing first, so repeat calls after the dialog is dismissed are harmless no-ops,
     * and a null dialog is skipped.
     */
    public void hideProgressBar(ProgressDialog prgDialog) {

        if (prgDialog != null && prgDialog.isShowing())
            prgDialog.dismiss();

    }

    @Override
    public void onContactSelected(FromToRouteNoModel contact) {
        // The chosen stop's routeName goes back under the "result" key; the result is set and the
        // screen closes only when the caller passed From or To, otherwise the tap just shows the
        // toast.
        Toast.makeText(getApplicationContext(), contact.routeName, Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra("result", contact.routeName);
        if (result.equalsIgnoreCase("From")) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (result.equalsIgnoreCase("To")) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onRouteNoSelected(RouteNoModel contact) {
        Intent intent = new Intent();
        intent.putExtra("routeNo", contact.routeNo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBusNoSelected(BusNoRouteNoModel contact) {
        Intent intent = new Intent();
        intent.putExtra("busNO", contact.bus_rto_no);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
