/*
 * Shows a searchable list of bus routes fetched from the server, and lets each row open follow-up
 * screens. onCreate builds the adapter with four row callbacks, then calls serviseRequest to post
 * either a route-master request or a route-search request, chosen by the "flag" extra.
 * NetworkController calls onResult back with the request id. onResult parses the JSON into
 * APRouteNumberModel rows and appends them to the adapter. A row's detail callback saves route_id
 * and then fires a running-trips request, whose reply opens RouteActivity; choosing a contact row
 * returns its route number to the caller.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.APRouteNumberAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.database.DBAdapter;
import aot.com.vscdl.models.APRouteNumberModel;
import aot.com.vscdl.models.RouteNoModel;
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
 * Acts as both the network result listener and the adapter's contact-selection listener, so both
 * kinds of callback arrive on this activity.
 */
public class APRouteNumberActivity extends AppCompatActivity implements NetworkController.ResultListener,APRouteNumberAdapter.APRouteAdapterListener{
    RecyclerView list1;
    private SearchView searchView;
    APRouteNumberAdapter adapter;
    private Context context;
    private SharedPrefrenceManager prefrence;
    private NetworkController controller = NetworkController.getInstance();
    /**
     * Empty unless the launching intent carries a "flag" extra; only "bus_stop" (in any letter
     * case) switches onCreate to the search request, which uses route_name as its key.
     */
    String flag="",route_name;
    ArrayList<APRouteNumberModel> arr=new ArrayList<>();
    /**
     * Stays "-" until a row's detail callback stores its code. The running-trips reply later
     * forwards it to RouteActivity as "fromtxt", so it has to be set before that request goes out.
     */
    String route_id="-";
    private ConstraintLayout parent;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_search);
        prefrence=SharedPrefrenceManager.getInstance();
        Intent intent=getIntent();
        context=this;
        parent=(ConstraintLayout)findViewById(R.id.parent);
        getSupportActionBar().setTitle("Route Number");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        list1=(RecyclerView)findViewById(R.id.w_listView);
        list1.setHasFixedSize(true);
        final LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list1.setLayoutManager(layoutManager);
        // Date and time are read once from shared preferences, with an empty-string default. The
        // adapter callbacks below capture these values, so a later change to the preferences does
        // not reach them while this screen lives.
        final String date=prefrence.getSavedPrefrenceValue(context,"","date");
        final String time=prefrence.getSavedPrefrenceValue(context,"","time");
        // The adapter is subclassed in place so its row actions can reach this activity; the
        // activity is also handed in as the last constructor argument, since it implements
        // APRouteAdapterListener.
        adapter = new APRouteNumberAdapter(this,arr,this) {
            @Override
            public void getSelectedRowDetail(String code, String name, String fromtxt) {
                // Saved before the request is sent because onResult reads route_id only later,
                // when the running-trips reply arrives.
                APRouteNumberActivity.this.route_id=code;
                serviseRequest(UrlConstants.POST_URL_RUNNING_TRIPS,"RUNNING TRIPS V3","ROUTE",code,"-",date,time,"-","-");
            }

            @Override
            public void getSelectedClock(String rnm, String p1, String p2) {
                // Opens the timetable screen, which reads "id" as the route id it requests and
                // "nm" as the label it prints above the stops.
                Intent i=new Intent(APRouteNumberActivity.this,APTimeTableActivity.class);
                i.putExtra("id",rnm);
                i.putExtra("nm",p1);
                startActivity(i);
            }

            @Override
            public void getChat(String codee, String names, String routedetail,String fromto) {
                // The second argument is sent under "fromto", the fourth under "routecode" and the
                // third under "route".
                Intent i=new Intent(APRouteNumberActivity.this,APChatActivity.class);
                i.putExtra("route",routedetail);
                i.putExtra("fromto",names);
                i.putExtra("routecode",fromto);
                startActivity(i);
            }
            @Override
            public void path(String nm2, String nm3, String timee) {
                // Only the first argument is passed on, as "route"; the other two are not used
                // here.
                Intent i=new Intent(APRouteNumberActivity.this,PathActivity.class);
                i.putExtra("route",nm2);
                startActivity(i);
            }
        };
        list1.setAdapter(adapter);
        // A missing "flag" extra falls back to the empty string, so the equalsIgnoreCase call
        // below never runs on null; route_name may still be null when "name" is absent.
        if (intent!=null){
            if (intent.getStringExtra("flag")!=null){
                flag=intent.getStringExtra("flag");
            }
            else {
                flag="";
            }
            route_name=intent.getStringExtra("name");
        }
        // The bus-stop path sends route_name as the search key together with date and time; any
        // other flag requests the full route master list.
        if (flag.equalsIgnoreCase("bus_stop")) {
            serviseRequest(UrlConstants.POST_URL_ROUTE_MASTER_SEARCH, "ROUTE MASTER SEARCH", route_name, date, time, "-", "-", "-", "-");
        }
        else {
            serviseRequest(UrlConstants.POST_URL_ROUTE_MASTER,"ROUTE MASTER",date,time,"-","-","-","-","-");
        }
    }
    /**
     * Builds the long positional map that NetworkController.params expects: adId goes in the ninth
     * slot, deprttype in the sixth and strSearch near the end, and every other slot is "-". The
     * reply arrives later through onResult, tagged with value as its request id.
     */
    public void serviseRequest(int value,String reqFor,String adId,String strDate,String strTime,String strSrcStopId,String strVClass,String strSearch,String deprttype) {
        // Falls back to "-" when no mobile number has been saved.
        String phn = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
        HashMap<String, String> params = controller.params(context, "VSCDL", "VSCDL", reqFor, phn, deprttype, "-", "-", adId,strDate, strTime,
                strSrcStopId, strVClass, "-", "-","-","-", "-", "-","-","-", "-","-","-","-",
                "-", "-", "-", strSearch, "-","-","-","-");

        // When offline nothing is sent and onResult never fires; the RETRY action's click handler
        // is empty, so tapping it resends nothing.
        if (CheckNetworkState.isOnline(context)) {
            NetworkController.getInstance().connect(APRouteNumberActivity.this, value, Request.Method.POST, params, this);
        } else {

            // Wrapped in try/catch, so a failure while styling the Snackbar is only logged. For
            // example, if snackbar_text is not found, the null TextView throws on setTextColor.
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


            if (requestId == UrlConstants.POST_URL_ROUTE_MASTER) {
                Log.e("vity", "onResuMainActilt() called 2");
                try {
                    // getString throws JSONException when FLAG, MSG or VERSION_STATUS is missing,
                    // which jumps to the catch. A FLAG other than TRUE, FALSE or ERROR falls
                    // through with no feedback.
                    String flag = response.getString("FLAG");
                    String msg = response.getString("MSG");
                    String version_status = response.getString("VERSION_STATUS");
                    if (flag.equalsIgnoreCase("TRUE")) {
                        JSONArray user_profile_array = response.getJSONArray("Data1");
                        RouteNoModel.getModels(response);
                        // The field is replaced with a fresh list. If any of the eight keys is
                        // missing from a Data1 entry, the loop throws before the addItem loop, so
                        // no row from this reply reaches the screen.
                        arr=new ArrayList<>();
                        for (int k=0;k<user_profile_array.length();k++){
                            APRouteNumberModel model=new APRouteNumberModel();
                            JSONObject object=user_profile_array.getJSONObject(k);
                            String ROUTE_ID=object.getString("ROUTE_ID");
                            String RNO=object.getString("RNO");
                            String ROUTE_CODE=object.getString("ROUTE_CODE");
                            String R_FNM=object.getString("R_FNM");
                            String R_SNM=object.getString("R_SNM");
                            String RTYPE=object.getString("RTYPE");
                            String START_STATION=object.getString("START_STATION");
                            String END_STATION=object.getString("END_STATION");
                            model.setEND_STATION(END_STATION);
                            model.setR_FNM(R_FNM);
                            model.setRNO(RNO);
                            model.setR_SNM(R_SNM);
                            model.setRTYPE(RTYPE);
                            model.setROUTE_ID(ROUTE_ID);
                            model.setROUTE_CODE(ROUTE_CODE);
                            model.setSTART_STATION(START_STATION);
                            arr.add(model);
                        }
                        // Rows reach the screen only through addItem, one at a time; a single
                        // notifyDataSetChanged then redraws the whole list.
                        for (APRouteNumberModel mm:arr){
                            adapter.addItem(mm);
                        }
                        adapter.notifyDataSetChanged();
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
            // Parses the reply the same way as the route-master branch, but into a local list that
            // shadows the field, so the field arr keeps its earlier contents.
            if (requestId == UrlConstants.POST_URL_ROUTE_MASTER_SEARCH) {
                Log.e("vity", "onResuMainActilt() called 2");
                try {
                    String flag = response.getString("FLAG");
                    String msg = response.getString("MSG");
                    String version_status = response.getString("VERSION_STATUS");
                    if (flag.equalsIgnoreCase("TRUE")) {
                        JSONArray user_profile_array = response.getJSONArray("Data1");
                        RouteNoModel.getModels(response);
                        ArrayList<APRouteNumberModel> arr=new ArrayList<>();
                        for (int k=0;k<user_profile_array.length();k++){
                            APRouteNumberModel model=new APRouteNumberModel();
                            JSONObject object=user_profile_array.getJSONObject(k);
                            String ROUTE_ID=object.getString("ROUTE_ID");
                            String RNO=object.getString("RNO");
                            String ROUTE_CODE=object.getString("ROUTE_CODE");
                            String R_FNM=object.getString("R_FNM");
                            String R_SNM=object.getString("R_SNM");
                            String RTYPE=object.getString("RTYPE");
                            String START_STATION=object.getString("START_STATION");
                            String END_STATION=object.getString("END_STATION");
                            model.setEND_STATION(END_STATION);
                            model.setR_FNM(R_FNM);
                            model.setRNO(RNO);
                            model.setR_SNM(R_SNM);
                            model.setRTYPE(RTYPE);
                            model.setROUTE_ID(ROUTE_ID);
                            model.setROUTE_CODE(ROUTE_CODE);
                            model.setSTART_STATION(START_STATION);
                            arr.add(model);
                        }
                        for (APRouteNumberModel mm:arr){
                            adapter.addItem(mm);
                        }
                        adapter.notifyDataSetChanged();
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
            // A TRUE reply opens RouteActivity with the parsed trips. The ArrayList travels in the
            // Intent as a Serializable extra, with "st" fixed to "ROUTE" and "fromtxt" taken from
            // the route_id stored by the row callback.
            if (requestId == UrlConstants.POST_URL_RUNNING_TRIPS) {
                Log.e("vity", "onResuMainActilt() called 2");
                try {
                    String flag = response.getString("FLAG");
                    String msg = response.getString("MSG");
                    String version_status = response.getString("VERSION_STATUS");
                    if (flag.equalsIgnoreCase("TRUE")) {
                        final JSONArray user_profile_array = response.getJSONArray("Data1");
                        // Date and time are read from preferences again here, so any change made
                        // since onCreate is passed on to RouteActivity.
                        String date=prefrence.getSavedPrefrenceValue(context,"","date");
                        String time=prefrence.getSavedPrefrenceValue(context,"","time");
                        ArrayList<RunningRoutesModel> arrayList = RunningRoutesModel.getModels(response);
                        arrayList.size();
                        Intent i=new Intent(this, RouteActivity.class);
                        i.putExtra("date",date);
                        i.putExtra("arrayList",arrayList);
                        i.putExtra("st","ROUTE");
                        i.putExtra("fromtxt",route_id);
                        i.putExtra("time",time);
                        startActivity(i);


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
            // Throwable.toString gives only the class name when the error has no message, so only
            // a message-less timeout matches here. Both branches hide the dialog and close this
            // screen.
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
     * Safe to call with null or with an already dismissed dialog, which is why the catch blocks
     * can call it after the success path has done so.
     */
    public void hideProgressBar(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }


    /**
     * Opens the database and passes the table, the read-flag column and the value "0" to
     * DBAdapter.getNotificationCount. It closes the database before returning the count as text,
     * so 3 becomes "3".
     */
    public String getNotificationCount(){

        DBAdapter db = new DBAdapter(this);
        db.open();
        int unr_c=db.getNotificationCount("Table_Notification_messages","Is_Message_Read","0");
        db.close();
        return String.valueOf(unr_c);
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE removes the width cap, so the expanded search field can span the whole
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Typing and submitting both run the adapter's filter on the current text, so the list
        // narrows as the user types. Returning false leaves SearchView's own default handling in
        // place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Consumed here without action, since the search item's action view handles the input
            // itself.
            case R.id.action_search:
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    public void onContactSelected(APRouteNumberModel contact) {
        Toast.makeText(getApplicationContext(), contact.getRNO(), Toast.LENGTH_LONG).show();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result",contact.getRNO());
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }
}
