/*
 * Shows a route's stops on a Google map and can overlay nearby bus stops fetched from a web
 * service. The stop list arrives as a serialized ArrayList of APPathModel under the "ROUTE_STOP"
 * intent extra. Once the map fragment delivers its map, each stop becomes a marker with a start,
 * end or plain stop icon, the stops are joined by a blue polyline, and the camera moves to the
 * middle stop. The refresh button posts the device's current coordinates through the shared
 * NetworkController, whose reply comes back into onResult, where the app version status is checked
 * before stop markers are added. The googleMap field is set in the map-ready callback and every
 * later map call reads it, so those calls assume the map is already ready.
 */
package aot.com.vscdl.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.dialog.InfoDialog;
import aot.com.vscdl.models.APPathModel;
import aot.com.vscdl.models.MapBusStopModel;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class RoutePathMapActivity extends AppCompatActivity implements OnMapReadyCallback,
        View.OnClickListener, GoogleMap.OnCameraChangeListener, NetworkController.ResultListener,
        RadioGroup.OnCheckedChangeListener {

    ArrayAdapter<String> arrayAdapter;
    private ImageView image_back_btn;
    private SharedPrefrenceManager prefrence = null;
    MapView mMapView;
    /**
     * Set inside the anonymous map-ready callback in onCreate; read by the camera, polyline,
     * marker, info-window and map-type code, none of which checks it for null.
     */
    private GoogleMap googleMap;
    private Button btnPanic;
    private View view;
    private Context context;
    private TextView tvDistanceDuration;
    private ImageView errorIcon;
    ImageView info;
    private RelativeLayout parent;
    private Button vehicleToEmp;
    private Button vehicleToFacility;
    String mobNo1;
    String mobNo2;
    String ccNo;
    String panic_fallback_sms_cc_no;
    String send_panic_no_trip_flag;
    String send_fallback_sms_On_trip_flag;
    String send_fallback_sms_No_trip_flag;
    String send_panic_on_trip_flag;
    String send_panic_sms_on_trip_flag;
    String send_panic_sms_no_trip_flag;
    String driver_no_text;
    private final int PANIC_REQUEST_CODE = 1;
    final Handler handler = new Handler();
    public boolean first = true;
    ArrayList<LatLng> empLatlonWaypoints = null;
    private Button btnRefreshMap;
    SegmentedGroup segmented5;
    private Button btnCurrentLocation;
    private NetworkController controller = NetworkController.getInstance();
    String vehicleId = "", errorMsg = "", refrenceKey = "";
    Timer timer = null;
    /**
     * Ordered stops of the route, read from the intent extra; element 0 is drawn as the trip start
     * and the last element as the trip end.
     */
    ArrayList<APPathModel> routeArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_path_map);

        prefrence = SharedPrefrenceManager.getInstance();
        context = this;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_change_id);
        image_back_btn = (ImageView) findViewById(R.id.image_back_btn);
        image_back_btn.setVisibility(View.GONE);
        // getSupportActionBar is used without a null check, so the activity's theme must supply an
        // action bar.
        getSupportActionBar().setTitle("Map");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        routeArray = (ArrayList<APPathModel>) getIntent().getExtras().getSerializable("ROUTE_STOP");

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Marks the fifth menu item (index 4) as checked, so the bar shows this screen as the
        // active one.
        navigation.getMenu().getItem(4).setChecked(true);
        btnRefreshMap = (Button) findViewById(R.id.btnRefreshMap);
        parent = (RelativeLayout) findViewById(R.id.parent);

        segmented5 = (SegmentedGroup) findViewById(R.id.segmented2);
        RadioButton button21 = (RadioButton) findViewById(R.id.button21);
        RadioButton button22 = (RadioButton) findViewById(R.id.button22);
        // The default choice is checked before the listener is attached, so onCheckedChanged does
        // not fire now, while googleMap is still null.
        segmented5.check(R.id.button21);
        segmented5.setOnCheckedChangeListener(this);

        btnCurrentLocation = (Button) findViewById(R.id.btnCurrentLocation);
        btnCurrentLocation.setOnClickListener(this);

        // The map arrives asynchronously, so every marker, polyline and camera step for the route
        // runs inside this callback rather than directly in onCreate.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                setGoogleDefaultZoomLevel();

                // From API 23 location access is a runtime grant, so the my-location layer is
                // turned on only when fine location is already granted; below 23 the manifest
                // grant is enough. Enabling it without the permission makes the map throw a
                // SecurityException.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(RoutePathMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    mMap.setMyLocationEnabled(true);
                }

                if (routeArray != null) {
                    // This local list shadows the field of the same name, so the points collected
                    // here reach only addLatLonToPolyline and the field keeps its value.
                    ArrayList<LatLng> empLatlonWaypoints = new ArrayList<LatLng>();

                    for (int i = 0; i < routeArray.size(); i++) {
                        BitmapDrawable bitmapdraw = null;
                        // Icon choice by position: index 0 gets the start icon, the last index
                        // gets the end icon, and every other index gets the bus stop icon. A
                        // single-stop route matches index 0 first, so it shows only the start
                        // icon.
                        if (i == 0) {
                            bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_start_trip);
                        } else if (i == routeArray.size() - 1) {
                            bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_end_trip);
                        } else {
                            bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.new_bus_stop);
                        }

                        Bitmap b = bitmapdraw.getBitmap();
                        int height = 60;
                        int width = 60;
                        // Every icon is scaled to 60 by 60 pixels; passing false skips bilinear
                        // filtering when the bitmap is resized.
                        Bitmap empMarker = Bitmap.createScaledBitmap(b, width, height, false);
                        // Latitude and longitude are stored as strings and parsed here, outside
                        // the try block, so a non-numeric value throws out of the callback and
                        // stops the remaining markers and the polyline.
                        LatLng latLng = new LatLng(Double.parseDouble(routeArray.get(i).getP_LAT()), Double.parseDouble(routeArray.get(i).getP_LON()));
                        googleMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromBitmap(empMarker)).snippet("Stop Name : " + routeArray.get(i).getP_NM()));

                        empLatlonWaypoints.add(new LatLng(Double.parseDouble(routeArray.get(i).getP_LAT()), Double.parseDouble(routeArray.get(i).getP_LON())));

                        try {
                            // centre the camera on the middle stop of the route
                            if (i == routeArray.size() / 2) {
                                // Installs the custom info-window adapter before any marker is
                                // tapped, so taps show the stop name in the custom layout.
                                showInfoDialog();
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after the loop so the polyline joins the stops in list order; an empty
                    // list skips the loop and adds a polyline with no points.
                    addLatLonToPolyline(empLatlonWaypoints);
                } else {
                    Toast.makeText(context, "Route stop data not found", Toast.LENGTH_LONG).show();
                }

                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        marker.showInfoWindow();
                        // Returning true consumes the tap, which suppresses the map's default
                        // camera move to the marker. The info window therefore has to be opened
                        // explicitly on the line above.
                        return true;
                    }
                });
            }
        });

        image_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_back_btn.setVisibility(View.GONE);
                finish();
            }
        });

        btnRefreshMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button reuses the bus-stop request; the stops it returns are added
                // next to the route markers, and existing markers stay on the map.
                getVehicleDetails(false);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /**
     * Draws a single 5-pixel blue line through the given points in list order; it does not close
     * the shape from the last point back to the first.
     */
    void addLatLonToPolyline(ArrayList<LatLng> empRouteWayPoints) {
        PolylineOptions options = new PolylineOptions();
        options.addAll(empRouteWayPoints);
        options.width(5).color(Color.BLUE);
        googleMap.addPolyline(options);
    }

    private void setGoogleDefaultZoomLevel() {
        // Fixed starting view applied as soon as the map is ready; the route loop then moves the
        // camera again when it reaches the middle stop.
        LatLng latLng = new LatLng(Double.parseDouble("19.713097"), Double.parseDouble("74.677300"));
        // The literal 04 is octal, which equals 4, a wide zoom level.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 04));
    }

    private BottomNavigationView navigation;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    Intent intent = new Intent(RoutePathMapActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.sheduled_trips:
                    Intent intentSchedule = new Intent(RoutePathMapActivity.this, PlanTripsActivity.class);
                    startActivity(intentSchedule);
                    finish();
                    break;
                case R.id.navigation_notifications:
                    Intent intentFeedback = new Intent(RoutePathMapActivity.this, NotificationActivity.class);
                    startActivity(intentFeedback);
                    finish();
                    break;
                case R.id.navigation_profile:
                    Intent intentProfile = new Intent(RoutePathMapActivity.this, ProfileActivity.class);
                    startActivity(intentProfile);
                    finish();
                    break;
            }
            // Returning false tells BottomNavigationView not to show the tapped item as selected,
            // since this activity finishes anyway.
            return false;
        }
    };

    /**
     * Reads the stored user_id and sends the last known device coordinates from Constants; the
     * sensor fields are all sent as "-".
     */
    void getVehicleDetails(boolean showProgressFlag) {
        String user_id = prefrence.getSavedPrefrenceValue(context, "", "user_id");
        serviseRequest(UrlConstants.POST_URL_MAP_BUS_STOP, "MAP BUS STOP", String.valueOf(Constants.current_latitude), String.valueOf(Constants.current_longitude), "-", "-", "-", "-", user_id);
    }

    /**
     * The request code travels with the request and comes back in onResult, which uses it to
     * choose a branch; only POST_URL_MAP_BUS_STOP is handled there.
     */
    public void serviseRequest(int requstCode, String servieName, String slat, String slong, String stemperature, String fuel_level, String door_action, String tilt_action, String user_id) {
        String mob_no = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
        String vendor_id = "VSCDL";
        // params takes its values by position, so the named values must stay at their current
        // slots; every unused slot is filled with "-".
        HashMap<String, String> map = controller.params(context, vendor_id, vendor_id, servieName, mob_no, user_id,
                "-", "-", slat, slong, stemperature, fuel_level, door_action, "-", "-", "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", tilt_action, "-", "-", "-", "-");
        // Connectivity is checked first. Offline, nothing is sent, no result is delivered to
        // onResult, and only a snackbar is shown.
        boolean status = CheckNetworkState.isOnline(this);

        if (status) {
            // This activity is passed as the ResultListener, so the response or the error is
            // delivered to onResult.
            NetworkController.getInstance().connect(this, requstCode, Request.Method.POST, map, this);
        } else {
            try {
                Snackbar snackbar = Snackbar.make(parent, "No internet connectivity,Try again!", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                View snackbarView = snackbar.getView();
                // Looks up the snackbar's message view by its design-library id to make the text
                // white; the try block keeps any failure in this styling from crashing the screen.
                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected FragmentManager fragmentManager;

    @Override
    public void onResult(int requestCode, boolean status, JSONObject jObj, VolleyError error, ProgressDialog progDialog) {
        // On success the progress dialog is hidden before parsing, so it goes away even when the
        // reply cannot be read.
        if (status == true) {
            hideProgressBar(progDialog);
            switch (requestCode) {
                case UrlConstants.POST_URL_MAP_BUS_STOP:
                    Log.e("vity", "onResuMainActilt() called 2");
                    try {
                        // getString throws JSONException when FLAG, MSG or VERSION_STATUS is
                        // missing; the catch below then skips all marker work.
                        String FLAG = jObj.getString("FLAG");
                        String MSG = jObj.getString("MSG");
                        String VERSION_STATUS = jObj.getString("VERSION_STATUS");

                        // "OLD" only offers an update: the Now/Later dialog is shown and
                        // processing continues to the FLAG check. "EXPIRED" opens the store,
                        // finishes the activity and returns before any stop is drawn.
                        if (VERSION_STATUS.equalsIgnoreCase("OLD")) {
                            InfoDialog dialog = null;
                            try {
                                dialog = new InfoDialog(this, this.getResources().getString(R.string.version_title),
                                        this.getResources().getString(R.string.version_message), "Now", "Later", false) {
                                    @Override
                                    public void onOk(int id) {
                                        // Only id 1 opens the store; any other id dismisses the
                                        // dialog with no further action.
                                        if (id == 1) {
                                            Constants.launchMarket(RoutePathMapActivity.this);
                                        }
                                    }
                                };
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.show();
                        } else if (VERSION_STATUS.equalsIgnoreCase("EXPIRED")) {
                            Constants.launchMarket(context);
                            finish();
                            Toast.makeText(this, MSG, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Markers are added only when FLAG is "TRUE"; "FALSE" and "ERROR" each
                        // show MSG in an alert, and any other value does nothing.
                        if (FLAG.equalsIgnoreCase("TRUE")) {
                            ArrayList<MapBusStopModel> stopModelArrayList = MapBusStopModel.getModels(jObj);
                            MapBusStopModel.getModels(jObj);

                            int size = stopModelArrayList.size();

                            for (int i = 0; i < size; i++) {
                                BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.new_bus_stop);
                                Bitmap b = bitmapdraw.getBitmap();
                                int height = 60;
                                int width = 60;
                                Bitmap empMarker = Bitmap.createScaledBitmap(b, width, height, false);
                                LatLng latLng = new LatLng(Double.parseDouble(stopModelArrayList.get(i).lat), Double.parseDouble(stopModelArrayList.get(i).lon));
                                googleMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .icon(BitmapDescriptorFactory.fromBitmap(empMarker)).snippet("Stop Name : " + stopModelArrayList.get(i).stop_name));
                                showInfoDialog();
                                // The camera moves to every stop in turn, so it ends on the last
                                // stop of the reply at zoom 14; an empty reply leaves the camera
                                // where it was.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                            }
                        } else if (FLAG.equalsIgnoreCase("FALSE")) {
                            Constants.showAlertDialog(RoutePathMapActivity.this, "Alert", MSG);
                        } else if (FLAG.equalsIgnoreCase("ERROR")) {
                            Constants.showAlertDialog(RoutePathMapActivity.this, "Alert", MSG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressBar(progDialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        } else {
            // Timeouts are told apart by the error's string form and show that text; every other
            // failure shows a generic message. Both cases close the screen.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                Toast.makeText(RoutePathMapActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                hideProgressBar(progDialog);
                finish();
            } else {
                Toast.makeText(RoutePathMapActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                hideProgressBar(progDialog);
                finish();
            }
        }
    }

    /**
     * Does nothing when the dialog is null or no longer showing, so onResult can call it more than
     * once on the same path.
     */
    public void hideProgressBar(ProgressDialog pdialog) {
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCurrentLocation:
                // Uses the coordinates cached in Constants rather than asking the map's location
                // layer, and animates to street-level zoom 15.
                LatLng latLng = new LatLng(Constants.current_latitude, Constants.current_longitude);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                break;
        }
    }

    public void showInfoDialog() {
        // Each call replaces the map's single info-window adapter, so calling it once per marker
        // has the same effect as calling it once.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker arg0) {
                // Returning null keeps the default window frame and bubble, and the map then asks
                // getInfoContents for the inner view.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                View v = getLayoutInflater().inflate(R.layout.marker, null);

                TextView tvLocality = (TextView) v.findViewById(R.id.info);
                // The layout's second text view is hidden, so the window shows only the snippet,
                // which is set to "Stop Name : ..." when each marker is created.
                TextView tv = (TextView) v.findViewById(R.id.txt_rto_no);
                tv.setVisibility(View.GONE);
                tvLocality.setText(marker.getSnippet());
                return v;

            }
        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default; the extra finish has no
        // further effect.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action bar's up arrow, enabled in onCreate, closes this screen like the back
            // button does.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // button21 is normal road tiles and button22 is hybrid satellite-with-labels; any other id
        // leaves the map type unchanged.
        switch (checkedId) {
            case R.id.button21:
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case R.id.button22:
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
        }
    }

    /**
     * Has an empty body, and no listener registration with the map appears in this activity, so
     * camera moves trigger no behaviour here.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }
}
