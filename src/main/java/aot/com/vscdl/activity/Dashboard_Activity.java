/*
 * Runs the home dashboard fragment. It holds a trip-search form (from, to, date, time), shortcut
 * tiles, and three horizontal lists: locally stored notifications, favourite routes and recent
 * searches. onCreateView wires the views, sends the dashboard request (id 18) and builds the Gps
 * helper. The request result fills favourites, recent searches and the planned-trip count, and can
 * prompt an app update. Before each search screen is opened, the chosen date and time are written
 * to shared preferences. onStart/onStop register and unregister the push receiver and start and
 * stop GPS, and they depend on the context and gps fields that onCreateView sets.
 */
package aot.com.vscdl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.FavouritesRouteRecyclerViewAdapter;
import aot.com.vscdl.adapter.NotificationRouteRecyclerViewAdapter;
import aot.com.vscdl.adapter.ResentSearchRecyclerViewAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.database.DBAdapter;
import aot.com.vscdl.dialog.InfoDialog;
import aot.com.vscdl.models.FavouriteRoutesModel;
import aot.com.vscdl.models.NotificationModel;
import aot.com.vscdl.models.RecentSearcheModel;
import aot.com.vscdl.models.RunningRoutesModel;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.util.Gps;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetworkController calls back into onResult through ResultListener. The View.OnClickListener side
 * handles the tiles and the feedback and invite buttons, telling them apart by view id in onClick.
 */
public class Dashboard_Activity extends Fragment implements NetworkController.ResultListener,View.OnClickListener{

    private TextView btnJourneyPlanner,btnAlert,btnFindBus,btnPlannedTrips,txtCountbtnAlert,txtCountPlannedTrips,txtVersionCode;
    private LinearLayout ll_bus_stop,llRouteNo,linBtnJourneyPlanner,linbtnPlannedTrips,linfindBus,lintxtCountbtnAlert;
    CustomTextView textFrom,textTo,textdate,textTime;
    private RelativeLayout layoutOrigin,layoutDestination,relCalederDate,relCalederTime;
    RelativeLayout relPIS;
    private Button btnOk,btnFeedback,btnInviteFriends;
    private SharedPrefrenceManager prefrence;
    private TextView userName;

    private RelativeLayout parent;
    /**
     * The singleton is kept here to build request params, while serviseRequest fetches the
     * instance again for the actual connect call.
     */
    private NetworkController controller = NetworkController.getInstance();

    /**
     * One list that setDataToList and adddata both clear and refill. Each refill is wrapped in a
     * new adapter, so the adapter never sees the list change under it.
     */
    ArrayList<NotificationModel> notiArray=new ArrayList<NotificationModel>();
    NotificationRouteRecyclerViewAdapter notificationRecyclerViewAdapter;

    ArrayList<NotificationModel> recentSearcheModels=new ArrayList<NotificationModel>();
    ResentSearchRecyclerViewAdapter resentSearchRecyclerViewAdapter;

    RecyclerView recyclerview_notification,recyclerview_favourites_routes,recyclerview_recent_search;
    RecyclerView.LayoutManager RecyclerViewLayoutManager,RecyclerViewLayoutManager1,RecyclerViewLayoutManager2;
    ArrayList<String> Number;
    FavouritesRouteRecyclerViewAdapter RecyclerViewHorizontalAdapter;
    LinearLayoutManager HorizontalLayout,HorizontalLayout1,HorizontalLayout2;
    /**
     * All three item touch listeners share these two fields, so each tap overwrites the child view
     * and position left by the last tap on any list.
     */
    View ChildView;
    int RecyclerViewItemPosition;
    private Context context;
    /**
     * Holds the date text as converted by Constants.getCurrentDate. It is recomputed from textdate
     * just before each search screen is launched, so it always follows the date shown on screen.
     */
    String convertedDate;
    ScrollView scroll;

    /**
     * The four request codes are distinct (1 to 4) so that onActivityResult can tell which picker
     * answered and which text view to update.
     */
    private int REQUEST_FORM_FROM = 1;
    private int REQUEST_FORM_TO = 2;
    private int REQUEST_DATE = 3;
    private int REQUEST_TIME = 4;
    private ImageView imgSwap;
    boolean swapText = true;
    /**
     * Built in onCreateView. It is started and stopped only in onStart and onStop, and only while
     * coarse location permission is granted.
     */
    private Gps gps;

