/*
 * Shows bus stops on an embedded map. Once the map view delivers its map, the camera goes to a
 * fixed starting point, and a bus-stop request is posted with the stored device coordinates and
 * the saved user id. The reply arrives in onResult, which checks the app version status, then
 * clears the map and draws one scaled marker per returned stop, with the stop name as the snippet
 * shown by a custom info window. A refresh button repeats the request, a current-location button
 * animates the camera to the stored position, and a segmented control switches between normal and
 * hybrid map types. The googleMap field is shared by all of these and stays null until the
 * asynchronous map callback runs.
 */
package aot.com.vscdl.fragments;

import android.Manifest;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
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
 * The fragment itself is the network result listener, the click listener for the current-location
 * button and the checked-change listener for the map-type control.
 */
public class ViewOnMapEtaFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraChangeListener, NetworkController.ResultListener, RadioGroup.OnCheckedChangeListener {
    final Handler handler = new Handler();
    public boolean first = true;
    protected FragmentManager fragmentManager;
    ArrayAdapter<String> arrayAdapter;
    MapView mMapView;
    ImageView info;
    String driver_no_text;
    String mobNo2;
    String ccNo;
    String mobNo1;
    BottomNavigationView navigation;
    String send_panic_on_trip_flag;
    String send_fallback_sms_No_trip_flag;
    String send_panic_no_trip_flag;
    String send_fallback_sms_On_trip_flag;
    String send_panic_sms_on_trip_flag;
    String send_panic_sms_no_trip_flag;
    String panic_fallback_sms_cc_no;
    private SharedPrefrenceManager prefrence = null;
    private ImageView image_back_btn;
    private GoogleMap googleMap;
    private Context context;
    private View view;
    private ImageView errorIcon;
    private Button btnRefreshMap;
    private RelativeLayout parent;
    private TextView tvDistanceDuration;
    private Button vehicleToEmp;
    private Button vehicleToFacility;
    private Button btnPanic;
    private Button btnCurrentLocation;
    private final int PANIC_REQUEST_CODE = 1;
    ArrayList<LatLng> empLatlonWaypoints = null;
    /**
     * A shared NetworkController instance, used here to build the request parameter map.
     */
    private NetworkController controller = NetworkController.getInstance();
    String vehicleId = "";
    String errorMsg = "";
    String refrenceKey = "";
    Timer timer = null;
    SegmentedGroup segmented5;

