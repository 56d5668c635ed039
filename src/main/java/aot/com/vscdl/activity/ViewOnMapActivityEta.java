/*
 * Shows bus stops near the user on a Google map, with a segmented control to switch map type and a
 * bottom bar to other screens. When the map fragment reports the map is ready, the anonymous
 * callback stores the map, sets a wide default camera, turns on the my-location layer if allowed
 * and sends the first bus-stop request. The request carries the stored user id, mobile number and
 * the static current coordinates in Constants, and goes out only when a network check passes. The
 * reply returns through onResult, which checks the app version status, then clears the map and
 * draws one marker per stop. All map work shares the googleMap field, which stays null until the
 * map callback runs.
 */
package aot.com.vscdl.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the activity, the class is its own map, click, camera, network-result and
 * radio-group listener; which of these callbacks it actually receives depends on where it is
 * registered in onCreate and serviseRequest.
 */
public class ViewOnMapActivityEta extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraChangeListener, NetworkController.ResultListener, RadioGroup.OnCheckedChangeListener {

    ArrayAdapter<String> arrayAdapter;
    private RelativeLayout parent;
    private Context context;
    private View view;
    private GoogleMap googleMap;
    private SharedPrefrenceManager prefrence = null;
    final Handler handler = new Handler();
    SegmentedGroup segmented5;
    public boolean first = true;
    private final int PANIC_REQUEST_CODE = 1;
    ArrayList<LatLng> empLatlonWaypoints = null;
    private Button btnPanic;
    ImageView info;
    MapView mMapView;
    String driver_no_text;
    private Button btnRefreshMap;
    String send_panic_on_trip_flag, send_panic_sms_on_trip_flag, send_panic_no_trip_flag,
            send_panic_sms_no_trip_flag, send_fallback_sms_No_trip_flag, send_fallback_sms_On_trip_flag,
            mobNo1, mobNo2, panic_fallback_sms_cc_no, ccNo;
    private Button vehicleToEmp;
    private Button vehicleToFacility;
    private Button btnCurrentLocation;
    private TextView tvDistanceDuration;
    private ImageView errorIcon;
    /**
     * Shared network singleton, used both to build the request parameter map and to send the
     * request.
     */
    private NetworkController controller = NetworkController.getInstance();
    String vehicleId = "", errorMsg = "", refrenceKey = "";
    private ImageView image_back_btn;
    Timer timer = null;
    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_view_on_map);

        prefrence = SharedPrefrenceManager.getInstance();
        context = this;

        // The fragment is only looked up here; the map itself is delivered later through
        // getMapAsync.
        SupportMapFragment supportMapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map_change_id);
        image_back_btn = ((ImageView) this.findViewById(R.id.image_back_btn));
        image_back_btn.setVisibility(View.GONE);

        getSupportActionBar().setTitle("Nearest Bus Stop");

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Marks the fifth bottom-navigation item as the current screen; the listener below only
        // handles other item ids.
        navigation.getMenu().getItem(4).setChecked(true);
        btnRefreshMap = (Button) findViewById(R.id.btnRefreshMap);

        parent = (RelativeLayout) findViewById(R.id.parent);


        segmented5 = (SegmentedGroup) findViewById(R.id.segmented2);
        RadioButton button21 = (RadioButton) findViewById(R.id.button21);
        RadioButton button22 = (RadioButton) findViewById(R.id.button22);

        // The initial check is made before the listener is attached, so it does not reach
        // onCheckedChanged; the map keeps its normal type.
        segmented5.check(R.id.button21);
        segmented5.setOnCheckedChangeListener(this);


        btnCurrentLocation = (Button) findViewById(R.id.btnCurrentLocation);
        btnCurrentLocation.setOnClickListener(this);


        // Everything that needs the map starts inside this callback, because googleMap is null
        // until it runs.
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                ViewOnMapActivityEta.this.googleMap = googleMap;

                // Gives a zoom-4 overview around a fixed point until a successful reply moves the
                // camera to the stops.
                setGoogleDefaultZoomLevel();

                // From API 23 location is a runtime permission; if it has not been granted the
                // my-location layer stays off, and no permission request is made here.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(ViewOnMapActivityEta.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        googleMap.setMyLocationEnabled(true);
                    }
                } else {
                    googleMap.setMyLocationEnabled(true);
                }

                // The first request is sent only now, since onResult calls googleMap.clear() and
                // needs the map to exist.
                getVehicleDetails(true);

                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        marker.showInfoWindow();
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
                // A refresh sends the same request again with whatever coordinates Constants holds
                // at that moment.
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

    /**
     * Only stores the map; the activity is never passed to getMapAsync here, as the anonymous
     * callback in onCreate is used instead.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    private void setGoogleDefaultZoomLevel() {
        LatLng latLngHome = new LatLng(Double.parseDouble("19.713097"), Double.parseDouble("74.677300"));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngHome, 4));
    }


    /**
     * The user id defaults to an empty string when none is saved; the other request fields that do
     * not apply are sent as "-".
     */
    void getVehicleDetails(boolean createmarkerForFirstTime) {

        String user_id = "";

        user_id = prefrence.getSavedPrefrenceValue(this, "", "user_id");
        serviseRequest(UrlConstants.POST_URL_MAP_BUS_STOP, "MAP BUS STOP", String.valueOf(Constants.current_latitude), String.valueOf(Constants.current_longitude),
                "-", "-", "-", "-", user_id);
    }


    /////////////// Service Request////////

    public void serviseRequest(int requestCode, String action, String lat, String lon, String
            sub_category, String vehical_id, String trip_update_by, String trip_id, String user_id) {
        // Falls back to "-" when no mobile number is stored.
        String userMobNo = "-";
        userMobNo = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");

        // params takes its values by position, so each "-" keeps a slot in place; inserting or
        // removing one shifts every later field, including where trip_id lands.
        HashMap<String, String> params = controller.params(this, "VSCDL", "VSCDL", action, userMobNo,
                user_id, "-", "-", lat, lon, sub_category, vehical_id, trip_update_by, "-", "-", "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", trip_id, "-", "-", "-", "-");

        // When offline nothing is sent and onResult is not called for this request; the user only
        // sees the snackbar.
        if (CheckNetworkState.isOnline(ViewOnMapActivityEta.this)) {
            NetworkController.getInstance().connect(ViewOnMapActivityEta.this, requestCode,
                    Request.Method.POST, params, ViewOnMapActivityEta.this);
        } else {
            try {
                Snackbar snackbar = Snackbar
                        .make(parent, "No internet connectivity,Try again!", Snackbar.LENGTH_LONG).setAction("RETRY",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                // Changing action button text color
                snackbar.setActionTextColor(Color.RED);
                // Changing message text color
                View sbView = snackbar.getView();
                // snackbar_text is the message view inside the design-library Snackbar layout,
                // recoloured so it stays readable.
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    ////////Volley Result Part//////

    @Override
    public void onResult(int responseCode, boolean isSuccess, JSONObject response, VolleyError error, ProgressDialog dialog) {

        // On success the progress dialog is dismissed before parsing, so it closes even when the
        // response code is not handled below.
        if (isSuccess) {
            hideProgressBar(dialog);
            // Only the bus-stop response is handled; any other response code is ignored.
            if (responseCode == UrlConstants.POST_URL_MAP_BUS_STOP) {

                Log.e("vity", "onResuMainActilt() called 2");

                try {

                    // getString throws JSONException if a key is missing; that skips all drawing
                    // and ends in the catch below.
                    String flag = response.getString("FLAG");
                    String msg = response.getString("MSG");
                    String versionstatus = response.getString("VERSION_STATUS");

                    // The version check runs first. With OLD the update dialog is shown and
                    // processing goes on to the flag; with EXPIRED the store is opened and the
                    // activity finishes without drawing anything.
                    if (versionstatus.equalsIgnoreCase("OLD")) {

                        InfoDialog dialog1 = null;
                        try {
                            dialog1 = new InfoDialog(context, getResources().getString(R.string.version_title),
                                    getResources().getString(R.string.version_message), "Now","Later", false) {
                                @Override
                                public void onOk(int button) {
                                    // Only button value 1 opens the market listing.
                                    if (button == 1) {
                                        Constants.launchMarket(context);
                                    }
                                }
                            };
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dialog1.show();
                    } else if (versionstatus.equalsIgnoreCase("EXPIRED")) {
                        Constants.launchMarket(context);
                        finish();
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // FLAG is compared case-insensitively. TRUE draws the stops, while FALSE and
                    // ERROR both show MSG in an alert; any other value leaves the map as it was.
                    if (flag.equalsIgnoreCase("TRUE")) {


                        ArrayList<MapBusStopModel> array_MapBusStopModels = MapBusStopModel.getModels(response);
                        MapBusStopModel.getModels(response);
                        // Clearing first makes a refresh replace the earlier markers instead of
                        // adding duplicates on top of them.
                        googleMap.clear();

                        for (int i = 0; i < array_MapBusStopModels.size(); i++) {
                            // The stop icon is decoded and scaled to 60 by 60 pixels for each
                            // marker, without filtering.
                            BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.new_bus_stop);
                            Bitmap b = bitmapdraw.getBitmap();
                            Bitmap smallMarker = Bitmap.createScaledBitmap(b, 60, 60, false);

                            // lat and lon arrive as strings; a value that cannot be parsed throws
                            // NumberFormatException, which the generic catch logs, leaving the
                            // markers added so far on the map.
                            LatLng location = new LatLng(Double.parseDouble(array_MapBusStopModels.get(i).lat),
                                    Double.parseDouble(array_MapBusStopModels.get(i).lon));
                            googleMap.addMarker(new MarkerOptions().position(location)
                                    .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
                                    .snippet("Stop Name : " + array_MapBusStopModels.get(i).stop_name));
                            // Installs the custom info-window adapter, so marker snippets are
                            // shown through the marker layout.
                            showInfoDialog();

                            // The camera jumps to each stop in turn at zoom 13, so after the loop
                            // it rests on the last stop; with an empty list it stays where it was,
                            // on an empty map.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));
                        }

                    } else if (flag.equalsIgnoreCase("FALSE"))

                    {
                        Constants.showAlertDialog(context, "Alert", msg);
                    } else if (flag.equalsIgnoreCase("ERROR")) {

                        Constants.showAlertDialog(context, "Alert", msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressBar(dialog);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {

            // Throwable.toString returns just the class name when there is no message, so this
            // matches only a message-less TimeoutError. Both branches hide the dialog and close
            // the activity.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                Toast.makeText(ViewOnMapActivityEta.this, error.toString(), Toast.LENGTH_SHORT).show();
                hideProgressBar(dialog);
                finish();
            } else {
                Toast.makeText(ViewOnMapActivityEta.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                hideProgressBar(dialog);
                finish();
            }
        }
    }

    /**
     * Checks for null and for isShowing, so it can be called more than once for the same dialog.
     */
    public void hideProgressBar(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only btnCurrentLocation has this activity as its click listener.
        switch (v.getId()) {
            case R.id.btnCurrentLocation: {
                LatLng position = new LatLng(Constants.current_latitude, Constants.current_longitude);
                // The map may not be ready yet, so the tap does nothing until it is; otherwise the
                // camera animates to the stored coordinates at street-level zoom 15.
                if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
                break;
            }
        }
    }

    public void showInfoDialog() {
        // Returning null from getInfoWindow keeps the default window frame and fills it with the
        // view from getInfoContents.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override

            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // Inflated with no parent, so the map sizes and draws the view itself.
                View v = getLayoutInflater().inflate(R.layout.marker, null);

                TextView snippetDetails = (TextView) v.findViewById(R.id.info);
                TextView driver_no_txt = (TextView) v.findViewById(R.id.txt_rto_no);
                // The number field in the marker layout is hidden, so only the stop-name snippet
                // is shown.
                driver_no_txt.setVisibility(view.GONE);
                snippetDetails.setText(marker.getSnippet());

                return v;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; the activity finishes only after the user confirms in the
        // dialog, and "No" just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Bottom bar set up in onCreate; its selection handling is in the listener below.
     */
    BottomNavigationView navigation;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each handled item opens its screen and finishes this one, so the map screen is not
            // left on the back stack; other ids do nothing.
            switch (item.getItemId()) {
                case R.id.navigation_home: {
                    Intent intent_home = new Intent(ViewOnMapActivityEta.this, HomeActivity.class);
                    startActivity(intent_home);
                    finish();
                    break;
                }

                case R.id.navigation_notifications: {
                    Intent intent_profile = new Intent(ViewOnMapActivityEta.this, NotificationActivity.class);
                    startActivity(intent_profile);
                    finish();

                    break;
                }
                case R.id.navigation_profile: {
                    Intent intent_profile = new Intent(ViewOnMapActivityEta.this, ProfileActivity.class);
                    startActivity(intent_profile);
                    finish();
                    break;
                }

                case R.id.sheduled_trips: {
                    Intent intent_shedule = new Intent(ViewOnMapActivityEta.this, PlanTripsActivity.class);
                    startActivity(intent_shedule);
                    finish();

                    break;
                }
            }

            // Returning false means the tapped item is not shown as selected, which does not
            // matter for handled items because this activity finishes anyway.
            return false;
        }

    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first segment selects the normal map and the second the hybrid map. Other ids, and
        // any change before the map is ready, are ignored.
        if (googleMap == null) return;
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
     * Camera movements get no handling here.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {


    }
}
