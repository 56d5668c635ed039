/*
 * Shows the saved from/to stop pairs for the user whose id is stored under user_id, and opens a
 * route search for the pair that is tapped. onCreate sets up the action bar and a vertical
 * RecyclerView, gathers app and device details from Constants, reads the stored user id, then
 * calls commanAPI once. commanAPI shows a blocking spinner and posts a form request through the
 * app-wide Volley queue. On a TRUE flag it turns the Data1 array into FavRoutesModel rows bound to
 * a FavRouteAdapter. Both the response path and the error path dismiss the spinner before doing
 * anything else.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.FavRouteAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.FavRoutesModel;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavouriteRoutesActivity extends AppCompatActivity {
    RecyclerView list1;
    /**
     * Rows built from the latest successful reply; a new list replaces it on each TRUE reply, and
     * it stays null until one arrives.
     */
    ArrayList<FavRoutesModel> arr;
    /**
     * activity holds the "activity" intent extra and defaults to "-" when that extra is absent;
     * u_ID is filled in onCreate before commanAPI runs and is read later, in getParams.
     */
    String u_ID,activity="-";
    /**
     * Endpoint for the POST, resolved once through Constants.server when the activity instance is
     * constructed.
     */
    String AUTH_APP_USER = Constants.server("http://203.0.113.10:7071/api/PIS/CommonAPI_V3");

    private SharedPrefrenceManager prefrence;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_routes);


        // Requires the theme to supply an action bar; getSupportActionBar returns null otherwise
        // and these calls would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Favourite Routes");

        prefrence=SharedPrefrenceManager.getInstance();
        list1=findViewById(R.id.w_listView);
        list1.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list1.setLayoutManager(linearLayoutManager);

        String app_version= Constants.getApplicationVersionCode(FavouriteRoutesActivity.this);
        String app_name=Constants.APP_NAME;
        String i_num=Constants.getImeiId(FavouriteRoutesActivity.this);
        String i_num2=Constants.getImeiId2(FavouriteRoutesActivity.this);
        // The current system date-time string goes into android_id, which is passed as the time
        // argument and sent as handset_dttm.
        String android_id=Constants.getCurrentSystemDateTime();

        String lati= String.valueOf(Constants.current_latitude);
        String longi= String.valueOf(Constants.current_longitude);

        Intent intent = getIntent();
        // A missing extra keeps the "-" default, so the equalsIgnoreCase check in
        // onOptionsItemSelected never runs on null.
        if (intent != null &&  intent.getStringExtra("activity")!=null) {
            activity = intent.getStringExtra("activity");
        }
        // The empty string is the fallback when no user_id is saved; the value must be in place
        // before commanAPI, because getParams reads the field rather than an argument.
        u_ID=prefrence.getSavedPrefrenceValue(FavouriteRoutesActivity.this,"","user_id");

        // Positional call in this order: mobile "-", credential, client id, app name, version,
        // os_type "A", both IMEI values, fcm id and handset make "-", the date-time as time,
        // token, os id and both ICCIDs "-", is_encrpt "N", P1 to P10 "-", then "FAVOURITE
        // SEARCHS", which is sent as action_name.
        commanAPI("-", "YOUR_CREDENTIAL", "YOUR_CLIENT_ID", app_name,app_version,"A", i_num,i_num2, "-","-", android_id,"-","-","-","-","N","-","-","-","-","-","-","-","-","-","-","FAVOURITE SEARCHS","-","-","-");


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(activity.equalsIgnoreCase("dash")){
                    finish();
                }else {
                    finish();
                }
                // Returning true consumes the Up press so the superclass does not handle it as
                // well.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Queues one POST whose form fields come from these arguments and returns as soon as it is
     * queued; the reply is handled later by the two listeners. Each call creates its own spinner,
     * so overlapping calls stack dialogs until each reply dismisses its own.
     */
    public void commanAPI(final String mobile_number,final String credential,final String client_id,final String app_name,final String app_version ,final String os_type,final String imei_no1,final String imei_no2,final String f_id,final String h_num,final String time,final String req_token,final String os_id,final String iccid1,final String iccid2,final String is_encrpt,  final String P1, final String P2,final String P3, final String P4,final String P5, final String P6,final String P7,final String P8,final String P9,final String P10,final String ACTION,final String id1,final String id2,final String id3){

        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the screen stays blocked until one of the listeners dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();



        final StringRequest stringRequest = new StringRequest(Request.Method.POST, AUTH_APP_USER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed body cannot leave the spinner on
                // screen.
                progressDialog.dismiss();
                Date c = new Date();
                SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
                String formattedDate = df.format(c);

                if(response!=null){
                    try {

                        // getString throws JSONException when a key is missing, so MSG, FLAG and
                        // VERSION_STATUS must all be present; otherwise the catch below prints the
                        // trace and nothing is shown.
                        JSONObject jsonObject=new JSONObject(response);
                        String mesage=jsonObject.getString("MSG");
                        String flag=jsonObject.getString("FLAG");
                        String v_status=jsonObject.getString("VERSION_STATUS");

                        // FLAG is compared without case, so "TRUE" and "true" both fill the list;
                        // any other value sets no adapter.
                        if(flag.equalsIgnoreCase("TRUE")){
                            JSONArray array=jsonObject.getJSONArray("Data1");
                            // Data2 must also be an array; if it is absent, getJSONArray throws
                            // and the whole reply is dropped by the catch.
                            JSONArray array1=jsonObject.getJSONArray("Data2");
                            arr=new  ArrayList<FavRoutesModel>();
                            // Each Data1 element must carry FROM_STOP and TO_STOP; for example,
                            // three elements give three rows in the same order.
                            for(int i=0;i<array.length();i++)
                            {
                                FavRoutesModel model=new FavRoutesModel();
                                JSONObject jsonObject1=array.getJSONObject(i);
                                String from=jsonObject1.getString("FROM_STOP");
                                String to=jsonObject1.getString("TO_STOP");

                                model.setFrom(from);
                                model.setTo(to);

                                arr.add(model);
                            }
                            // The override receives a from/to pair and starts SearchFromToFragment
                            // as an activity, with the pair as the "from" and "to" extras.
                            FavRouteAdapter fav=new FavRouteAdapter(FavouriteRoutesActivity.this) {
                                @Override
                                public void getSelectedRowDetail(String from, String to) {
                                    Intent intent=new Intent(FavouriteRoutesActivity.this,SearchFromToFragment.class);
                                    intent.putExtra("from",from);
                                    intent.putExtra("to",to);
                                    startActivity(intent);
                                }
                            };
                            // Rows are copied into the adapter one at a time through addItem
                            // before it is attached to the list.
                            for(FavRoutesModel model:arr)
                            {
                                fav.addItem(model);
                            }
                            list1.setAdapter(fav);


                        }
                        // The server MSG is toasted whatever the flag, so a failure reply shows
                        // its message but no list.
                        if (flag.equalsIgnoreCase("true")){

                            Toast.makeText(FavouriteRoutesActivity.this,mesage, Toast.LENGTH_SHORT).show();
                        }
                        else {

                            Toast.makeText(FavouriteRoutesActivity.this,mesage, Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded
                // here to reach its own message further down.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    Toast.makeText(FavouriteRoutesActivity.this, "Oops. Network error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(FavouriteRoutesActivity.this, "Oops. Server error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    // Auth and parse failures share one generic message; error types not listed,
                    // such as a plain VolleyError, show no toast.
                    Toast.makeText(FavouriteRoutesActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(FavouriteRoutesActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(FavouriteRoutesActivity.this, "Oops. Network connection problem!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(FavouriteRoutesActivity.this, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                }
            }
        }){
            // Volley calls getParams when it builds the form-encoded body, so values, including
            // the u_ID field, are read at that moment.
            protected Map<String, String> getParams()
            {
                Map<String,String> map= new HashMap<>();
                // Sending parameters to the web API
                map.put("handset_dttm", time);
                map.put("app_name", app_name);
                map.put("os_type", os_type);
                map.put("app_version", app_version);
                map.put("is_encrypted", is_encrpt);
                map.put("request_token", req_token);
                map.put("fcm_id", f_id);
                map.put("imei_no1", imei_no1);
                map.put("imei_no2",imei_no2);
                map.put("os_id", os_id);
                map.put("iccid1", iccid1);
                map.put("iccid2", iccid2);
                map.put("credential", credential);
                map.put("client_id", client_id);
                map.put("action_name",ACTION);
                map.put("mobile_number", mobile_number);
                // id1 comes from the u_ID field, not from the id1 argument; id2 and id3 are always
                // "-".
                map.put("id1", u_ID);
                map.put("id2", "-");
                map.put("id3", "-");
                map.put("handset_make", h_num);
                map.put("P1",P1);
                map.put("P2",P2);
                map.put("P3",P3);
                map.put("P4",P4);
                map.put("P5",P5);
                map.put("P6",P6);
                map.put("P7",P7);
                // P8 and P11 to P25 are fixed at "-" rather than taken from arguments, so every
                // request carries all 25 P keys.
                map.put("P8","-");
                map.put("P9",P9);
                map.put("P10",P10);
                map.put("P11","-");
                map.put("P12","-");
                map.put("P13","-");
                map.put("P14","-");
                map.put("P15","-");
                map.put("P16","-");
                map.put("P17","-");
                map.put("P18","-");
                map.put("P19","-");
                map.put("P20","-");
                map.put("P21","-");
                map.put("P22","-");
                map.put("P23","-");
                map.put("P24","-");
                map.put("P25","-");



                return map;
            };

        };


        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        // The first attempt times out after 10000 ms; with Volley's default of one retry and a
        // backoff multiplier of 1, the retry allows 10000 + 10000 × 1 = 20000 ms, about 30 s in
        // all before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

}
