/*
 * Shows a detail screen for a running trip, with fixed origin, destination and nearest-stop labels
 * and a button that opens the direct-route screen. On creation it fills the labels and then posts
 * one form request through the shared Volley queue. That request logs the screen under the action
 * name RUNNING TRIP DETAILS, along with device, version and location data. A spinner dialog that
 * cannot be cancelled stays up from the moment the request is queued until the success or error
 * callback dismisses it. A transparent image view stops the scroll view from intercepting its
 * touches, so gestures that start on it are not turned into page scrolls.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.custom_components.CustomButton;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends AppCompatActivity so that the support action bar and the support fragment manager used
 * in onCreate are available.
 */
public class CurrentIndirectTripDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    CustomTextView etFrom, etFromTime, etTo, etToTime, etNearestStop;
    CustomButton board;
    /**
     * Endpoint for the request this screen sends. It is resolved through Constants.server once,
     * when the activity instance is constructed.
     */
    String AUTH_APP_USER = Constants.server("http://203.0.113.10:7071/api/PIS/CommonAPI_V3");
    /**
     * Shared preference store, read for the saved user_id each time the request parameters are
     * built.
     */
    SharedPrefrenceManager preference = SharedPrefrenceManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, otherwise findViewById returns null
        // and the next call on that view throws.
        setContentView(R.layout.activity_indirect_current_trip_detail);

        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Trip Detail");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        etFrom = (CustomTextView) findViewById(R.id.etFrom);
        etTo = (CustomTextView) findViewById(R.id.etTo);
        etNearestStop = (CustomTextView) findViewById(R.id.etNearestStop);
        board = (CustomButton) findViewById(R.id.btnBoard);
        // Opens the direct-route screen with no extras. This activity is not finished, so Back
        // returns here.
        board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = (new Intent(CurrentIndirectTripDetailActivity.this, CurrentTripDirectRouteActivity.class));
                startActivity(i);
            }
        });

        etFrom.setText("Swargate");
        etTo.setText("Kothrud");
        etNearestStop.setText("Swargate");


        String Version = Constants.getApplicationVersionCode(CurrentIndirectTripDetailActivity.this);
        // Arguments are positional across thirty strings. Here "-" is the mobile number, both
        // "VSCDL" values are the credential and client id, "A" is the OS type, "N" is
        // is_encrypted, P1 and P2 are the current latitude and longitude as text, P3 is "gOOD", P4
        // to P10 are dashes, and "RUNNING TRIP DETAILS" is action_name, followed by id1 to id3.
        commanAPI("-", "VSCDL", "VSCDL", Constants.APP_NAME,
                Version, "A", Constants.getImeiId(CurrentIndirectTripDetailActivity.this),
                Constants.getImeiId2(CurrentIndirectTripDetailActivity.this)
                , "-", "-", Constants.getCurrentSystemDateTime(),
                "-", "-",
                "-", "-", "N", String.valueOf(Constants.current_latitude), String.valueOf(Constants.current_longitude),
                "gOOD",
                "-", "-", "-", "-", "-", "-", "-", "RUNNING TRIP DETAILS", "-", "-", "-");


        final ScrollView main_scrollview = (ScrollView) findViewById(R.id.scroll);
        ImageView transparentImageView = (ImageView) findViewById(R.id.transparent_image);

        // Returning false lets the touch continue to the views beneath, while
        // requestDisallowInterceptTouchEvent(true) keeps the scroll view from claiming the
        // gesture.
        transparentImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        main_scrollview.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    // On release, interception is handed back to the scroll view, and the event is
                    // consumed.
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        main_scrollview.requestDisallowInterceptTouchEvent(false);
                        return true;

                    // The disallow flag is set again on each move so a drag stays with the views
                    // under the overlay.
                    case MotionEvent.ACTION_MOVE:
                        main_scrollview.requestDisallowInterceptTouchEvent(true);
                        return false;

                    // Any other action, such as a cancel, is consumed without changing the scroll
                    // view's interception.
                    default:
                        return true;
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes this screen and returns to whatever activity is below it in the back
                // stack.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    // Common API call
    public void commanAPI(final String mobile_number, final String credential, final String client_id, final String app_name, final String app_version, final String os_type, final String imei_no1, final String imei_no2, final String fcm_id, final String handset_make, final String handset_dttm, final String request_token, final String os_id, final String iccid1, final String iccid2, final String is_encrypted, final String P1, final String P2, final String P3, final String P4, final String P5, final String P6, final String P7, final String P8, final String P9, final String P10, final String action_name, final String id1, final String id2, final String id3) {
        // The dialog cannot be cancelled, so the user is held on it until one of the two Volley
        // callbacks below dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(CurrentIndirectTripDetailActivity.this);
        pDialog.setTitle("Please wait");
        pDialog.setMessage("Loading...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();

        // Posts form parameters and receives the raw body as a String, which is parsed as JSON in
        // the success callback.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AUTH_APP_USER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the dialog closes even when the body turns out to be
                // malformed.
                pDialog.dismiss();
                String done_by_time;
                Date today = new Date();
                // Uses a 12-hour clock without AM/PM, so 14:05:09 formats as "02:05:09".
                SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm:ss");
                done_by_time = formatter1.format(today);

                if (response != null) {
                    try {

                        // Each getString and getJSONArray call throws if its key is missing, and
                        // getJSONObject(0) throws if Data1 is empty. Every such case jumps to the
                        // catch block.
                        JSONObject jobj = new JSONObject(response);
                        String MSG = jobj.getString("MSG");
                        String FLAG = jobj.getString("FLAG");
                        String VERSION_STATUS = jobj.getString("VERSION_STATUS");

                        JSONArray Data1 = jobj.getJSONArray("Data1");
                        JSONArray Data2 = jobj.getJSONArray("Data2");
                        JSONObject jobj1 = Data1.getJSONObject(0);

                        // FLAG is compared case-insensitively, so "TRUE" also counts as success.
                        // Any other value shows the server's MSG as a short toast.
                        if (FLAG.equalsIgnoreCase("true")) {


                        } else {
                            Toast.makeText(CurrentIndirectTripDetailActivity.this, "" + MSG, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Parse failures are only printed to the log, so the user sees no message
                        // for them.
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                pDialog.dismiss();
                // NoConnectionError is a subclass of NetworkError in Volley, so it is excluded
                // here and handled by its own branch below. An error matching none of the branches
                // shows no toast.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    Toast.makeText(CurrentIndirectTripDetailActivity.this, "Oops. Network error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(CurrentIndirectTripDetailActivity.this, "Oops. Server error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(CurrentIndirectTripDetailActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(CurrentIndirectTripDetailActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(CurrentIndirectTripDetailActivity.this, "Oops. Network connection problem!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(CurrentIndirectTripDetailActivity.this, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            // Volley calls this when it builds the request body, so the user_id preference is read
            // at that point rather than when commanAPI is called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String user_id = preference.getSavedPrefrenceValue(CurrentIndirectTripDetailActivity.this, "-", "user_id");


                params.put("handset_dttm", handset_dttm);
                params.put("app_name", app_name);
                params.put("os_type", os_type);
                params.put("app_version", app_version);
                params.put("is_encrypted", is_encrypted);
                params.put("request_token", request_token);
                params.put("fcm_id", fcm_id);
                params.put("imei_no1", imei_no1);
                params.put("imei_no2", imei_no2);
                params.put("os_id", os_id);
                params.put("iccid1", iccid1);
                params.put("iccid2", iccid2);
                params.put("credential", credential);
                params.put("client_id", client_id);
                params.put("action_name", action_name);
                params.put("mobile_number", mobile_number);
                // id1 to id3 are sent as a literal dash whatever values the caller passed.
                params.put("id1", "-");
                params.put("id2", "-");
                params.put("id3", "-");


                params.put("handset_make", handset_make);
                params.put("P1", P1);
                params.put("P2", P2);
                params.put("P3", P3);
                params.put("P4", P4);
                params.put("P5", P5);
                params.put("P6", P6);
                params.put("P7", P7);
                // P8 is sent as a dash regardless of its argument.
                params.put("P8", "-");
                params.put("P9", P9);
                params.put("P10", P10);
                // P11 to P25 have no matching parameters and are always sent as dashes.
                params.put("P11", "-");
                params.put("P12", "-");
                params.put("P13", "-");
                params.put("P14", "-");
                params.put("P15", "-");
                params.put("P16", "-");
                params.put("P17", "-");
                params.put("P18", "-");
                params.put("P19", "-");
                params.put("P20", "-");
                params.put("P21", "-");
                params.put("P22", "-");
                params.put("P23", "-");
                params.put("P24", "-");
                params.put("P25", "-");


                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        // The initial socket timeout in milliseconds.
        int socketTimeout = 10000;
        // With Volley's defaults of one retry and a backoff multiplier of 1, the timeout grows
        // from 10000 ms to 20000 ms for the retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request goes on the application-wide queue and runs asynchronously, so commanAPI
        // returns before either callback fires.
        requestQueue.add(stringRequest);
    }

}
