/*
 * Gathers app-wide values and static helpers: request identity strings, the last location fix,
 * date and time formats, device identifiers, dialogs and toasts, the store link and the
 * forgot-password request. The date helpers convert between the display form the search fields
 * show and the request form the server gets. The time form matches what TimeActivity returns.
 * Everything is static, and the two location fields are the only state kept.
 */
package aot.com.vscdl.config;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Values and helpers shared by the screens.
 */
public class Constants {

    /**
     * Identity strings for requests; the client id and credentials equal the "VSCDL" literals the
     * screens pass directly.
     */
    public static final String APP_NAME = "VSCDL-PASSANGER";
    public static final String OS_TYPE = "A";
    public static final String CLINET_ID = "VSCDL";
    public static final String CLINET_CREDENTIALS = "VSCDL";
    public static final String MOBILE_NO = "-";

    /**
     * Last GPS fix, written by the dashboard's Gps listener. 0.0 until the first fix.
     */
    public static double current_latitude = 0.0;
    public static double current_longitude = 0.0;

    /**
     * Display form of a date in the search forms, the same as CalenderActivity's pickers write.
     */
    private static final String DISPLAY_DATE = " dd MMMM,yy";
    /**
     * Form of the date sent to the server and saved under "date".
     */
    private static final String REQUEST_DATE = "dd MMM yyyy";
    /**
     * 24-hour, zero-padded hours and minutes, for example "09:05", the same form TimeActivity
     * returns.
     */
    private static final String TIME = "HH:mm";

    /**
     * The server's scheme, host and port come from the system property vscdl.server
     * (for example http://127.0.0.1:8080) when it is set; otherwise url is used as it is.
     */
    public static String server(String url) {
        String server = System.getProperty("vscdl.server");
        return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    public static String getCurrentDate() {
        // Formats with Locale.ENGLISH so month names stay English whatever the device language.
        return new SimpleDateFormat(DISPLAY_DATE, Locale.ENGLISH).format(new Date());
    }

    /**
     * Turns the display text of a date into the request form. Text that is not a display date is
     * returned as it is.
     */
    public static String getCurrentDate(String displayDate) {
        try {
            // The text must match the display pattern, including its leading space; a parse error
            // is caught by the general catch below and the input is returned unchanged.
            Date date = new SimpleDateFormat(DISPLAY_DATE, Locale.ENGLISH).parse(displayDate);
            // Turns the full month name into its three-letter form and the two-digit year into
            // four digits.
            return new SimpleDateFormat(REQUEST_DATE, Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return displayDate;
        }
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date());
    }

    public static String getCurrentSystemDateTime() {
        // Full timestamp to the second, taken from the device clock.
        return new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public static String getApplicationVersionCode(Context context) {
        try {
            // The versionCode of this package as text, or "-" if the package lookup fails.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "-";
        }
    }

    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getImeiId(Context context) {
        // Slot 0 for the first identifier, slot 1 for the second.
        return deviceId(context, 0);
    }

    public static String getImeiId2(Context context) {
        return deviceId(context, 1);
    }

    /**
     * Same value as getImeiId2.
     */
    public static String getEmeiId2(Context context) {
        return getImeiId2(context);
    }

    /**
     * Returns "-" when READ_PHONE_STATE is not granted, when the telephony call gives null, or
     * when it throws, so callers always get a non-null string.
     */
    private static String deviceId(Context context, int slot) {
        try {
            if (checkPermission(context)) {
                String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(slot);
                if (id != null) {
                    return id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-";
    }

    public static void showAlertDialog(Context context, String title, String message) {
        // Shown at once; OK only dismisses it, and back also closes it by default.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this app's page in the store, or on the web when no store app is there.
     */
    public static void launchMarket(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Posts the FORGET PASSWORD request through NetworkController, which shows its progress
     * dialog, and shows the reply's MSG.
     */
    public static void forgetPassword(final String mobile_number, final String credential, final String client_id,
                                      final String app_name, final String app_version, final String os_type,
                                      final String imei_no1, final String imei_no2, final String fcm_id,
                                      final String handset_make, final String handset_dttm, final String request_token,
                                      final String os_id, final String iccid1, final String iccid2,
                                      final String is_encrypted, final String P1, final String P2, final String P3,
                                      final String P4, final String P5, final String P6, final String P7, final String P8,
                                      final String P9, final String P10, final String action, final String extra27,
                                      final String extra28, final String extra29, final Activity activity) {
        // The mobile number, credential, client id, action and P1 to P10 go into the request; the
        // remaining positions of this call are filled with "-".
        HashMap<String, String> params = NetworkController.getInstance().params(activity, credential, client_id, action,
                mobile_number, "-", "-", "-", P1, P2, P3, P4, P5, P6, P7, P8, P9, P10,
                "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-");
        // The anonymous listener holds the activity until the reply comes, then shows its toast.
        NetworkController.getInstance().connect(activity, UrlConstants.POST_URL_REQUEST_CODE, Request.Method.POST, params,
                new NetworkController.ResultListener() {
                    @Override
                    public void onResult(int requestCode, boolean isSuccess, JSONObject obj, VolleyError error, ProgressDialog progressDialog) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            // On failure obj is not read; a reply without MSG throws, is only
                            // logged, and leaves no toast.
                            showToast(activity, isSuccess ? obj.getString("MSG") : "Oops. Something went wrong!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
