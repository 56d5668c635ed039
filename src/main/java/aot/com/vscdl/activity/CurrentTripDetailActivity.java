/*
 * Shows one running bus trip passed in through the intent, then asks a server API for the bus's
 * live position and nearest stop and plots both on a Google Map placed inside a scroll view.
 * onCreate fills the stop names and times from the RunningRoutesModel, wires the board button and
 * fires a single commanAPI request. The Volley response handler stores coordinates, location text
 * and trip status in fields, then requests the map again so onMapReady redraws markers from those
 * fields. If the map becomes ready before the response arrives, those fields are still null and no
 * markers are drawn on that pass.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.custom_components.CustomButton;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.custom_components.CustomTextViewBold;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that the activity itself can be handed to getMapAsync, both at
 * startup and after each successful response.
 */
public class CurrentTripDetailActivity extends AppCompatActivity implements OnMapReadyCallback{

    private TextView etFrom, etTo, etFromTime, etToTime, iStop, iStopTime;
    CustomTextView etNearestStop,tvBusStopBus;
    CustomTextViewBold tripMesssge;
    /**
     * Stop names and times are copied from the model in onCreate and read again by the response
     * handler when it refreshes the labels.
     */
    String fromStop, toStop, fromStopTime, toStopTime,i_stop_nm,i_stop_time; // stop details
    /**
     * bus_lat, bus_lon, bus_stop_lat and bus_stop_lon stay null until a successful response sets
     * them; onMapReady checks for null before it draws a marker.
     */
    String trip_status="",bus_loc="-",bus_lat,bus_lon,bus_stop_lat,bus_stop_lon;
    CustomButton board;
    private GoogleMap mMap;
    SupportMapFragment mapFragment;
    /**
     * Endpoint that commanAPI posts to, built through Constants.server.
     */
    String AUTH_APP_USER = Constants.server("http://203.0.113.10:7071/api/PIS/CommonAPI_V3");
    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Field initializers run when the activity is constructed, so this holds the construction-time
     * date as two-digit day, short month name and four-digit year. It is compared with the saved
     * "date" preference in onCreate.
     */
    String formattedDate =df.format(c.getTime());
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_trip_detail);

        // The launching caller must put a RunningRoutesModel under this key. Its fields are read
        // below without any null check.
        RunningRoutesModel model = (RunningRoutesModel) getIntent().getSerializableExtra("runningRoutesModel");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(model.p_bus_no);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // First async map request. onMapReady is called once the map is loaded.
        mapFragment.getMapAsync(this);

        String trip_id = model.tripId;
        String routeCode = model.routeCode;
        String routeId = model.routeId;
        String routeName = model.i_poi_nm;
        String ot_time = model.i_intime;
        String ot_out_time = model.i_out_time;
        String trip_type = model.tripType;
        String bus_no = model.p_bus_no;

        // Date stored in preferences under "date", with "" returned when nothing is saved. It
        // decides below whether the date lines are shown next to the times.
        String savedDate = prefrence.getSavedPrefrenceValue(CurrentTripDetailActivity.this, "", "date");
        Constants.getCurrentDate(Constants.getCurrentDate());
        formattedDate =df.format(c.getTime());
        Log.v("PREVIOUS DATE : ",formattedDate);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");

        fromStop = model.p_poi_nm;
        fromStopTime = model.p_in_time;
        toStop = model.d_poi_nm;
        toStopTime = model.d_in_time;
        // i_stop_nm and i_stop_time must be non-null, because equalsIgnoreCase is called on them
        // further down.
        i_stop_nm = model.i_poi_nm ;
        i_stop_time = model.i_intime ;


        etFrom = (TextView) findViewById(R.id.etFrom);
        tripMesssge = (CustomTextViewBold) findViewById(R.id.tripMesssge);
        etTo = (TextView) findViewById(R.id.etTo);
        iStop = (TextView) findViewById(R.id.title_intermidit_addresss);
        iStopTime = (TextView) findViewById(R.id.title_intermidit_times);
        etFromTime = (TextView) findViewById(R.id.etFromTime);
        etToTime = (TextView) findViewById(R.id.etToTime);
        etNearestStop = (CustomTextView) findViewById(R.id.etNearestStop);
        tvBusStopBus = (CustomTextView) findViewById(R.id.tvBusStopBus);
        board = (CustomButton) findViewById(R.id.btnBoard);

        etFrom.setText(fromStop);
        etTo.setText(toStop);

        // When the saved date matches today, only the times are shown. Otherwise each time gets
        // its date on a second line, giving a two-line label.
        if(formattedDate.equalsIgnoreCase(savedDate)){
            etFromTime.setText(model.p_in_time);
            etToTime.setText(model.p_out_time);
        }else{
            etFromTime.setText(model.p_in_time +"\n"+ model.P_INTIME_DT);
            etToTime.setText(model.p_out_time +"\n"+  model.P_OUTTIME_DT);
        }

        if (trip_status.equalsIgnoreCase("NS")) {
            board.setVisibility(View.GONE);
        }

        // "-" or an empty value means there is no intermediate stop. INVISIBLE, unlike GONE, keeps
        // the layout space so the surrounding views do not shift.
        if(i_stop_nm.equalsIgnoreCase("-") || i_stop_nm.equalsIgnoreCase("")){
            iStop.setVisibility(View.INVISIBLE);
        }else{
            iStop.setText(i_stop_nm);
        }
        if(i_stop_time.equalsIgnoreCase("-") || i_stop_time.equalsIgnoreCase("")){
            iStopTime.setVisibility(View.INVISIBLE);
        }else{
            iStopTime.setText(i_stop_time);
        }
        // Opens the direct-route screen with the same model under the key "model". The model can
        // be put in the intent because it arrived as a Serializable extra.
        board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CurrentTripDetailActivity.this, CurrentTripDirectRouteActivity.class);
                intent.putExtra("model",model);
                startActivity(intent);
            }
        });

        String version = Constants.getApplicationVersionCode(CurrentTripDetailActivity.this);
        // The arguments are positional and follow commanAPI's parameter order: P1 and P2 carry the
        // current latitude and longitude from Constants, P3 the trip id, P4 the bus number, P6 the
        // trip type, and action is "RUNNING TRIP DETAILS". Every other slot holds either the "-"
        // placeholder or a fixed value.
        commanAPI("-", "VSCDL", "VSCDL", Constants.APP_NAME,
                version, "A", Constants.getImeiId(CurrentTripDetailActivity.this), Constants.getImeiId2(CurrentTripDetailActivity.this),
                "-", "-",
                Constants.getCurrentSystemDateTime(), "-", "-", "-", "-", "N", String.valueOf(Constants.current_latitude), String.valueOf(Constants.current_longitude),
                trip_id, bus_no, "-", trip_type, "-", "-", "-", "-", "RUNNING TRIP DETAILS",
                "-", "-", "-");



        // Let the map receive touch gestures inside the scroll view
        final ScrollView mainScrollView = (ScrollView) findViewById(R.id.scroll);
        // A transparent image lies over the map. Touches on it decide whether the scroll view or
        // the map handles a gesture.
        ImageView transparentImageView = (ImageView) findViewById(R.id.transparent_image);

        transparentImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // On DOWN and MOVE the listener returns false so the event falls through to the
                // map beneath, and asks the scroll view not to intercept, which keeps vertical
                // drags on the map. UP gives interception back to the scroll view. Any other
                // action is consumed without changing the intercept request.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow closes this screen and returns to the previous activity. Any
            // other item goes to the default handling.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts one form request, shows a blocking spinner until either listener dismisses it, and
     * fills the UI from the reply. The many String parameters are copied into named form fields in
     * getParams. Only the success path changes state that onMapReady reads.
     */
    public void commanAPI(final String mobile_number, final String credential, final String client_id, final String app_name, final String app_version, final String os_type, final String imei_no1,
                           final String imei_no2, final String fcm_id, final String handset_make, final String handset_dttm,
                           final String request_token, final String os_id, final String iccid1, final String iccid2,
                           final String is_encrypted, final String P1, final String P2, final String P3, final String P4,
                           final String P5, final String P6, final String P7, final String P8, final String P9,
                           final String P10, final String action, final String P11, final String P12, final String P13) {

        final ProgressDialog progress = new ProgressDialog(CurrentTripDetailActivity.this);
        progress.setTitle("Please wait");
        progress.setMessage("Loading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled, so the user waits until Volley calls either the success
        // or the error listener.
        progress.setCancelable(false);
        progress.show();

        // Request a string response from the provided URL.
        String serverString = AUTH_APP_USER;
        // Volley delivers both listeners on the main thread, which is why they can update views
        // and show toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        Date currentTime = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
                        String serverAPIStartTime = sdf.format(currentTime);
                        if (response != null) {
                            try {
                                // MSG, FLAG and VERSION_STATUS must all be present. A missing key
                                // throws JSONException, which the catch below only prints, with no
                                // toast shown; the spinner is already dismissed at that point.
                                JSONObject jsonResponse = new JSONObject(response);
                                String msg = jsonResponse.getString("MSG");
                                String flag = jsonResponse.getString("FLAG");
                                String version_status = jsonResponse.getString("VERSION_STATUS");

                                // A FLAG of "True", matched in any letter case, is the only
                                // success case. Both Data1 and Data2 must be arrays, or
                                // getJSONArray throws.
                                if (flag.equalsIgnoreCase("True")) {
                                    JSONArray data1 = jsonResponse.getJSONArray("Data1");
                                    JSONArray data2 = jsonResponse.getJSONArray("Data2");

                                    //creatring json object
                                    JSONObject json_data = data1.getJSONObject(0);

                                    bus_lat = json_data.getString("P_BUS_LAT");
                                    bus_lon = json_data.getString("P_BUS_LON");
                                    String bus_stop_nm = json_data.getString("N_POI_NM");
                                    bus_loc = json_data.getString("P_BUS_LOC");
                                    bus_stop_lat = json_data.getString("N_POI_LAT");
                                    bus_stop_lon = json_data.getString("N_POI_LON");
                                    // These values are kept in fields because onMapReady runs
                                    // later and reads them from there.
                                    trip_status = json_data.getString("TRIP_STATUS");

                                    // "NS" hides the board button. Nothing in this class makes it
                                    // visible again.
                                    if (trip_status.equalsIgnoreCase("NS")) {
                                        board.setVisibility(View.GONE);
                                    }
                                    etFrom.setText(fromStop);
                                    etTo.setText(toStop);
                                    // Set before the map is refreshed, because onMapReady uses
                                    // this text as the stop marker's title.
                                    etNearestStop.setText(bus_stop_nm);
                                    if (i_stop_nm.equalsIgnoreCase("-") || i_stop_nm.equalsIgnoreCase("")) {
                                        iStop.setVisibility(View.INVISIBLE);
                                    } else {
                                        iStop.setText(i_stop_nm);
                                    }
                                    if (i_stop_time.equalsIgnoreCase("-") || i_stop_time.equalsIgnoreCase("")) {
                                        iStopTime.setVisibility(View.INVISIBLE);
                                    } else {
                                        iStopTime.setText(i_stop_time);
                                    }

                                    // Requests the map again so that onMapReady runs and redraws
                                    // its markers from the fields just set.
                                    mapFragment.getMapAsync(CurrentTripDetailActivity.this);


                                } else if (flag.equalsIgnoreCase("False")) {
                                    // Every FLAG other than "True" shows the server's MSG as a
                                    // short toast, whichever branch matches.
                                    Toast.makeText(CurrentTripDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else if (flag.equalsIgnoreCase("error")) {
                                    Toast.makeText(CurrentTripDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CurrentTripDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception je) {
                                je.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        // In Volley, NoConnectionError is a subclass of NetworkError. It is
                        // excluded here so that it falls through to its own connection-problem
                        // message further down. Error types not listed here show no message.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                            Toast.makeText(CurrentTripDetailActivity.this, "Oops. Network error!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(CurrentTripDetailActivity.this, "Oops. Server error!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(CurrentTripDetailActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(CurrentTripDetailActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(CurrentTripDetailActivity.this, "Oops. Network connection problem!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(CurrentTripDetailActivity.this, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            // Volley calls this when it builds the POST body, and sends the map as form-encoded
            // fields.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();

                // The saved user id is read at send time and sent as id1, with "-" used when none
                // is stored.
                String savedUSERID = prefrence.getSavedPrefrenceValue(CurrentTripDetailActivity.this, "-", "user_id");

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
                params.put("action_name", action);
                params.put("mobile_number", mobile_number);

                params.put("id1", savedUSERID);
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

        // Adding request to volley request queue
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        // The first attempt times out after 10000 ms. There is one retry, and with a backoff
        // multiplier of 1 its timeout becomes 10000 + 10000 × 1 = 20000 ms. The POST can therefore
        // reach the server twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        queue.add(stringRequest);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    try {

            // Clears old markers so a redraw after a response does not stack new markers on top of
            // earlier ones.
            mMap.clear();

        // The bus marker is drawn only when a latitude has arrived and is not "-". Non-numeric
        // coordinates make parseDouble throw; the outer catch then skips the stop marker and the
        // final zoom as well.
        if(bus_lat != null && !bus_lat.equalsIgnoreCase("-")) {
            LatLng TutorialsPoint1 = new LatLng(Double.parseDouble(bus_lat), Double.parseDouble(bus_lon));
            BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_map_bus);
            Bitmap bM = bitmapdraw.getBitmap();

            // The bus icon is scaled to 90 × 90 pixels before it becomes the marker bitmap.
            Bitmap smallMarker = Bitmap.createScaledBitmap(bM, 90, 90, false);
            String foo=  trip_status;

            // For status "NS" the trip message reads as not started and no bus marker is placed.
            // Any other status shows the server's location text instead.
            if(foo.equalsIgnoreCase("NS")){
                tripMesssge.setText("TRIP HAS NOT STARTED");
                tvBusStopBus.setText("Nearest Bus Stop Location");
            }else{

                tvBusStopBus.setText("Last Bus & Nearest Bus Stop Location:");
                tripMesssge.setText(bus_loc);

                // The string is compared literally, so only exactly "0.0" suppresses the marker. A
                // value such as "0" would still be plotted at 0,0.
                if(!bus_lat.equalsIgnoreCase("0.0")){
                    mMap.addMarker(new MarkerOptions().position(TutorialsPoint1)
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                            .title("Bus Location :").snippet(bus_loc));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(TutorialsPoint1, 10));


                }
            }
        }


            // The stop marker follows the same rules as the bus marker, using a 60 × 60 icon. Its
            // title uses the stop name already written into etNearestStop by the response handler.
            if(bus_stop_lat != null && !bus_stop_lat.equalsIgnoreCase("-")){
            LatLng TutorialsPoint2 = new LatLng(Double.parseDouble(bus_stop_lat),Double.parseDouble(bus_stop_lon));
            BitmapDrawable bitmapdraw1 = (BitmapDrawable)getResources().getDrawable(R.drawable.ic_map_bus_stop);
            Bitmap b1M = bitmapdraw1.getBitmap();
            Bitmap smallMarker1 = Bitmap.createScaledBitmap(b1M, 60, 60, false);
                if(!bus_stop_lat.equalsIgnoreCase("0.0")){
                    mMap.addMarker(new MarkerOptions()
                            .position(TutorialsPoint2)
                            .icon(BitmapDescriptorFactory.fromBitmap(smallMarker1))
                            .title("Nearest Bus Stop: " + etNearestStop.getText().toString()));
                    // The camera jumps to the stop at zoom 5, replacing the bus-centred view set
                    // above, and an animation to the same target then starts.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(TutorialsPoint2, 5));

                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(TutorialsPoint2, 5));
                }

            // Whenever stop coordinates are present, this replaces the label text chosen in the
            // status branch above, so the order of these steps decides what the label finally
            // shows.
            tvBusStopBus.setText("Bus Location :");
        }


        PreferenceManager.getDefaultSharedPreferences(CurrentTripDetailActivity.this);
        // A zoom to level 10 over 2000 ms runs last. It supersedes the zoom-5 animation started
        // above, so the view ends at zoom 10 around the last camera target.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
    }catch (Exception e){
            e.printStackTrace();
        }
    }
}
