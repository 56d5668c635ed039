package aot.com.vscdl.webservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import aot.com.vscdl.activity.MyApplication;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * this class has all the method to make HTTP Post or Get calls
 * this class helps to show progress bar and handle response in async way
 */
public class NetworkController {

    private static NetworkController controller = new NetworkController();   // shared instance returned by getInstance()
    private final String TAG = "NetworkController";
    boolean showDialog = true;
    private ProgressDialog progressDialog;

    /**
     * constructor
     */
    public NetworkController() {
    }

    /**
     * fuction to get shared object for class
     * @return : NetworkController instance
     */
    public static NetworkController getInstance() {
        return controller;
    }

    /**
     * set weather we want to show dialog or not
     * default : yes
     * @param dialog : flag
     */
    public void showDialog(boolean dialog) {
        showDialog = dialog;    // default true;
    }

    /**
     * public method which makes netmwork call i.e. Post or Get
     * @param context : context
     * @param URL_TYPE : An integer that should be a posistive value
     *                   which is used to identify the HTTP call in interface ResultListener
     * @param method : request method i.e Request.Method.POST or Request.Method.GET
     * @param params : parameter for request
     * @param resultListener : interface to get result of request(Net work call)
     */
    public void connect(final Context context, final int URL_TYPE, int method, HashMap<String, String> params, final ResultListener resultListener) {
        try {
            if (CheckNetworkState.isOnline(context)) {

                if (showDialog) {
                    // Show progress Dialog
                    showDialog(context);
                }
                final ProgressDialog dialog = progressDialog;
                // get url for specific request
                String url = getUrl(URL_TYPE);

                // make volley json request
                NetworkRequest request = new NetworkRequest(context, url, method, params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        Log.e(TAG,"onResponse() called");
                        resultListener.onResult(URL_TYPE,true,obj,null,dialog);
                     }
                },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG,"onErrorResponse() called");
                        // call the error listener
                        resultListener.onResult(URL_TYPE,false,null,error,dialog);
                        error.printStackTrace();
                    }
                });

                // set retry policy and make request
                request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                MyApplication.getInstance().addToRequestQueue(request);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method called to make request parameters
     * id1 is always taken from the saved user id
     * @return : request parameters
     */
    public HashMap<String, String> params(
            Context context,
            String credential,
            String client_id,
            String action_name,
            String mobile_number,
            String id1,
            String id2,
            String id3,
            String p1,
            String p2,
            String p3,
            String p4,
            String p5,
            String p6,
            String p7,
            String p8,
            String p9,
            String p10,
            String p11,
            String p12,
            String p13,
            String p14,
            String p15,
            String p16,
            String p17,
            String p18,
            String p19,
            String p20,
            String p21,
            String p22,
            String p23,
            String p24,
            String p25) {

        if (Constants.checkPermission(context)) {
            Constants.getImeiId((Activity) context);
            Constants.getEmeiId2(context);
        }
        String APP_VERSION = Constants.getApplicationVersionCode(context);
        String GCM_ID= FirebaseInstanceId.getInstance().getToken();
        String user_id = SharedPrefrenceManager.getInstance().getSavedPrefrenceValue(context, "-", "user_id");
        String handset_dttm = Constants.getCurrentSystemDateTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("handset_dttm", handset_dttm);
        map.put("app_name", "VSCDL-PASSANGER");
        map.put("os_type", "A");
        map.put("app_version", APP_VERSION);
        map.put("is_encrypted", "N");
        map.put("request_token", "-");
        map.put("fcm_id", GCM_ID);
        map.put("imei_no1", "-");
        map.put("imei_no2", "1234");
        map.put("os_id", "-");
        map.put("iccid1", "-");
        map.put("iccid2", "-");

        map.put("credential", credential);
        map.put("client_id", client_id);
        map.put("action_name", action_name);
        map.put("mobile_number", mobile_number);

        map.put("id1", user_id);
        map.put("id2", id2);
        map.put("id3", id3);
        map.put("handset_make", "-");

        map.put("P1", p1);
        map.put("P2", p2);
        map.put("P3", p3);
        map.put("P4", p4);
        map.put("P5", p5);
        map.put("P6", p6);
        map.put("P7", p7);
        map.put("P8", p8);
        map.put("P9", p9);
        map.put("P10", p10);
        map.put("P11", p11);
        map.put("P12", p12);
        map.put("P13", p13);
        map.put("P14", p14);
        map.put("P15", p15);
        map.put("P16", p16);
        map.put("P17", p17);
        map.put("P18", p18);

        map.put("P19", p19);
        map.put("P20", p20);
        map.put("P21", p21);
        map.put("P22", p22);
        map.put("P23", p23);
        map.put("P24", p24);
        map.put("P25", p25);
        return map;
    }

    public HashMap<String, String> paramsAuth(
            Activity context,
            String credential,
            String client_id,
            String mobile_number,
            String id1,
            String id2,
            String id3,
            String p1,
            String p2,
            String p3,
            String p4,
            String p5,
            String p6,
            String p7,
            String p8,
            String p9,
            String p10,
            String p11,
            String p12,
            String p13,
            String p14,
            String p15,
            String p16,
            String p17,
            String p18,
            String p19,
            String p20,
            String p21,
            String p22,
            String p23,
            String p24,
            String p25) {

        String DEVICE_IMEI_ID = "-";
        String DEVICE_IMEI_ID2 = "-";
        Constants.checkPermission(context);
        if (Constants.checkPermission(context)) {
            DEVICE_IMEI_ID = Constants.getImeiId(context);
            DEVICE_IMEI_ID2 = Constants.getEmeiId2(context);
        }
        String APP_VERSION = Constants.getApplicationVersionCode(context);
        String GCM_ID= FirebaseInstanceId.getInstance().getToken();
        String handset_dttm = Constants.getCurrentSystemDateTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile_number", mobile_number);
        map.put("credential", credential);
        map.put("client_id", client_id);
        map.put("app_name", "PIS-CONDUCTOR");
        map.put("app_version", APP_VERSION);
        map.put("os_type", "A");
        map.put("imei_no1", DEVICE_IMEI_ID);
        map.put("imei_no2", DEVICE_IMEI_ID2);
        map.put("fcm_id", GCM_ID);
        map.put("handset_make", "-");
        map.put("handset_dttm", handset_dttm);
        map.put("request_token", "-");
        map.put("os_id", "-");
        map.put("iccid1", "-");
        map.put("iccid2", "-");
        map.put("is_encrypted", "N");
        map.put("id1", id1);
        map.put("id2", id2);
        map.put("id3", id3);
        map.put("P1", p1);
        map.put("P2", p2);
        map.put("P3", p3);
        map.put("P4", p4);
        map.put("P5", p5);
        map.put("P6", p6);
        map.put("P7", p7);
        map.put("P8", p8);
        map.put("P9", p9);
        map.put("P10", p10);
        map.put("P11", p11);
        map.put("P12", p12);
        map.put("P13", p13);
        map.put("P14", p14);
        map.put("P15", p15);
        map.put("P16", p16);
        map.put("P17", p17);
        map.put("P18", p18);
        map.put("P19", p19);
        map.put("P20", p20);
        map.put("P21", p21);
        map.put("P22", p22);
        map.put("P23", p23);
        map.put("P24", p24);
        map.put("P25", p25);
        return map;
    }

    /**
     * private method to show progress dialog
     * @param context : context
     */
    private void showDialog(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        } catch (Exception e) {
            // can't show loading here
            e.printStackTrace();
        }
    }

    /**
     * function to get url according to request type
     * @param URL_TYPE : An integer constant that identifies the request type
     * @return : URL for request
     */
    private String getUrl(int URL_TYPE) {
        String url = "";
        // get url according to call request
        switch (URL_TYPE) {
            case UrlConstants.GET_URL_REQUEST_CODE:
                url = UrlConstants.GET_URL;
                break;

            case UrlConstants.POST_URL_REQUEST_CODE:
            case UrlConstants.POST_URL_ROUTE_MASTER:
            case UrlConstants.POST_URL_BUS_MASTER:
            case UrlConstants.POST_URL_RUNNING_TRIPS:
            case UrlConstants.POST_URL_PROFILE_SYNC_REQUEST:
            case UrlConstants.POST_URL_PROFILE_PHOTO:
            case UrlConstants.POST_URL_REUEST_BUS_STOP_MASTER_FOR_ROUTE:
            case UrlConstants.POST_URL_PROFILE_UPDATE_REQUEST:
            case UrlConstants.POST_URL_REUEST_SERVICE_REQUEST_HIGHT_DIMAND:
            case UrlConstants.POST_URL_REUEST_SERVICE_REQUEST_REPORT_DEMAND_AT_BUSTOP:
            case UrlConstants.POST_URL_REUEST_GET_EMP_MASTER:
            case UrlConstants.POST_URL_REUEST_GET_MY_RUNNING_TRIP:
            case UrlConstants.POST_URL_SET_PLANNED_TRIPS:
            case UrlConstants.POST_URL_MY_PLANNED_TRIPS:
            case UrlConstants.POST_URL_REMOVE_PLANNED_TRIPS:
            case UrlConstants.POST_URL_MAP_BUS_STOP:
            case UrlConstants.POST_URL_DELETE_ACCOUNT:
            case UrlConstants.POST_URL_STATION_SEARCH:
            case UrlConstants.POST_URL_ROUTE_PATH:
            case UrlConstants.POST_URL_ROUTE_MASTER_SEARCH:
            case UrlConstants.POST_URL_ROUTE_TIME_TABLE:
            case UrlConstants.POST_URL_GET_CHAT_MESSAGE:
            case UrlConstants.POST_URL_SEND_CHAT_MESSAGE:
            case UrlConstants.POST_URL_LIKE_CHAT_MESSAGE:
            case UrlConstants.POST_URL_DELETE_CHAT_MESSAGE:
            case UrlConstants.POST_URL_MY_SET_PROFILE:
            case UrlConstants.POST_URL_TRIP_ROUTE_PATH:
                url = Constants.server(UrlConstants.POST_URL);
                break;
            default:
                url = "";
        }
        return url;
    }


    /**
     * An interface to get callback on an network call i.e. Request
     */
    public interface ResultListener {
        /**
         * call back method when network call is done
         * @param requestCode : request code for identification( same value will be got if provided in making network call)
         * @param isSuccess : flag which provides result was success i.e. network call - True or False
         * @param obj : response object if in success case else null
         * @param error : error if in case of failure, i.e VolleyError
         * @param progressDialog : Dialog which was created to show when making call
         */
        void onResult(int requestCode, boolean isSuccess, JSONObject obj, VolleyError error, ProgressDialog progressDialog);
    }
}
