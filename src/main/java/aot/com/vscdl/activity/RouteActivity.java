/*
 * Shows a list of running bus trips handed over by the launching screen, refreshes that list from
 * the server on a repeating timer, and for a tapped trip opens a dialog whose live status comes
 * from a separate POST. onCreate reads the search values from the intent, builds the adapter and
 * starts the timer. Each timer tick runs on the main thread: it closes any open dialog and calls
 * serviseRequest, whose reply arrives in onResult and replaces the adapter. An info click runs
 * ViewDialog.showDialog, which binds the dialog's views into activity fields and then calls
 * APICurrentTripStop, whose reply fills those fields and wires the feedback and share buttons. The
 * timer must be cancelled through stopTimer on leaving.
 */
package aot.com.vscdl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.RunningTripListAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.custom_components.CustomButton;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.custom_components.CustomTextViewBold;
import aot.com.vscdl.models.RunningRoutesModel;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteActivity extends AppCompatActivity implements NetworkController.ResultListener {
    /**
     * Singleton network helper used by serviseRequest; its replies come back through onResult,
     * because this activity implements ResultListener.
     */
    private NetworkController controller=NetworkController.getInstance();
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RunningTripListAdapter adapter;
    private RelativeLayout parent;
    private Context context;
    /**
     * Dialog views are looked up by ViewDialog.showDialog and written later by the
     * APICurrentTripStop reply, so they always refer to the most recently opened dialog.
     */
    CustomTextView text1,textFrom,textTo,status,nextStop,nextStopTime,toReach,toReachTime, rto,
            tvNextStop,tvToReach;
    CustomTextViewBold delayMessage;
    CustomButton feedback,share;
    /**
     * Trip list shown by the adapter: it starts as the list passed in the intent and is replaced
     * by each successful refresh in onResult.
     */
    ArrayList<RunningRoutesModel> routeName;
    /**
     * Stays "-" when the intent has no "date" extra; it is passed to both adapters and sent with
     * every refresh.
     */
    String searchDate="-";
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();
    /**
     * Endpoint for the current-trip-status POST, resolved through Constants.server.
     */
    String AUTH_APP_USER = Constants.server("http://203.0.113.10:7071/api/PIS/CommonAPI_V3");
    /**
     * Shared by the dialog code, takeScreenshot and the timer task; it is created in onCreate so
     * the timer's isShowing check never sees null.
     */
    Dialog dialog;
    /**
     * Set by saveBitmap and read by shareIt, so a share must save first.
     */
    File imagePath;
    ViewDialog alert ;
    /**
     * Created during field initialisation on the UI thread, so runnables posted from the timer's
     * background thread run on the main thread.
     */
    final android.os.Handler handler = new android.os.Handler();
    Timer timer;
    TimerTask timerTask;
    /**
     * Search values kept from the intent and resent unchanged on every timer refresh.
     */
    String searchType="-", fromTxt="-", totxt="-", time="-";
    boolean flagInfoClick=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.routes_activity);
        context = RouteActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setTitle("Routes");

        dialog = new Dialog(RouteActivity.this);
       // getExtras() is assumed to be non-null; the date replaces the "-" default only when it is
       // present.
       if(getIntent().getExtras().getString("date")!=null)
          searchDate = getIntent().getExtras().getString("date");

        // time, st and fromtxt are copied as they are, so a missing extra replaces the "-" default
        // with null.
        time=getIntent().getExtras().getString("time");
        searchType = getIntent().getExtras().getString("st");

        fromTxt = getIntent().getExtras().getString("fromtxt");

        // totxt, unlike the three values above, keeps its "-" default when the extra is absent.
        if(getIntent().getExtras().getString("totxt")!=null)
        totxt = getIntent().getExtras().getString("totxt");


        // Unchecked cast of the serialized list sent by the caller; the elements must be
        // RunningRoutesModel.
        routeName = (ArrayList<RunningRoutesModel>) this.getIntent().getSerializableExtra("arrayList");

        parent = (RelativeLayout)findViewById(R.id.parent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        whiteNotificationBar(recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Anonymous adapter subclass: a row tap opens the trip detail screen with the model, and
        // an info tap opens the status dialog for that trip.
        adapter= new RunningTripListAdapter(RouteActivity.this,routeName,searchDate) {
            @Override
            public void onRowClick(RunningRoutesModel model, String title_from_addreess, String title_from_time, String title_to_address, String title_to_time) {
                Intent i = new Intent(RouteActivity.this ,
                        CurrentTripDetailActivity.class);
                i.putExtra("runningRoutesModel", model);
                startActivity(i);

            }

            @Override
            public void onInfoClick(RunningRoutesModel pModelDetail, String title_from_addreess, String title_from_time, String title_to_address, String title_to_time, String rnm, String busLoc, String lat, String lon) {

                flagInfoClick = true;
                alert = new ViewDialog();
                // The from argument is passed as the placeholder "-"; the trip, bus and route
                // identifiers come from the tapped row's model.
                alert.showDialog(RouteActivity.this,"-",pModelDetail.tripId,pModelDetail.p_bus_no,pModelDetail.routeCode,pModelDetail.routeId,rnm,title_from_addreess,title_to_address,busLoc,lat,lon);

            }

        };
        recyclerView.setAdapter(adapter);
        // Starts the periodic refresh; the first request goes out 5 seconds after creation.
        startTimer();
    }
    /**
     * Builds the trip status dialog and starts the status request that fills it.
     */
    public class ViewDialog {
        public void showDialog(Activity activity, String from, final String  tripId, final String bus_no, final String routeCode, final String routeId, final String routeName, final String fromStop, final String toStop, final String busLoc, String lat, final String lon) {

            // A new Dialog replaces the shared field each time, so the timer and takeScreenshot
            // act only on the latest dialog.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.bottom_sheet);

            // Each lookup overwrites an activity field, so the reply of an earlier, still pending
            // request writes into whichever dialog is current.
            feedback = (CustomButton)dialog.findViewById(R.id.btn1);
            share = (CustomButton)dialog.findViewById(R.id.btn2);
            text1  = (CustomTextView)dialog.findViewById(R.id.text1);
            textFrom = (CustomTextView)dialog.findViewById(R.id.textFrom);
            textTo = (CustomTextView)dialog.findViewById(R.id.textTo);
            status = (CustomTextView)dialog.findViewById(R.id.status);
            nextStop = (CustomTextView)dialog.findViewById(R.id.nextStop);
            nextStopTime = (CustomTextView)dialog.findViewById(R.id.nextStopTime);
            toReach = (CustomTextView)dialog.findViewById(R.id.toReach);
            toReachTime = (CustomTextView)dialog.findViewById(R.id.toReachTime);
            delayMessage = (CustomTextViewBold) dialog.findViewById(R.id.delayMessage);
            rto = (CustomTextView)dialog.findViewById(R.id.rto);
            tvNextStop=(CustomTextView)dialog.findViewById(R.id.tvNextStop);
            tvToReach=(CustomTextView)dialog.findViewById(R.id.tvToReach);

            // The route name, stops and bus number are shown at once; status, next stop and ETA
            // stay empty until the server replies.
            text1.setText(routeName);
            textFrom.setText(fromStop);
            textTo.setText(toStop);
            rto.setText(bus_no);

            // Device and app metadata plus the saved mobile number ("-" if none) are sent with the
            // status request.
            String ApplicationVersionCodeStr= Constants.getApplicationVersionCode(RouteActivity.this);
            String Application_Name= Constants.APP_NAME;
            String handsetImeiNo = Constants.getImeiId(RouteActivity.this);
            String simSerialNo = Constants.getImeiId2(RouteActivity.this);
            String currenttimedate = Constants.getCurrentSystemDateTime();
            String Latitude= String.valueOf(Constants.current_latitude);
            String longitude=String.valueOf(Constants.current_longitude);
            String mobile_no=prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
            // The arguments are positional: os_type "A", is_encrypted "N", P1 to P4 carry trip id,
            // bus number, route code and route id, P5 to P10 are "-", the action is "CURRENT TRIP
            // STATUS", and bus_no is passed again at the end for the share text.
            APICurrentTripStop(mobile_no,"VSCDL","VSCDL",Application_Name,
                    ApplicationVersionCodeStr,"A",handsetImeiNo,simSerialNo,
                    "-","-",currenttimedate,"-" ,"-","-","-" ,
                    "N",tripId ,bus_no ,routeCode ,routeId,"-","-",
                    "-","-","-","-","CURRENT TRIP STATUS","-","-","-",bus_no);

            // The dialog is shown before the reply arrives, and the request's progress dialog
            // appears over it.
            dialog.show();

        }

    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The timer is cancelled before finishing so no refresh is posted while the
                // activity closes.
                stopTimer();
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        // Cancels the refresh here as well, so the task does not keep posting requests and dialog
        // calls into a destroyed activity.
        stopTimer();
        super.onDestroy();

    }

    /**
     * The null check covers a timer that was never started; cancel stops future runs and purge
     * drops the cancelled task from the timer's queue.
     */
    private void stopTimer(){
        if(timer!=null){
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Sends a form POST with Volley and, on reply, fills the current dialog's status views and
     * attaches the feedback and share listeners; the spinner stays non-cancelable until either
     * listener dismisses it.
     */
    public void APICurrentTripStop(final String mobile_number, final String credential, final String client_id, final String app_name,  final String app_version, final String os_type, final String imei_no1, final String imei_no2, final String fcm_id, final String handset_make, final String handset_dttm, final String request_token, final String os_id, final String iccid1, final String iccid2, final String is_encrypted, final String P1, final String P2, final String P3, final String P4, final String P5, final String P6, final String P7, final String P8, final String P9, final String P10, final String action, final String reserved1, final String reserved2, final String reserved3, final String bus_no
    ) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AUTH_APP_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Date date = new Date();
                        String strDateFormat = "hh:mm:ss";
                        DateFormat dateFormat = new SimpleDateFormat(strDateFormat);
                        String formattedDate = dateFormat.format(date);

                        // Any missing key or non-JSON body throws inside the try and is only
                        // printed, leaving the dialog with its static text and no button
                        // listeners.
                        if (response != null) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String MSG=obj.getString("MSG");
                                String FLAG=obj.getString("FLAG");
                                String VERSION_STATUS=obj.getString("VERSION_STATUS");
                                JSONArray jarry=obj.getJSONArray("Data1");
                                // Only the first element of Data1 is used; an empty array throws
                                // and is handled like any other parse error.
                                JSONObject item = jarry.getJSONObject(0);

                                String ARR_TEXT=item.getString("ARR_TEXT");
                                String N_STOP_NM=item.getString("N_STOP_NM");
                                String N_STOP_ETA=item.getString("N_STOP_ETA");
                                String R_STOP_NM=item.getString("R_STOP_NM");
                                String R_STOP_ETA=item.getString("R_STOP_ETA");
                                String TRIP_STATUS=item.getString("TRIP_STATUS");
                                String P_BUS_LAT=item.getString("P_BUS_LAT");
                                String P_BUS_LON=item.getString("P_BUS_LON");
                                String P_BUS_LOC=item.getString("P_BUS_LOC");

                                // The server sends "-" for an absent value. For example, N_STOP_NM
                                // "-" blanks both labels and the next stop name, while R_STOP_NM
                                // can still show its own value.
                                if(!N_STOP_NM.equalsIgnoreCase("-")){
                                    tvNextStop.setText("Next Stop:");
                                    tvToReach.setText("To Reach:");
                                }else{
                                    tvNextStop.setText("");
                                    tvToReach.setText("");
                                }
                                status.setText(ARR_TEXT);
                                if(N_STOP_NM.equalsIgnoreCase("-")){
                                    nextStop.setText("");
                                }else{
                                    nextStop.setText(N_STOP_NM);
                                }

                                if(N_STOP_ETA.equalsIgnoreCase("-")){
                                    nextStopTime.setText("");
                                }else{
                                    nextStopTime.setText(N_STOP_ETA);
                                }

                                if(R_STOP_NM.equalsIgnoreCase("-")){
                                    toReach.setText("");
                                }else{
                                    toReach.setText(R_STOP_NM);
                                }

                                if(R_STOP_ETA.equalsIgnoreCase("-")){
                                    toReachTime.setText("");
                                }else{
                                    toReachTime.setText(R_STOP_ETA);
                                }
                                delayMessage.setText(TRIP_STATUS);
                                // The listeners are set only after a successful reply, so until
                                // then taps on these buttons do nothing.
                                feedback.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Intent i = new Intent(RouteActivity.this, FeedbackActivity.class);
                                        startActivity(i);
                                    }
                                });

                                share.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        try {
                                            // Message text combines the bus number, the route
                                            // title shown in text1, the bus location, and a maps
                                            // query built from P_BUS_LAT and P_BUS_LON.
                                            String shareBody="Checkout the running status of "+ bus_no +" - "+text1.getText().toString()+" at "+P_BUS_LOC+"\n\n http://maps.google.com/maps?saddr=" + P_BUS_LAT+ "," + P_BUS_LON ;

                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                            StrictMode.setVmPolicy(builder.build());
                                            // The order matters: saveBitmap sets imagePath, which
                                            // shareIt then reads.
                                            Bitmap b = takeScreenshot();
                                            saveBitmap(b);
                                            shareIt(shareBody);

                                        } catch (Exception e) {
                                            // Any failure in capture, save or share is shown to
                                            // the user as a toast with the exception message.
                                            Constants.showToast(RouteActivity.this, e.getMessage());
                                        }
                                    }
                                });
                                FLAG.equalsIgnoreCase("true");


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NoConnectionError is a subclass of NetworkError, so it is excluded here and gets
                // its own message below; error types not listed show no toast.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    Toast.makeText(RouteActivity.this, "Oops. Network error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(RouteActivity.this, "Oops. Server error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(RouteActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(RouteActivity.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(RouteActivity.this, "Oops. Network connection problem!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(RouteActivity.this, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            /**
             * Form parameters of the POST request
             * */
            @Override
            protected Map<String, String> getParams() {
                // id1 is the saved user id ("-" if none); id2, id3 and P11 to P25 are always "-".
                Map<String, String> params = new HashMap<String, String>();
                String id1=prefrence.getSavedPrefrenceValue(context, "-", "user_id");
                String id2 = "-";
                String id3 = "-";
                String P11 = "-";
                String P12 = "-";
                String P13 = "-";
                String P14 = "-";
                String P15 = "-";
                String P16 = "-";
                String P17 = "-";
                String P18 = "-";
                String P19 = "-";
                String P20 = "-";
                String P21 = "-";
                String P22 = "-";
                String P23 = "-";
                String P24 = "-";
                String P25 = "-";
                // This local P8 shadows the method parameter, so P8 is always sent as "-".
                String P8 = "-";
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
                // The action argument is sent under the key action_name.
                params.put("action_name", action);
                params.put("mobile_number", mobile_number);
                params.put("id1", id1);
                params.put("id2", id2);
                params.put("id3", id3);
                params.put("handset_make", handset_make);
                params.put("P1", P1);
                params.put("P2", P2);
                params.put("P3", P3);
                params.put("P4", P4);
                params.put("P5", P5);
                params.put("P6", P6);
                params.put("P7", P7);
                params.put("P8", P8);
                params.put("P9", P9);
                params.put("P10", P10);
                params.put("P11", P11);
                params.put("P12", P12);
                params.put("P13", P13);
                params.put("P14", P14);
                params.put("P15", P15);
                params.put("P16", P16);
                params.put("P17", P17);
                params.put("P18", P18);
                params.put("P19", P19);
                params.put("P20", P20);
                params.put("P21", P21);
                params.put("P22", P22);
                params.put("P23", P23);
                params.put("P24", P24);
                params.put("P25", P25);
                return params;
            }
        };
        // Uses the app-wide request queue from MyApplication.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        // With Volley's default retry count and backoff multiplier, the first attempt waits 10 s
        // and the one retry waits 10 + 10 × 1 = 20 s.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Captures the current dialog's window, not the activity, through the view's drawing cache;
     * the bitmap returned belongs to the view's cache, and the cache is left enabled.
     */
    public Bitmap takeScreenshot() {
        View rootView = (dialog.getWindow().getDecorView()
                .getRootView());
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    public void saveBitmap(Bitmap bitmap) {
        // A fixed file name in external storage root, so each share overwrites the previous
        // screenshot.
        imagePath = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Sends the saved screenshot and the status text together through the system chooser.
     */
    private void shareIt(String shareBody) {
        Uri uri = Uri.fromFile(imagePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Builds the positional parameter map through NetworkController.params (time1 follows the
     * mobile number, str_searchDate sits near the end) and sends it only when the device is
     * online.
     */
    public void serviseRequest(int code, String serviceName, String searchType, String fromTxt, String toTxt, String date, String time, String str_searchDate,String time1) {
        String user_mob_no=prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
        HashMap<String, String> params = controller.params(context, "VSCDL", "VSCDL", serviceName,
                user_mob_no, time1,
                "-", "-", searchType, fromTxt, toTxt, date, time, "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "-", "-", "-",
                "-", "-", "-", str_searchDate,"-", "-", "-", "-");
        if (CheckNetworkState.isOnline(RouteActivity.this)) {

            NetworkController.getInstance().connect(RouteActivity.this, code, Request.Method.POST, params, this);
        } else {
            try {
                Snackbar snackbar = Snackbar.make(parent, "No internet connectivity,Try again!", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(final int code, boolean isSuccess, JSONObject response, VolleyError error, ProgressDialog progressDialog) {
        String message = null, responseStatus = null;
        // On success only the running-trips code is handled; a TRUE flag rebuilds the list, while
        // FALSE and ERROR leave the current list on screen.
        if (isSuccess) {
            hideProgressBar(progressDialog);
            if (code == UrlConstants.POST_URL_RUNNING_TRIPS) {
                Log.e("vity","onResuMainActilt() called 2");
                try{
                    responseStatus = response.getString("FLAG");
                    message = response.getString("MSG");
                    String versionStatus = response.getString("VERSION_STATUS");
                    if (responseStatus.equalsIgnoreCase("TRUE")){
                        JSONArray jsonArray = response.getJSONArray("Data1");
                        // The list is parsed from the whole response by
                        // RunningRoutesModel.getModels, and a new adapter with the same click
                        // behaviour as in onCreate replaces the old one.
                        routeName = RunningRoutesModel.getModels(response);
                        int len = routeName.size();
                        adapter= new RunningTripListAdapter(this,routeName,searchDate) {
                            @Override
                            public void onRowClick(RunningRoutesModel model, String title_from_addreess, String title_from_time, String title_to_address, String title_to_time) {
                                Intent i = new Intent(RouteActivity.this ,
                                        CurrentTripDetailActivity.class);
                                i.putExtra("runningRoutesModel", model);
                                startActivity(i);

                            }

                            @Override
                            public void onInfoClick(RunningRoutesModel pModelDetail, String title_from_addreess, String title_from_time, String title_to_address, String title_to_time, String rnm, String busLoc, String lat, String lon) {
                                flagInfoClick = true;
                                alert = new ViewDialog();
                                alert.showDialog(RouteActivity.this,"-",pModelDetail.tripId,pModelDetail.p_bus_no,pModelDetail.routeCode,pModelDetail.routeId,rnm,title_from_addreess,title_to_address,busLoc,lat,lon);
                            }

                        };
                        recyclerView.setAdapter(adapter);

                    }
                    else if(responseStatus.equalsIgnoreCase("FALSE")){

                    }else if(responseStatus.equalsIgnoreCase("ERROR")){
                    }


                }catch (JSONException e){
                    e.printStackTrace();
                    hideProgressBar(progressDialog);
                }
            }
        } else if (error.toString().equals("com.android.volley.TimeoutError")) {
            Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
            hideProgressBar(progressDialog);
            finish();
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar(progressDialog);
            finish();
        }

    }

    /**
     * Null-safe, and dismisses only a dialog that is still showing.
     */
    public void hideProgressBar(ProgressDialog progressDialog) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * On API 23 and above, the light status bar flag draws dark icons on a white status bar; older
     * versions are left unchanged.
     */
    private void whiteNotificationBar(View view) {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        // The cache is copied into a new bitmap before it is disabled, because disabling the cache
        // releases the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    // Saves the bitmap to external storage and returns the written file.
    public static File store(Bitmap bm, String fileName) {
        // Creates the Screenshots folder in external storage if needed; an existing file with the
        // same name is overwritten.
        final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // Errors are only printed, and the File is returned even if nothing was written.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    // Shares the given image file via a chooser.
    private void shareImage(File file){
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Subject and text are empty, so only the image is shared.
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each call creates a new Timer; schedule uses fixed delay, so runs happen at about 5 s, 35 s,
     * 65 s and so on, each measured from the end of the previous run.
     */
    public void startTimer(){
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 5000L, 30000L);
    }

    private void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Each tick closes an open status dialog before refreshing the list, and
                        // reissues the running-trips search with the stored values and "-" for the
                        // last two arguments.
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        serviseRequest(UrlConstants.POST_URL_RUNNING_TRIPS, "RUNNING TRIPS V3", searchType, fromTxt, totxt, searchDate, time, "-", "-" );
                    }
                });
            }
        };
    }


}