    public ViewOnMapEtaFragment() {
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_view_on_map, container, false);
        context = getActivity();
        {
            // The layout's back button and bottom navigation are hidden while this fragment shows
            // it.
            image_back_btn = (ImageView) view.findViewById(R.id.image_back_btn);
            image_back_btn.setVisibility(View.GONE);
            view.findViewById(R.id.navigation).setVisibility(View.GONE);
        }
        mMapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMapAsync or any other
        // lifecycle call is forwarded to it.
        mMapView.onCreate(savedInstanceState);
        btnRefreshMap = (Button) view.findViewById(R.id.btnRefreshMap);
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        segmented5 = ((SegmentedGroup) view.findViewById(R.id.segmented2));
        RadioButton btn21 = (RadioButton) view.findViewById(R.id.button21);
        RadioButton btn22 = (RadioButton) view.findViewById(R.id.button22);
        // The default is checked before the listener is attached, so this initial check does not
        // run onCheckedChanged.
        segmented5.check(R.id.button21);
        segmented5.setOnCheckedChangeListener(this);
        btnCurrentLocation = (Button) view.findViewById(R.id.btnCurrentLocation);
        btnCurrentLocation.setOnClickListener(this);
        prefrence = SharedPrefrenceManager.getInstance();
        // The lifecycle overrides below forward later resumes, pauses and the destroy; this first
        // onResume has to happen here for the map to render.
        mMapView.onResume();
        try {
            // Initialising the maps library prepares factories such as BitmapDescriptorFactory
            // used later for marker icons; a failure is only printed and setup continues.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This callback runs later on the main thread, so googleMap is null until then; onClick
        // and onCheckedChanged check for that.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                setGoogleDefaultZoomLevel();
                // From API 23 the location layer is enabled only if fine location is granted at
                // this moment, because setMyLocationEnabled throws a SecurityException without it;
                // below API 23 the permission is granted at install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        googleMap.setMyLocationEnabled(true);
                    }
                } else {
                    googleMap.setMyLocationEnabled(true);
                }
                // The first request is sent only from here, once the map exists, because onResult
                // draws straight onto googleMap.
                getVehicleDetails(true);
                // Returning true consumes the click, so the map's default marker handling is
                // skipped and only the info window is shown.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        marker.showInfoWindow();
                        return true;
                    }
                });
            }
        });

        btnRefreshMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the same bus-stop request with the current stored coordinates.
                getVehicleDetails(false);
            }
        });
        return view;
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
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the MapView so the map keeps drawing after the
        // fragment comes back.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards destroy so the MapView can release its map resources.
        mMapView.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
    }

    private void setGoogleDefaultZoomLevel() {
        // A fixed starting point at zoom 4, a wide view, until markers arrive and move the camera
        // closer.
        LatLng latLng = new LatLng(Double.parseDouble("19.713097"), Double.parseDouble("74.677300"));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 4.0f));
    }

    void getVehicleDetails(boolean showProgress) {
        // The saved user id defaults to an empty string when none has been stored.
        String user_id = prefrence.getSavedPrefrenceValue(context, "", "user_id");
        // The stored coordinates are converted with String.valueOf, so 18.5 is sent as "18.5"; the
        // departure time, SLON, DLON and schedule flag are sent as "-".
        serviseRequest(UrlConstants.POST_URL_MAP_BUS_STOP, "MAP BUS STOP", String.valueOf(Constants.current_latitude), String.valueOf(Constants.current_longitude), "-", "-", "-", "-", user_id);
    }

    /**
     * Builds the full parameter map and posts it only when the device is online; the reply comes
     * back asynchronously in onResult with the same request code. When offline, only a snackbar is
     * shown.
     */
    public void serviseRequest(int requestcode, String REQTYPE, String LAT, String LON, String DEPT_TIME, String SLON, String DLON, String SCHEDULE_FLAG, String USER_ID) {
        String PROV_ID = "VSCDL";
        String PROV_CODE = "VSCDL";
        // The mobile number defaults to "-" when none is saved.
        String USER_MOBILE_NO = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
        // controller.params takes its values by position, so each argument must stay in its slot;
        // every unused field is filled with "-".
        HashMap<String, String> params = controller.params(context, PROV_ID, PROV_CODE, REQTYPE, USER_MOBILE_NO, USER_ID, "-", "-", LAT, LON, DEPT_TIME, SLON, DLON, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", SCHEDULE_FLAG, "-", "-", "-", "-");
        if (CheckNetworkState.isOnline(getActivity())) {
            NetworkController.getInstance().connect(getActivity(), requestcode, Request.Method.POST, params, this);
        } else {
            try {
                // The snackbar is anchored to the parent layout; any failure while building or
                // showing it is only printed.
                Snackbar snackbar = Snackbar
                        .make(parent, "No internet connectivity,Try again!", Snackbar.LENGTH_LONG);
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                // The snackbar's text view is looked up by the support design library's id so its
                // text can be recolored white.
                TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(int requestcode, boolean result, JSONObject responsemesg, VolleyError error, ProgressDialog progressDialog) {
        if (result) {
            hideProgressBar(progressDialog);
            if (requestcode == UrlConstants.POST_URL_MAP_BUS_STOP) {
                Log.e("vity", "onResuMainActilt() called 2");
                try {
                    // getString throws JSONException when a key is absent, so a reply missing
                    // FLAG, MSG or VERSION_STATUS jumps to the catch and draws no markers.
                    String FLAG = responsemesg.getString("FLAG");
                    String MSG = responsemesg.getString("MSG");
                    String VERSION_STATUS = responsemesg.getString("VERSION_STATUS");
                    // OLD shows a Now/Later prompt, where id 1 opens the store listing, and
                    // processing still continues to FLAG. EXPIRED opens the store, shows MSG and
                    // returns without drawing anything.
                    if (VERSION_STATUS.equalsIgnoreCase("OLD")) {
                        InfoDialog dialog = null;
                        try {
                            dialog = new InfoDialog(context, getResources().getString(R.string.version_title), getResources().getString(R.string.version_message), "Now", "Later", false) {
                                @Override
                                public void onOk(int id) {
                                    if (id == 1) {
                                        Constants.launchMarket(ViewOnMapEtaFragment.this.context);
                                    }
                                }
                            };
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.show();
                    } else if (VERSION_STATUS.equalsIgnoreCase("EXPIRED")) {
                        Constants.launchMarket(context);
                        Toast.makeText(context, MSG, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // FLAG is compared ignoring case; a value other than TRUE, FALSE or ERROR
                    // leads to no action.
                    if (FLAG.equalsIgnoreCase("TRUE")) {
                        ArrayList<MapBusStopModel> data = MapBusStopModel.getModels(responsemesg);
                        ArrayList<MapBusStopModel> data1 = MapBusStopModel.getModels(responsemesg);
                        // Clearing first removes the previous markers, so a refresh does not stack
                        // duplicates.
                        googleMap.clear();
                        for (int i = 0; i < data.size(); i++) {
                            BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.new_bus_stop);
                            Bitmap b = bitmapdraw.getBitmap();
                            // Each stop icon is scaled to 60 by 60 pixels without filtering.
                            Bitmap smallMarker = Bitmap.createScaledBitmap(b, 60, 60, false);
                            // lat and lon arrive as strings. A value that does not parse throws
                            // NumberFormatException, which the general catch prints; the loop
                            // stops there, but markers already added stay on the map.
                            LatLng latLng = new LatLng(Double.parseDouble(data.get(i).lat), Double.parseDouble(data.get(i).lon));
                            googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)).
                                    snippet("Stop Name : " + data.get(i).stop_name));
                            showInfoDialog();
                            // The camera moves on every iteration, so it ends on the last stop at
                            // zoom 13; with three stops it is centred on the third.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                        }
                    } else if (FLAG.equalsIgnoreCase("FALSE")) {
                        Constants.showAlertDialog(context, "Alert", MSG);
                    } else if (FLAG.equalsIgnoreCase("ERROR")) {
                        Constants.showAlertDialog(context, "Alert", MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressBar(progressDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // This matches only when the error's toString is the bare class name, which Throwable
            // produces when there is no message; that text is shown. Any other error shows a
            // generic message. Both paths dismiss the dialog.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                hideProgressBar(progressDialog);
            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                hideProgressBar(progressDialog);
            }
        }
    }

    /**
     * Dismisses only a non-null dialog that is still showing, so a second call after dismissal
     * does nothing.
     */
    public void hideProgressBar(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Animates to the stored device coordinates at zoom 15; the click is ignored while the map
        // is not ready.
        if (i == R.id.btnCurrentLocation) {
            LatLng latLng = new LatLng(Constants.current_latitude, Constants.current_longitude);
            if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
        }
    }

    public void showInfoDialog() {
        // Returning null from getInfoWindow keeps the default window frame and fills it with the
        // view from getInfoContents.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(com.google.android.gms.maps.model.Marker arg0) {
                return null;
            }
            @Override
            public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                // The marker layout is inflated fresh for each info window; its second text view
                // is hidden and the first shows the marker's snippet, such as "Stop Name : "
                // followed by the stop name.
                View v = getLayoutInflater().inflate(R.layout.marker, null);
                TextView tvChallanNo1 = (TextView) v.findViewById(R.id.info);
                TextView txt_rto_no = (TextView) v.findViewById(R.id.txt_rto_no);
                txt_rto_no.setVisibility(View.GONE);
                tvChallanNo1.setText(marker.getSnippet());
                return v;
            }
        });
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, or a change before the map is ready, leaves the map type unchanged.
        if (googleMap == null) return;
        // button21 selects the normal map type and button22 selects hybrid.
        switch (checkedId) {
            case R.id.button21:
                this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case R.id.button22:
                this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
        }
    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }
}
