/*
 * Shows one running bus trip: the route's stops as markers joined by a line on a Google map, the
 * bus's current position, the next stop and the destination's arrival time. The trip arrives as a
 * RunningRoutesModel in the launching intent. onCreate posts a CURRENT TRIP STOPS request at once
 * and starts a timer that repeats it every 20 seconds after a 50-second delay. Each response
 * replaces the stop list and bus fields and updates the three text views. When FLAG is true it
 * also asks the map fragment for the map again, so onMapReady redraws everything from that shared
 * state. The timer is cancelled on the home button and in onDestroy.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.models.CurrentTripStopsModel;
import aot.com.vscdl.models.RunningRoutesModel;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrentTripDirectRouteActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Target URL for both request methods below, built through Constants.server.
     */
    String AUTH_APP_USER = Constants.server("http://203.0.113.10:7071/api/PIS/CommonAPI_V3");
    CustomTextView etInBus, etETA, etNextBusTop, etaText;
    /**
     * The trip identifiers are copied from the intent in onCreate and sent with every poll.
     * bus_lat, bus_lon, bus_loc, next_stop, next_stop_eta, dest_eta and dest are overwritten by
     * each response that has Data2 entries and are read by the text views and onMapReady; they
     * stay null until the first such response.
     */
    String route_id, route_code, trip_id, i_poi_nm, i_intime, i_outtime, trip_type, i_bus_no, bus_no, bus_lat, bus_lon, bus_loc, next_stop, next_stop_eta, dest_eta, dest;
    /**
     * Stops of the route in the order the server lists them in Data1; replaced by a new list on
     * each response and read by onMapReady to place markers and the line.
     */
    ArrayList<CurrentTripStopsModel> arr;
    SharedPrefrenceManager prefrence;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there; the timer task uses it to leave the timer's background thread before touching views
     * or starting requests.
     */
    final Handler handler = new Handler();
    /**
     * Null when no polling is scheduled; stoptimertask relies on that so it can be called more
     * than once.
     */
    Timer timer;
    TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_trip_direct_route);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Trip Detail");
        etInBus = (CustomTextView) findViewById(R.id.etInBusNow);
        etNextBusTop = (CustomTextView) findViewById(R.id.etNextStop);
        etETA = (CustomTextView) findViewById(R.id.eta);
        etaText = (CustomTextView) findViewById(R.id.etaText);
        // Asking for the map here can call onMapReady before any response has filled arr; that
        // pass throws inside its try block and draws nothing, and the map is drawn when a
        // successful response asks again.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(CurrentTripDirectRouteActivity.this);

        // The launching intent must carry a RunningRoutesModel under the key model; without it
        // trip is null and the next line throws.
        RunningRoutesModel trip = (RunningRoutesModel) getIntent().getSerializableExtra("model");
        trip_id = trip.tripId;
        route_code = trip.routeCode;
        route_id = trip.routeId;
        i_poi_nm = trip.i_poi_nm;
        i_intime = trip.i_intime;
        i_outtime = trip.i_out_time;
        trip_type = trip.tripType;
        bus_no = trip.p_bus_no;
        i_bus_no = "-";

        etInBus.setText("You are trvaelling in " + bus_no + " Bus.\nHave a safe and Enjoyable Journey.");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // prefrence must be set before the first request is queued, because that request's
        // getParams reads the saved user_id through it.
        prefrence = SharedPrefrenceManager.getInstance();
        String versionName = Constants.getApplicationVersionCode(CurrentTripDirectRouteActivity.this);
        String app_name = Constants.APP_NAME;
        String imei = Constants.getImeiId(CurrentTripDirectRouteActivity.this);
        String imei2 = Constants.getImeiId2(CurrentTripDirectRouteActivity.this);
        String dttm = Constants.getCurrentSystemDateTime();
        String current_lan = String.valueOf(Constants.current_latitude);
        String current_lon = String.valueOf(Constants.current_longitude);

        // Sends the first poll straight away with os_type A, is_encrypted N and action CURRENT
        // TRIP STOPS. P1 carries the trip id, P2 the bus number, P3 the route code and P4 the
        // route id; the other slots are dashes.
        APICurrentTripStop("-","YOUR_CREDENTIAL","YOUR_CLIENT_ID",app_name, versionName,"A",imei,imei2,"-","-",dttm,"-","-","-","-","N"
        ,trip_id,bus_no,route_code,route_id,"-","-","-","-","-","-","CURRENT TRIP STOPS","-","-","-");
        // Later polls come from the timer, the first one 50 seconds after this call.
        startTimer();

        final ScrollView mainScrollView = (ScrollView) findViewById(R.id.scroll);
        ImageView transparentImageView = (ImageView) findViewById(R.id.transparent_image);

        // Keeps the scroll view from stealing touch events meant for the map
        transparentImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On down and move the scroll view is told not to intercept, and returning false
                // leaves the event unconsumed so the map under the transparent view still gets it.
                // On up the scroll view may intercept again and the event is consumed here.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        mainScrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Builds a fresh Timer on each call, since a cancelled java.util.Timer cannot schedule again.
     */
    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // Delay 50,000 ms and period 20,000 ms, so polls land at about 50 s, 70 s, 90 s and so on
        // after onCreate.
        timer.schedule(timerTask, 50000, 20000);
    }

    private void initializeTimerTask() {
        // TimerTask.run executes on the timer's own thread, so it only posts to handler; the
        // request and its progress dialog are then created on the main thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Device details and handset time are read again on every tick, so each
                        // poll carries the current handset_dttm.
                        prefrence = SharedPrefrenceManager.getInstance();
                        String versionName = Constants.getApplicationVersionCode(CurrentTripDirectRouteActivity.this);
                        String app_name = Constants.APP_NAME;
                        String imei = Constants.getImeiId(CurrentTripDirectRouteActivity.this);
                        String imei2 = Constants.getImeiId2(CurrentTripDirectRouteActivity.this);
                        String dttm = Constants.getCurrentSystemDateTime();
                        String current_lan = String.valueOf(Constants.current_latitude);
                        String current_lon = String.valueOf(Constants.current_longitude);
                        // Same argument list as the first call in onCreate, so every poll asks for
                        // CURRENT TRIP STOPS for the same trip, bus and route.
                        APICurrentTripStop("-", "YOUR_CREDENTIAL", "YOUR_CLIENT_ID", app_name,
                                versionName, "A", imei, imei2, "-", "-", dttm, "-", "-",
                                "-", "-", "N", trip_id, bus_no, route_code, route_id,
                                "-", "-", "-", "-", "-", "-", "CURRENT TRIP STOPS",
                                "-", "-", "-");
                    }
                });
            }
        };
    }
    /**
     * Cancels the timer and clears the field so later calls do nothing.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // onDestroy calls stoptimertask again afterwards, which does nothing because the
                // field is already null.
                stoptimertask();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops polling so no later tick starts a request or dialog for this destroyed activity.
        stoptimertask();
        super.onDestroy();
    }

    /**
     * Posts one trip-status request and applies the reply to the stop list, bus fields, text views
     * and map. The arguments are captured by the anonymous request and read only when Volley calls
     * getParams.
     */
    public void APICurrentTripStop(final String mobile_number,
                                   final String credential,
                                   final String client_id,
                                   final String app_name,
                                   final String app_version,
                                   final String os_type,
                                   final String imei_no1,
                                   final String imei_no2,
                                   final String fcm_id,
                                   final String handset_make,
                                   final String handset_dttm,
                                   final String request_token,
                                   final String os_id,
                                   final String iccid1,
                                   final String iccid2,
                                   final String is_encrypted,
                                   final String P1,
                                   final String P2,
                                   final String P3,
                                   final String P4,
                                   final String P5,
                                   final String P6,
                                   final String P7,
                                   final String P8,
                                   final String P9,
                                   final String P10,
                                   final String action,
                                   final String version_code,
                                   final String version_name,
                                   final String auth_token) {
        // A non-cancelable spinner is shown for every call, timer polls included, and both
        // listeners dismiss it; the user cannot close it while a request is outstanding.
        final ProgressDialog progressDialog = new ProgressDialog(CurrentTripDirectRouteActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Volley delivers both listener callbacks on the main thread, so they update views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AUTH_APP_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Date createdOn = new Date();
                        String todayDateTime = new SimpleDateFormat("hh:mm:ss").format(createdOn);
                        if (response != null) {
                            try {
                                // The JSONObject constructor and every getString or getJSONArray
                                // call throw when the text is not JSON or a key is missing. The
                                // catch below then logs the exception and skips the rest of this
                                // listener.
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("MSG");
                                String flag = jsonObject.getString("FLAG");
                                String VERSION_STATUS = jsonObject.getString("VERSION_STATUS");

                                JSONArray dataArray = jsonObject.getJSONArray("Data1"); //Route Details
                                JSONArray dataArray2 = jsonObject.getJSONArray("Data2"); //Bus Information

                                // arr is replaced before parsing, so a Data1 entry missing a key
                                // leaves only the stops parsed before it; for example, a failure
                                // on the third entry leaves two stops, and the text views are not
                                // updated.
                                arr = new ArrayList<>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject mainObject = dataArray.getJSONObject(i);
                                    CurrentTripStopsModel model = new CurrentTripStopsModel();
                                    model.setP_CODE(mainObject.getString("P_CODE"));
                                    model.setP_IDX(mainObject.getString("P_IDX"));
                                    model.setP_LAT(mainObject.getString("P_LAT"));
                                    model.setP_LON(mainObject.getString("P_LON"));
                                    model.setP_NM(mainObject.getString("P_NM"));
                                    model.setP_NM_G(mainObject.getString("P_NM_G"));
                                    model.setP_NM_H(mainObject.getString("P_NM_H"));
                                    model.setSHELTER_CAPACITY(mainObject.getString("SHELTER_CAPACITY"));
                                    model.setSHELTER_TYPE(mainObject.getString("SHELTER_TYPE"));
                                    model.setSHELTER_TYPE_DESC(mainObject.getString("SHELTER_TYPE_DESC"));
                                    arr.add(model);
                                }
                                // Each entry overwrites the same fields, so with several Data2
                                // entries only the last one counts. With none, the bus fields keep
                                // the previous response's values, or null before any.
                                for (int i = 0; i < dataArray2.length(); i++) {
                                    JSONObject mainObject = dataArray2.getJSONObject(i);
                                    bus_lat = mainObject.getString("P_BUS_LAT");
                                    bus_lon = mainObject.getString("P_BUS_LON");
                                    next_stop = mainObject.getString("NEXT_STOP");
                                    next_stop_eta = mainObject.getString("NEXT_STOP_ETA");
                                    bus_loc= mainObject.getString("P_BUS_LOC");
                                    dest_eta = mainObject.getString("DEST_ETA");
                                    dest = mainObject.getString("DEST_STOP");
                                }
                                // The text views are updated whether or not FLAG is true.
                                etNextBusTop.setText(next_stop);
                                etETA.setText(dest_eta);
                                etaText.setText(dest);

                                String versionCode = Constants.getApplicationVersionCode(CurrentTripDirectRouteActivity.this);
                                String appName = Constants.APP_NAME;
                                String imei = Constants.getImeiId(CurrentTripDirectRouteActivity.this);
                                String imei_no = Constants.getImeiId2(CurrentTripDirectRouteActivity.this);
                                String dttm = Constants.getCurrentSystemDateTime();
                                String current_lan = String.valueOf(Constants.current_latitude);
                                String current_lon = String.valueOf(Constants.current_longitude);
                                // FLAG is compared ignoring case, so TRUE or True also count. On
                                // true the map is requested again, so onMapReady redraws from the
                                // new arr and bus fields; otherwise the server's MSG is shown and
                                // the map keeps its previous drawing.
                                if (flag.equalsIgnoreCase("true")) {
                                    mapFragment.getMapAsync(CurrentTripDirectRouteActivity.this);
                                } else {
                                    Toast.makeText(CurrentTripDirectRouteActivity.this,msg,Toast.LENGTH_SHORT).show();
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
                // In Volley NoConnectionError extends NetworkError, so it is excluded here to
                // reach its own message further down. An error of any type not tested in this
                // chain closes the dialog without a message.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Network error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Server error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Network connection problem!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read when Volley builds the request body, not when the request is created; the
                // saved user_id fetched through prefrence is sent as id1.
                final String USER_ID = prefrence.getSavedPrefrenceValue(CurrentTripDirectRouteActivity.this, "-", "user_id");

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
                params.put("action_name",action);
                params.put("mobile_number", mobile_number);
                params.put("id1", USER_ID);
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
                // P8 and P11 to P25 are fixed dashes, whatever the caller passed.
                params.put("P8", "-");
                params.put("P9", P9);
                params.put("P10", P10);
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
        // Each attempt gets a 10,000 ms timeout, with the library's default retry count and
        // backoff multiplier, so an unresponsive server keeps the spinner up at least that long
        // before onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the same request body as APICurrentTripStop but only checks the reply. It shows MSG
     * when FLAG is not true and changes no fields, views or map.
     */
    public void APIRefreshCurrentTrip(final String mobile_number,
                                      final String credential,
                                      final String client_id,
                                      final String app_name,
                                      final String app_version,
                                      final String os_type,
                                      final String imei_no1,
                                      final String imei_no2,
                                      final String fcm_id,
                                      final String handset_make,
                                      final String handset_dttm,
                                      final String request_token,
                                      final String os_id,
                                      final String iccid1,
                                      final String iccid2,
                                      final String is_encrypted,
                                      final String P1,
                                      final String P2,
                                      final String P3,
                                      final String P4,
                                      final String P5,
                                      final String P6,
                                      final String P7,
                                      final String P8,
                                      final String P9,
                                      final String P10,
                                      final String action,
                                      final String version_code,
                                      final String version_name,
                                      final String auth_token) {

        final ProgressDialog progressDialog = new ProgressDialog(CurrentTripDirectRouteActivity.this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AUTH_APP_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Date createdOn = new Date();
                        String todayDateTime = new SimpleDateFormat("hh:mm:ss").format(createdOn);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("MSG");
                                String flag = jsonObject.getString("FLAG");
                                String VERSION_STATUS = jsonObject.getString("VERSION_STATUS");
                                JSONArray dataArray = jsonObject.getJSONArray("Data1");
                                JSONArray dataArray2 = jsonObject.getJSONArray("Data2");
                                // Reading element 0 throws when Data1 is empty; the catch then
                                // skips the FLAG check, so such a reply shows no message.
                                JSONObject mainObject = dataArray.getJSONObject(0);
                                if (!flag.equalsIgnoreCase("true")) {
                                    Toast.makeText(CurrentTripDirectRouteActivity.this,msg,Toast.LENGTH_SHORT).show();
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
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Network error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Server error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Network connection problem!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(CurrentTripDirectRouteActivity.this, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                final String USER_ID = prefrence.getSavedPrefrenceValue(CurrentTripDirectRouteActivity.this, "-", "user_id");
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
                params.put("action_name",action);
                params.put("mobile_number", mobile_number);
                params.put("id1", USER_ID);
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
                params.put("P8", "-");
                params.put("P9", P9);
                params.put("P10", P10);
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Joins the points in list order with a 5-pixel blue line, so stops A, B, C give A–B and B–C
     * with no closing segment; mMap must already be set by onMapReady.
     */
    void addLatLonToPolyline(ArrayList<LatLng> list) {
        PolylineOptions rectLine = new PolylineOptions();
        rectLine.addAll(list);
        rectLine.width(5).color(Color.BLUE);
        mMap.addPolyline(rectLine);
    }

    /**
     * Null until onMapReady first runs; addLatLonToPolyline draws on it.
     */
    private GoogleMap mMap;
    /**
     * Assigned in onCreate and reused after each successful response to request the map again.
     */
    SupportMapFragment mapFragment;
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        try {
            mMap.clear();
            ArrayList<LatLng> list = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                // Coordinates arrive as strings from the response and are parsed here for each
                // stop.
                LatLng latLng1 = new LatLng(Double.parseDouble(arr.get(i).getP_LAT()), Double.parseDouble(arr.get(i).getP_LON()));
                list.add(new LatLng(Double.parseDouble(arr.get(i).getP_LAT()), Double.parseDouble(arr.get(i).getP_LON())));
                // The stop icon is scaled to 60 by 60 pixels; the bus icon below uses 90 by 90.
                Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_map_bus_stop)).getBitmap();
                Bitmap bhalfsize = Bitmap.createScaledBitmap(b, 60, 60, false);
                mMap.addMarker(new MarkerOptions().position(latLng1)
                        .icon(BitmapDescriptorFactory.fromBitmap(bhalfsize))
                        .title("Stop Name : " + arr.get(i).getP_NM()));
                // The camera jumps to each stop in turn at zoom 13, so after the loop it rests on
                // the last stop until the bus position moves it.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 13));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(13), 2000, null);
            }
            addLatLonToPolyline(list);

            // Reached only if every stop parsed. If bus_lat or bus_lon is null or not numeric, the
            // stops and line stay drawn but no bus marker is added.
            LatLng latLng21 = new LatLng(Double.parseDouble(bus_lat), Double.parseDouble(bus_lon));
            PreferenceManager.getDefaultSharedPreferences(this);
            Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_map_bus)).getBitmap();
            Bitmap bhalfsize = Bitmap.createScaledBitmap(b, 90, 90, false);
            mMap.addMarker(new MarkerOptions().position(latLng21)
                    .icon(BitmapDescriptorFactory.fromBitmap(bhalfsize))
                    .title("BUS LOCATION : ")
                    .snippet(bus_loc)
            );
            // Jumps to zoom 20 on the bus, then animates out to zoom 17 over 2,000 ms, replacing
            // the stop camera moves above.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng21, 20));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(17), 2000, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