    /**
     * Inflates the dashboard, wires every view and click handler, sends the dashboard request,
     * loads notifications from the database, sets up the GPS helper and then asks about the GPS
     * setting. Several later lifecycle methods use context, prefrence and gps, so this method has
     * to run before them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dash, container, false);

        prefrence=SharedPrefrenceManager.getInstance();
        // The host activity is stored once and used as the Context for intents, preferences, the
        // database and dialogs throughout the fragment.
        context=getActivity();

        btnJourneyPlanner=(TextView)rootView.findViewById(R.id.btnJourneyPlanner);
        btnPlannedTrips=(TextView)rootView.findViewById(R.id.btnPlannedTrips);
        txtVersionCode=(TextView)rootView.findViewById(R.id.txtVersionCode);
        txtCountPlannedTrips=(TextView)rootView.findViewById(R.id.txtCountPlannedTrips);
        txtCountbtnAlert=(TextView)rootView.findViewById(R.id.txtCountbtnAlert);
        btnAlert=(TextView)rootView.findViewById(R.id.btnAlert);
        btnFeedback=(Button)rootView.findViewById(R.id.btnFeedback);
        btnInviteFriends=(Button)rootView.findViewById(R.id.btnInviteFriends);
        userName=(TextView)rootView.findViewById(R.id.userName);

        recyclerview_notification=(RecyclerView) rootView.findViewById(R.id.recyclerview_notification);
        recyclerview_favourites_routes=(RecyclerView) rootView.findViewById(R.id.recyclerview_favourites_routes);
        recyclerview_recent_search=(RecyclerView) rootView.findViewById(R.id.recyclerview_recent_search);

        textFrom=(CustomTextView)rootView.findViewById(R.id.textFrom);
        layoutOrigin=(RelativeLayout) rootView.findViewById(R.id.relFrom);

        textdate=(CustomTextView)rootView.findViewById(R.id.textdate);
        textTime=(CustomTextView)rootView.findViewById(R.id.textTime);
        // Date and time start at the current moment. The date and time pickers can replace them
        // later through onActivityResult.
        textdate.setText(Constants.getCurrentDate());
        textTime.setText(Constants.getCurrentTime());

        layoutDestination=(RelativeLayout) rootView.findViewById(R.id.relTo);
        relCalederDate=(RelativeLayout) rootView.findViewById(R.id.relCalederDate);
        relCalederTime=(RelativeLayout) rootView.findViewById(R.id.relCalederTime);
        btnOk=(Button)rootView.findViewById(R.id.btnOk);
        textTo=(CustomTextView)rootView.findViewById(R.id.textTo);
        llRouteNo=(LinearLayout)rootView.findViewById(R.id.ll_route_number);
        ll_bus_stop=(LinearLayout)rootView.findViewById(R.id.ll_bus_stop);
        imgSwap=(ImageView)rootView.findViewById(R.id.imgSwap);
        relPIS=(RelativeLayout)rootView.findViewById(R.id.relPIS);
        scroll=(ScrollView)rootView.findViewById(R.id.scroll);

        // The PIS tile saves the selected date and time the same way the other search entry points
        // do. It then opens the bus stop screen with action "pis", so that screen can tell this
        // entry apart from the plain bus-stop tile.
        relPIS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertedDate=Constants.getCurrentDate(textdate.getText().toString());
                prefrence.setPrefrenceValue(context,convertedDate,"date");
                prefrence.setPrefrenceValue(context,textTime.getText().toString(),"time");
                Intent i=new Intent(context,APBusStopActivity.class);
                i.putExtra("action","pis");
                startActivity(i);
            }
        });

        // A caller can prefill origin and destination through fragment arguments. Without
        // arguments, both fields keep their layout defaults.
        if(getArguments()!=null){
            String from = getArguments().getString("from");
            String to = getArguments().getString("to");
            textFrom.setText(from);
            textTo.setText(to);
        }

        txtVersionCode.setText("Version " + Constants.getApplicationVersionCode(context));

        // Swapping reads both texts before writing either one, so origin and destination simply
        // trade places.
        imgSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String to = textTo.getText().toString();
                String from = textFrom.getText().toString();
                textFrom.setText(to);
                textTo.setText(from);
            }
        });

        ((HomeActivity)getActivity()).setActionBarTitle("Vadodara Smart City Bus");
        // These two buttons use the fragment's own onClick, unlike the other rows above, which
        // have anonymous listeners.
        btnFeedback.setOnClickListener(this);
        btnInviteFriends.setOnClickListener(this);

        // Listens on the local broadcast bus for the "pushNotification" action. The receiver is
        // removed again in onStop.
        LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // Opens the place search and waits for a result under REQUEST_FORM_FROM. onActivityResult
        // writes the "result" extra into textFrom.
        layoutOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search = new Intent(context, SearchMainActivity.class);
                search.putExtra("result","From");
                search.putExtra("searchType","FromTo");
                startActivityForResult(search,REQUEST_FORM_FROM);
            }
        });

        layoutDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent destSearch = new Intent(context, SearchMainActivity.class);
                destSearch.putExtra("result","To");
                destSearch.putExtra("searchType","FromTo");
                startActivityForResult(destSearch,REQUEST_FORM_TO);
            }
        });

        // The calendar screen answers under REQUEST_DATE. Its result can arrive in one of three
        // extras, which onActivityResult checks.
        relCalederDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent calender = new Intent(context, CalenderActivity.class);
                startActivityForResult(calender,REQUEST_DATE);
            }
        });

        relCalederTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent time = new Intent(context, TimeActivity.class);
                startActivityForResult(time,REQUEST_TIME);
            }
        });

        // The from and to texts are passed exactly as displayed. The date and time go both into
        // preferences and into the intent extras, so StationSearchActivity can read them from
        // either place.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertedDate=Constants.getCurrentDate(textdate.getText().toString());
                prefrence.setPrefrenceValue(context,convertedDate,"date");
                prefrence.setPrefrenceValue(context,textTime.getText().toString(),"time");
                Intent intent=new Intent(context,StationSearchActivity.class);
                intent.putExtra("from",textFrom.getText().toString());
                intent.putExtra("to",textTo.getText().toString());
                intent.putExtra("date",convertedDate);
                intent.putExtra("time",textTime.getText().toString());
                startActivity(intent);
            }
        });

        // Route-number search gets no extras. The date and time it needs are stored in preferences
        // just before it is launched.
        llRouteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertedDate=Constants.getCurrentDate(textdate.getText().toString());
                prefrence.setPrefrenceValue(context,convertedDate,"date");
                prefrence.setPrefrenceValue(context,textTime.getText().toString(),"time");
                Intent intent=new Intent(context,APRouteNumberActivity.class);
                startActivity(intent);
            }
        });

        ll_bus_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convertedDate=Constants.getCurrentDate(textdate.getText().toString());
                prefrence.setPrefrenceValue(context,convertedDate,"date");
                prefrence.setPrefrenceValue(context,textTime.getText().toString(),"time");
                Intent intent=new Intent(context,APBusStopActivity.class);
                intent.putExtra("action","bus_stop");
                startActivity(intent);
            }
        });


        parent=(RelativeLayout) rootView.findViewById(R.id.parent);
        linBtnJourneyPlanner=(LinearLayout)rootView.findViewById(R.id.linBtnJourneyPlanner);
        linfindBus=(LinearLayout)rootView.findViewById(R.id.linfindBus);
        linbtnPlannedTrips=(LinearLayout)rootView.findViewById(R.id.linbtnPlannedTrips);
        lintxtCountbtnAlert=(LinearLayout)rootView.findViewById(R.id.lintxtCountbtnAlert);


        // Click action
        linBtnJourneyPlanner.setOnClickListener(this);
        linfindBus.setOnClickListener(this);
        linbtnPlannedTrips.setOnClickListener(this);
        lintxtCountbtnAlert.setOnClickListener(this);

        // These vertical managers are replaced a few lines below by horizontal ones, before any
        // adapter is set, so all three lists end up scrolling sideways.
        RecyclerViewLayoutManager = new LinearLayoutManager(context);
        RecyclerViewLayoutManager1 = new LinearLayoutManager(context);
        RecyclerViewLayoutManager2 = new LinearLayoutManager(context);
        recyclerview_notification.setLayoutManager(RecyclerViewLayoutManager);
        recyclerview_favourites_routes.setLayoutManager(RecyclerViewLayoutManager1);
        recyclerview_recent_search.setLayoutManager(RecyclerViewLayoutManager2);

        // Request id 18 is the one onResult checks for the dashboard response. The user id comes
        // from preferences (empty string when unset), and every other value slot is "-".
        serviseRequest(18,"DASHBOARD",prefrence.getSavedPrefrenceValue(context,"","user_id"),"-","-","-","-","-","-");

        HorizontalLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        HorizontalLayout1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        HorizontalLayout2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerview_notification.setLayoutManager(HorizontalLayout);
        recyclerview_favourites_routes.setLayoutManager(HorizontalLayout1);
        recyclerview_recent_search.setLayoutManager(HorizontalLayout2);

        // The unread count is read from the local database, not from the server response, so it
        // appears before the network call returns.
        txtCountbtnAlert.setText(getNotificationCount());

        String assignUser=prefrence.getSavedPrefrenceValue(context,"-","user_name");
        // A skip_flag of "1" marks a guest session. Any other value, including the "-" default
        // when the flag was never stored, shows the saved user name.
        if(prefrence.getSavedPrefrenceValue(context,"-","skip_flag").equalsIgnoreCase("1")){
            userName.setText("Guest User");
        }else{
            userName.setText(assignUser);
        }

        // Fills the notification strip from the local database during view creation, independent
        // of the network request.
        setDataToList();

        // A tap anywhere on a notification item opens the full notification screen. Which item was
        // tapped does not change the destination.
        recyclerview_notification.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
                // The gesture detector returns true only for a completed single tap, so a drag or
                // fling across the list never opens a screen. Returning false at the end lets the
                // RecyclerView and its children keep handling scrolling and clicks.
                ChildView = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if(ChildView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(ChildView);
                    Intent intent=new Intent(context,NotificationActivity.class);
                    startActivity(intent);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
            }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {}
        });

        // Tapping any favourite opens the favourites screen with activity "dash", so that screen
        // knows it was entered from here.
        recyclerview_favourites_routes.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                ChildView = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if(ChildView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(ChildView);
                    startActivity(new Intent(context,FavouriteRoutesActivity.class).putExtra("activity","dash"));
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // Records only the tapped position. Navigation for recent searches happens in the
        // adapter's getSelectedRowDetail callback, which onResult sets up.
        recyclerview_recent_search.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView Recyclerview, @NonNull MotionEvent motionEvent) {
                ChildView = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if(ChildView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(ChildView);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // Each location fix is written to the static fields in Constants, so other screens can
        // read the latest coordinates without holding this fragment.
        gps = new Gps(context) {
            @Override
            public void onUpdate(double current_latitude, double current_longitude) {
                // Here you can get latitude and longitude
                Log.d("GPS", "On Update..");

                Constants.current_latitude =current_latitude;
                Constants.current_longitude=current_longitude;

                Log.d("MainActivity","Lat"+current_latitude+" , "+"Lon"+current_longitude);

            }
        };

        // Runs after the Gps helper is built. It only prompts the user and does not start location
        // updates itself.
        checkGpsSettings(context);

        return rootView;
    }


    /**
     * Location updates start only if coarse location permission has already been granted, because
     * no permission request is made here. The receiver is registered again and the unread badge is
     * refreshed so it reflects notifications that arrived while the fragment was stopped.
     */
    @Override
    public void onStart() {
        super.onStart();

        boolean permissionGranted = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (permissionGranted) {
            gps.start();
        }

        LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        txtCountbtnAlert.setText(getNotificationCount());
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).setActionBarTitle("Vadodara Smart City Bus");

    }

    /**
     * Handles two actions. On a push notification, the list and badge are rebuilt from the
     * database. The catch also absorbs the NullPointerException that getAction().equals throws
     * when an intent carries no action.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    setDataToList();
                    txtCountbtnAlert.setText(getNotificationCount());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Mirrors onStart. It removes the receiver and, under the same permission check, stops the GPS
     * updates that onStart started.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationBroadcastReceiver);
        boolean permissionGranted = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (permissionGranted) {
            gps.stop();
        }
    }

    /**
     * Refreshes the badge so that reads made on other screens show up on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        txtCountbtnAlert.setText(getNotificationCount());


    }

    /**
     * Checks only the GPS provider. When GPS is off, it shows a dialog that cannot be cancelled by
     * tapping outside it: Yes opens the system location settings through the passed context, and
     * No just closes the dialog. When GPS is on, nothing happens.
     */
    public void checkGpsSettings(final Context mContext) {
        final LocationManager manager = (LocationManager)mContext.getSystemService( Context.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("GPS");
            builder.setMessage("Would you like to enable GPS?");
            builder.setCancelable(false);

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mContext.startActivity(intent);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) { }
            });
            builder.create().show();
        }
    }

    /**
     * Positional wrapper around controller.params. value7 goes right after userMobile, value6 goes near
     * the end, and every other slot is "-", so the argument order must match params exactly. The
     * request is sent only when online. Offline, a Snackbar is shown on parent and nothing is
     * queued or retried.
     */
    public void serviseRequest(int reqId, String mode, String userId, String value2, String value3, String value4, String value5, String value6, String value7) {
        // The mobile number comes from preferences and falls back to "-" when none is stored, the
        // same placeholder used for the empty slots.
        String userMobile=prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");

        HashMap<String,String> params = controller.params(context,"VSCDL","VSCDL",mode,userMobile,value7,"-","-",
                userId,value2,value3,value4,value5,"-","-","-","-","-","-","-","-","-","-","-","-","-","-","-",value6,"-",
                "-","-","-");
        // Connectivity is checked once, before sending. A request that fails after it has been
        // sent is reported through onResult instead.
        boolean isConnected = CheckNetworkState.isOnline(context);
        if(isConnected){
            NetworkController.getInstance().connect(context, reqId,Request.Method.POST,  params, this);

        } else {
            try {
                Snackbar snack = Snackbar.make(parent, "No internet connectivity,Try again!", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                snack.setActionTextColor(Color.RED);
                View sbView = snack.getView();
                // R.id.snackbar_text is the design library's id for the Snackbar message view,
                // which is recoloured white here.
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snack.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * status true means the request succeeded. The dialog is hidden, and then each branch runs
     * when request_code matches: 18 for the dashboard and POST_URL_RUNNING_TRIPS for running
     * trips. On failure, Throwable.toString gives just the class name only when the error message
     * is null. For example, a TimeoutError with no message yields
     * "com.android.volley.TimeoutError" and its text is shown. Any other error, or a timeout that
     * has a message, shows the generic toast.
     */
    @Override
    public void onResult(int request_code, boolean status, JSONObject result, VolleyError error, ProgressDialog progressDialog) {
        if (status){
            hideProgressBar(progressDialog);

                if(request_code==18){
                    Log.e("vity", "onResuMainActilt() called 2");
                    try {
                        // getString throws JSONException when a key is missing. That skips the
                        // rest of this branch and lands in the catch below.
                        String flag = result.getString("FLAG");
                        String msg = result.getString("MSG");
                        String version_status = result.getString("VERSION_STATUS");

                        // "OLD" offers an optional update but continues to fill the dashboard.
                        // "EXPIRED" opens the store, shows the server message and returns before
                        // any data is shown. Both comparisons ignore case.
                        if (version_status.equalsIgnoreCase("OLD")) {

                            InfoDialog infoDialog = null;
                            try{
                                infoDialog= new InfoDialog(context, getResources().getString(R.string.version_title), getResources().getString(R.string.version_message), "Now", "Later", false) {
                                    @Override
                                    public void onOk(int which) {
                                        // A which value of 1 is the "Now" choice here. Any other
                                        // value leaves the dialog closed without further action.
                                        if (which == 1) {
                                            Constants.launchMarket(Dashboard_Activity.this.context);
                                        }
                                    }
                                };
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            infoDialog.show();
                        }else if (version_status.equalsIgnoreCase("EXPIRED")) {
                            Constants.launchMarket(context);
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Only "TRUE" fills the dashboard. "FALSE" and "ERROR" both show the
                        // server message in an alert, and any other flag value leaves the screen
                        // as it was.
                        if (flag.equalsIgnoreCase("TRUE")){

                            JSONArray jsonArray1 = result.getJSONArray("Data1");
                            // The planned-trip count is taken from the first Data1 element. An
                            // empty Data1 array makes getJSONObject(0) throw, so neither list is
                            // filled.
                            JSONObject sourceObj1 = jsonArray1.getJSONObject(0);
                            String PLANNED_TRIPS= sourceObj1.getString("PLANNED_TRIPS");

                            // Both model lists are parsed from the whole response by their own
                            // static helpers, and this code passes them straight to new adapters.
                            ArrayList<FavouriteRoutesModel> favouriteRoutesModels=FavouriteRoutesModel.getModels(result);
                            ArrayList recentSearcheModels=RecentSearcheModel.getModels(result);

                            RecyclerViewHorizontalAdapter = new FavouritesRouteRecyclerViewAdapter(context, favouriteRoutesModels);

                            resentSearchRecyclerViewAdapter=new ResentSearchRecyclerViewAdapter(context, recentSearcheModels){
                                @Override
                                public void getSelectedRowDetail(String serachType,String value1,String value2) {

                                    if (serachType.equalsIgnoreCase("ROUTE")){
                                        Intent searchByRouteNo = new Intent(Dashboard_Activity.this.context,SearchRouteNoFragment.class);
                                        searchByRouteNo.putExtra("route",value1);
                                        startActivity(searchByRouteNo);
                                    }else if (serachType.equalsIgnoreCase("BUS NO")){
                                        Intent busNumFrag = new Intent(Dashboard_Activity.this.context,SearchBusNoFragment.class);
                                        busNumFrag.putExtra("bus",value1);
                                        startActivity(busNumFrag);
                                    }
                                    else {
                                        Intent byFromTo = new Intent(Dashboard_Activity.this.context,SearchFromToFragment.class);
                                        byFromTo.putExtra("from",value1);
                                        byFromTo.putExtra("to",value2);
                                        startActivity(byFromTo);
                                    }
                                }
                            };

                            txtCountPlannedTrips.setText(PLANNED_TRIPS );
                            recyclerview_favourites_routes.setAdapter(RecyclerViewHorizontalAdapter);
                            recyclerview_recent_search.setAdapter(resentSearchRecyclerViewAdapter);

                        } else if (flag.equalsIgnoreCase("FALSE")) {
                            Constants.showAlertDialog(context, "Alert", msg);
                        } else if (flag.equalsIgnoreCase("ERROR")){
                            Constants.showAlertDialog(context, "Alert", msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgressBar(progressDialog);
                    }catch (Exception exp){
                         exp.printStackTrace();
                    }
                }
               // Running-trip results open RouteActivity with the parsed routes and the currently
               // displayed date converted the same way as for a search. FALSE and ERROR are
               // handled as in the dashboard branch.
               if(request_code==UrlConstants.POST_URL_RUNNING_TRIPS){
                Log.e("vity", "onResuMainActilt() called 2");
                try {
                    String flag = result.getString("FLAG");
                    String msg = result.getString("MSG");
                    String version_status = result.getString("VERSION_STATUS");

                    if (flag.equalsIgnoreCase("TRUE")){
                        JSONArray jsonArray = result.getJSONArray("Data1");
                        convertedDate=Constants.getCurrentDate(textdate.getText().toString());
                        ArrayList<RunningRoutesModel> runningRoutes=RunningRoutesModel.getModels(result);
                        int size=runningRoutes.size();

                        Intent intent=new Intent(context,RouteActivity.class);
                        intent.putExtra("searchDate",convertedDate);
                        // The list goes through the Serializable overload of putExtra, so
                        // RouteActivity receives a deserialized copy rather than this list.
                        intent.putExtra("arrayList",runningRoutes);
                        startActivity(intent);

                    } else if (flag.equalsIgnoreCase("FALSE")) {
                        Constants.showAlertDialog(context, "Alert", msg);
                    } else if (flag.equalsIgnoreCase("ERROR")){
                        Constants.showAlertDialog(context, "Alert", msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressBar(progressDialog);
                }
            }
        } else {
            if (error.toString().equals("com.android.volley.TimeoutError")){
                Toast.makeText(context,error.toString(),Toast.LENGTH_SHORT).show();
                hideProgressBar(progressDialog);
            }else {
                Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
                hideProgressBar(progressDialog);
            }
        }
    }

    /**
     * Safe to call with null or with a dialog already dismissed. onResult can reach it twice for
     * the same dialog on the JSON error path.
     */
    public void hideProgressBar(ProgressDialog progressBar) {
        if (progressBar != null && progressBar.isShowing())
            progressBar.dismiss();
    }

    /**
     * Opens and closes its own DBAdapter on each call. It counts rows in the notification table
     * whose Is_Message_Read column matches "0". The count goes back as a String because
     * TextView.setText(int) would treat the number as a string resource id.
     */
    public String getNotificationCount(){
        DBAdapter dbAdapter=new DBAdapter(context);
        dbAdapter.open();
        String where="0";
        int count=dbAdapter.getNotificationCount("Table_Notification_messages", "Is_Message_Read", where);
        dbAdapter.close();
        return String.valueOf(count);
    }
    /**
     * Reads every notification row and walks the cursor from last to first, so the rows come out
     * in reverse cursor order. For example, rows A, B, C become the list C, B, A. An empty cursor
     * fails the guard and leaves the list empty. A new adapter is attached on every call.
     */
    private void setDataToList(){
        notiArray.clear();
        DBAdapter dbAdapter=new DBAdapter(context);
        dbAdapter.open();
        Cursor notiCursor=dbAdapter.getTableData("Table_Notification_messages","Message","ALL");
        if (notiCursor!=null && notiCursor.getCount()>0 && notiCursor.moveToLast()) {
            do {
                NotificationModel pushCount = new NotificationModel();
                String message=notiCursor.getString(notiCursor.getColumnIndex("Message"));
                int id=notiCursor.getInt(notiCursor.getColumnIndex("Message_Id"));
                String notiCount=notiCursor.getString(notiCursor.getColumnIndex("Is_Message_Read"));
                String date=notiCursor.getString(notiCursor.getColumnIndex("Message_Date"));
                String time=notiCursor.getString(notiCursor.getColumnIndex("Message_Time"));

                pushCount.message=message;
                pushCount.isRead=notiCount;
                pushCount.rowId=id;
                pushCount.date=date;
                pushCount.time=time;
                notiArray.add(pushCount);
            }while (notiCursor.moveToPrevious());
        }
        notiCursor.close();
        dbAdapter.close();
        notificationRecyclerViewAdapter=new NotificationRouteRecyclerViewAdapter(context,notiArray);
        recyclerview_notification.setAdapter(notificationRecyclerViewAdapter);
    }

    /**
     * Builds the same reversed list as setDataToList but nests the checks. It shows a "No
     * Notification found" toast when the table has no rows and closes the cursor only when it is
     * not null.
     */
    private void adddata() {
        notiArray.clear();
        DBAdapter dbAdapter=new DBAdapter(context);
        dbAdapter.open();
        Cursor notiCursor=dbAdapter.getTableData("Table_Notification_messages","Message","ALL");
        if (notiCursor!=null){
            if (notiCursor.getCount()>0){
                if (notiCursor.moveToLast()){
                    do{
                        NotificationModel pushCount = new NotificationModel();
                        String message=notiCursor.getString(notiCursor.getColumnIndex("Message"));
                        int id=notiCursor.getInt(notiCursor.getColumnIndex("Message_Id"));
                        String notiCount=notiCursor.getString(notiCursor.getColumnIndex("Is_Message_Read"));
                        String date=notiCursor.getString(notiCursor.getColumnIndex("Message_Date"));
                        String time=notiCursor.getString(notiCursor.getColumnIndex("Message_Time"));

                        pushCount.message=message;
                        pushCount.isRead=notiCount;
                        pushCount.rowId=id;
                        pushCount.date=date;
                        pushCount.time=time;
                        notiArray.add(pushCount);
                    }while (notiCursor.moveToPrevious());
                }
            }else {
                Toast.makeText(context,"No Notification found",Toast.LENGTH_LONG).show();
            }
            notiCursor.close();
        }
        dbAdapter.close();
        notificationRecyclerViewAdapter=new NotificationRouteRecyclerViewAdapter(context,notiArray);
        recyclerview_notification.setAdapter(notificationRecyclerViewAdapter);
    }

    /**
     * Views are matched by id. Planned trips, feedback and invite are blocked for guests
     * (skip_flag "1") with a toast. Their default of "0" for a missing flag, like the "-" default
     * used in onCreateView, counts as logged in. The journey planner passes findBus "1".
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linBtnJourneyPlanner){
            Intent intent=new Intent(context,SearchFromToFragment.class);
            intent.putExtra("findBus", "1");
            startActivity(intent);

        }else if(view.getId() == R.id.linfindBus){
            startActivity(new Intent(context,SearchBusNoFragment.class));

        }else if(view.getId() == R.id.linbtnPlannedTrips){
            if(prefrence.getSavedPrefrenceValue(context,"0","skip_flag").equalsIgnoreCase("1")){
                Toast.makeText(context, "Please Login to see your Reminders", Toast.LENGTH_LONG).show();
            }else {
                startActivity(new Intent(context,PlanTripsActivity.class));
            }
        }else if(view.getId() == R.id.lintxtCountbtnAlert){

            Intent intent=new Intent(context,NotificationActivity.class);
            startActivity(intent);

        }else if(view.getId() == R.id.btnFeedback){
            if(prefrence.getSavedPrefrenceValue(context,"0","skip_flag").equalsIgnoreCase("1")){
                Toast.makeText(context, "Please Login to give your valuable Feedback", Toast.LENGTH_LONG).show();
            }else {
                Intent intent=new Intent(context,FeedbackActivity.class);
                startActivity(intent);
            }
        }else if(view.getId() == R.id.btnInviteFriends){
            if(prefrence.getSavedPrefrenceValue(context,"0","skip_flag").equalsIgnoreCase("1")){
                Toast.makeText(context, "Please Login to Invite your friends", Toast.LENGTH_LONG).show();
            }else {
                Intent intent=new Intent(context,InviteFriendsActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code, so cancelling a
        // picker keeps the previous text.
        if(requestCode == REQUEST_FORM_FROM){
            if(resultCode == Activity.RESULT_OK){
                String result = data.getStringExtra("result");
                textFrom.setText(result);
            }
        }else if(requestCode == REQUEST_FORM_TO){
            if(resultCode == Activity.RESULT_OK){
                String result = data.getStringExtra("result");
                textTo.setText(result);
            }
        }
        else if(requestCode == REQUEST_DATE){
            if(resultCode == Activity.RESULT_OK){
                // The three date extras are checked in order, and each non-null one overwrites the
                // last. For example, if both todayDateResult and CurrenttodayDateResult are
                // present, the CurrenttodayDateResult value is shown.
                String todayResult = data.getStringExtra("todayDateResult");
                if (todayResult!=null){
                    textdate.setText(todayResult);
                }
                String tomorrowResult = data.getStringExtra("tomorrowDateResult");
                if (tomorrowResult!=null){
                    textdate.setText(tomorrowResult);
                }
                String currentResult = data.getStringExtra("CurrenttodayDateResult");
                if (currentResult!=null){
                    textdate.setText(currentResult);
                }
            }
        }
        else if(requestCode == REQUEST_TIME){
            if(resultCode == Activity.RESULT_OK){
                // Only the CurrenttodayTimeResult extra is read. A time sent under any other key
                // leaves textTime unchanged.
                String todayResult = data.getStringExtra("CurrenttodayTimeResult");
                if (todayResult!=null){
                    textTime.setText(todayResult);
                }

            }
        }
    }
}
