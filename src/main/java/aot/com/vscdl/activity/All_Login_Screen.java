/*
 * Runs a sign-in screen with four ways forward: Google sign-in, Facebook login, a skip button, and
 * buttons that open separate login and sign-up tab screens. The Google result, the Facebook Graph
 * profile callback and the skip button each gather app and device details from Constants and the
 * Firebase token, then call commanAPI with the same positional layout. The calls differ mainly in
 * one provider code ("G", "F" or "U") and the user fields passed. commanAPI posts everything as
 * form fields through the shared Volley queue behind a blocking progress dialog. A "true" FLAG in
 * the reply stores the server's user data and replaces this screen with HomeActivity; any other
 * flag only shows the server message. The GoogleApiClient is built in onCreate, connected in
 * onStart and disconnected in onPause and onDestroy.
 */
package aot.com.vscdl.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.custom_components.CustomButton;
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
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the skip button, the Google row and the Facebook row, and as
 * the connection-failure listener that enableAutoManage needs.
 */
public class All_Login_Screen extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    /**
     * Request code that signIn uses to start Google sign-in, matched first in onActivityResult. If
     * it equalled a Facebook SDK request code, Facebook results would be sent to the Google
     * handler instead.
     */
    private static final int RC_SIGN_IN = 7;
    private static final int UI_ANIMATION_DELAY = 300;
    public GoogleApiClient mGoogleApiClient;
    LinearLayout ll3;
    CallbackManager callbackManager;
    ImageView fb;
    /**
     * Endpoint for every commanAPI post, resolved once per activity instance through
     * Constants.server.
     */
    String AUTH_APP_USER = Constants.server("http://203.0.113.10:7071/api/PIS/CommonAPI_V3");
    /**
     * Shared preference store. This screen writes is_user_login, email_id, user_name, user_id,
     * skip_flag, ref_code and google_map_key.
     */
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();
    private View mContentView;
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        public void run() {
            All_Login_Screen.this.mContentView.setSystemUiVisibility(4871);
        }
    };
    private LinearLayout ll_facebook;
    private View mControlsView;
    private final Handler mHideHandler = new Handler();
    private final View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return false;
        }
    };
    private LinearLayout btnSignIn;
    private ProgressDialog mProgressDialog;
    private CustomButton btnSignOut;
    private CustomButton btnRevokeAccess;
    private LinearLayout llProfileLayout;
    private ImageView imgProfilePic;
    private TextView txtName, txtEmail;

    LoginButton fb_login_button;
    TextView btn_skip;
    private CustomButton btnLogin;
    private CustomButton btnSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_allin_one_login);

        // The SDK is initialised and app activation logged before the login button below is
        // configured and its callback registered.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        btn_skip = (TextView) findViewById(R.id.dummy_button);
        btn_skip.setOnClickListener(this);
        btnSignIn = (LinearLayout) findViewById(R.id.ll_gplus);
        ll_facebook = (LinearLayout) findViewById(R.id.ll_facebook);
        // The SDK's own login button. The custom ll_facebook row forwards its clicks to this
        // button through performClick in onClick.
        fb_login_button = findViewById(R.id.login_button);
        fb_login_button.setOnClickListener(this);
        ll_facebook.setOnClickListener(this);
        btnLogin = (CustomButton)findViewById(R.id.login);
        btnSignUp = (CustomButton)findViewById(R.id.signup);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithTabs();
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signupWithTabs();
            }
        });

        Arrays.asList("user_photos", "email", "user_birthday", "public_profile", "AccessToken");
        //setting permission for getting authentication
        fb_login_button.setReadPermissions(Arrays.asList("user_photos", "public_profile", "email", "user_birthday"));
        // Receives Facebook results that onActivityResult passes on for Facebook request codes,
        // and hands them to the callback registered below.
        callbackManager = CallbackManager.Factory.create();

        // Callback registration
        fb_login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The login result carries only an access token, so a Graph "me" request fetches
                // the profile. The server call happens only when this asynchronous request
                // completes.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                Log.v("Main", response.toString());

                                URL imageURL = null;

                                String userId = null;
                                String userName = "";
                                String email = "";

                                // getString throws when a field is missing, which skips the rest
                                // of this block. With no id, userId stays null and the name and
                                // email stay "". With no email, the name is already read but email
                                // stays "". The preferences below are written with whatever was
                                // read.
                                try {
                                    userId = object.getString("id");

                                    try {
                                        // The profile picture URL is built from the Facebook user
                                        // id and only logged.
                                        imageURL = new URL("http://graph.facebook.com/" + userId + "/picture?type=large");
                                        Log.i("profile_pic",imageURL + "");

                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    userName = object.getString("name");
                                    email = object.getString("email");
                                    object.getString("birthday");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // These values are stored before the server replies, so
                                // is_user_login is already "1" even if the server later answers
                                // with a non-true flag. A true reply then overwrites user_id and
                                // user_name with the server's values.
                                prefrence.setPrefrenceValue(All_Login_Screen.this, "1", "is_user_login");
                                prefrence.setPrefrenceValue(All_Login_Screen.this, email, "email_id");
                                prefrence.setPrefrenceValue(All_Login_Screen.this, userName, "user_name");
                                prefrence.setPrefrenceValue(All_Login_Screen.this, userId, "user_id");

                                String app_version = Constants.getApplicationVersionCode(All_Login_Screen.this);
                                String app_name = Constants.APP_NAME;
                                String imei1 = Constants.getImeiId(All_Login_Screen.this);
                                String imei2 = Constants.getImeiId2(All_Login_Screen.this);
                                String date = Constants.getCurrentSystemDateTime();
                                String fcmID = FirebaseInstanceId.getInstance().getToken();

                                // Positional mapping: "F" goes to P1, email to P2, name to P4, the
                                // Facebook id to P7 and "LOGIN" to action. P1 is the value that
                                // separates this call from the Google ("G") and skip ("U") calls.
                                commanAPI(
                                        "-",
                                        "VSCDL",
                                        "VSCDL",
                                        app_name,
                                        app_version,
                                        "A",
                                        imei1,
                                        imei2,
                                        fcmID,
                                        "-",
                                        date,
                                        "-",
                                        "-",
                                        "-",
                                        "-",
                                        "N",
                                        "F",
                                        email,
                                        "-",
                                        userName,
                                        "-",
                                        "-",
                                        userId,
                                        "-",
                                        "-",
                                        "-",
                                        "LOGIN",
                                        "-",
                                        "-",
                                        "-");
                            }
                        });

                // The fields parameter restricts the Graph reply to these keys. Email and birthday
                // come back only if the matching read permissions set above were granted.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();

            }

            // Cancel and error only log, so the screen stays as it is and the user can try again.
            @Override
            public void onCancel() {
                System.out.println("onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println("onError");
                Log.v("LoginActivity", String.valueOf(exception.getCause()));
            }
        });

        btnSignIn.setOnClickListener(this);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }


    /**
     * Opens the tab screen without finishing this one, so Back returns here.
     */
    public void loginWithTabs() {
        Intent i = new Intent(All_Login_Screen.this, LoginTabActivity.class);
        startActivity(i);
    }

    public void signupWithTabs(){
        Intent i = new Intent(All_Login_Screen.this, SignUpTabActivity.class);
        startActivity(i);
    }


    /**
     * Dispatches by request code. RC_SIGN_IN goes to handleSignInResult. Facebook SDK codes go to
     * callbackManager, which fires the FacebookCallback registered in onCreate. Any other code is
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            handleSignInResult(result);

        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            return;
        }


    }

    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }

    /**
     * The skip button sets skip_flag to "1" and posts a LOGIN call with "U" and no user fields; it
     * does not set is_user_login. The Google and Facebook rows reset skip_flag to "0" as soon as
     * the flow starts, before it succeeds.
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.dummy_button) {
            prefrence.setPrefrenceValue(this, "1", "skip_flag");
            String app_version = Constants.getApplicationVersionCode(All_Login_Screen.this);
            String app_name = Constants.APP_NAME;
            String imei1 = Constants.getImeiId(All_Login_Screen.this);
            String imei2 = Constants.getImeiId2(All_Login_Screen.this);
            String date = Constants.getCurrentSystemDateTime();
            String fcmID = FirebaseInstanceId.getInstance().getToken();

            commanAPI(
                    "-",
                    "VSCDL",
                    "VSCDL",
                    app_name,
                    app_version,
                    "A",
                    imei1,
                    imei2,
                    fcmID,
                    "-",
                    date,
                    "-",
                    "-",
                    "-",
                    "-",
                    "N",
                    "U",
                    "-",
                    "-",
                    "-",
                    "-",
                    "-",
                    "-",
                    "-",
                    "-",
                    "-",
                    "LOGIN",
                    "-",
                    "-",
                    "-");
        } else if (view.getId() == R.id.ll_gplus) {
            signIn();
            prefrence.setPrefrenceValue(this, "0", "skip_flag");
        } else if (view.getId() == R.id.ll_facebook) {
            // Starts the SDK login flow. Its result returns through onActivityResult to
            // callbackManager.
            fb_login_button.performClick();
            prefrence.setPrefrenceValue(this, "0", "skip_flag");
        }
    }


    private void signIn() {
        // The intent comes from the client built in onCreate. Its result arrives in
        // onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * On success this stores the login flag, email and name, then posts with "G" in P1, email in
     * P2, name in P4 and the Google account id in P7. Unlike the Facebook path, it does not store
     * user_id here; only the server's USER_ID from a true reply sets it.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("Constraints", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();

            Log.e("Constraints", "display name: " + acct.getDisplayName());


            String personName = acct.getDisplayName();
            String email = acct.getEmail();
            acct.getFamilyName();
            acct.getGivenName();

            Log.e("Constraints", "Name: " + personName + ", email: " + email);
            String id = acct.getId();

            prefrence.setPrefrenceValue(this, "1", "is_user_login");
            prefrence.setPrefrenceValue(this, email, "email_id");
            prefrence.setPrefrenceValue(this, personName, "user_name");


            String app_version = Constants.getApplicationVersionCode(All_Login_Screen.this);
            String app_name = Constants.APP_NAME;
            String imei1 = Constants.getImeiId(All_Login_Screen.this);
            String imei2 = Constants.getImeiId2(All_Login_Screen.this);
            String date = Constants.getCurrentSystemDateTime();
            String fcmID = FirebaseInstanceId.getInstance().getToken();

            commanAPI(
                    "-",
                    "VSCDL",
                    "VSCDL",
                    app_name,
                    app_version,
                    "A",
                    imei1,
                    imei2,
                    fcmID,
                    "-",
                    date,
                    "-",
                    "-",
                    "-",
                    "-",
                    "N",
                    "G",
                    email,
                    "-",
                    personName,
                    "-",
                    "-",
                    id,
                    "-",
                    "-",
                    "-",
                    "LOGIN",
                    "-",
                    "-",
                    "-");
            updateUI(true);


        } else {
            updateUI(false);
        }
    }

    /**
     * Connects each time the activity becomes visible. This pairs with the disconnect in onPause,
     * so the client is reconnected after every pause.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isConnected guard means stopAutoManage and disconnect run only when the client has
        // actually connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(this);
            mGoogleApiClient.disconnect();
        }
    }

    // Sends the login request to the common API and handles the reply.
    public void commanAPI(final String mobile_number,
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
                          final String P11,
                          final String P12,
                          final String P13
    ) {

        // The dialog cannot be cancelled, so it blocks the screen until one of the two listeners
        // below dismisses it. Both listeners dismiss it before doing anything else.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setTitle("Please wait");
        loading.setMessage("Loading...");
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setCancelable(false);
        loading.show();
        // Creating string request with post method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AUTH_APP_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        String message = "", flag = "";
                        // Dismissing progress dialog.
                        loading.dismiss();
                        JSONObject jsonObject;
                        Date c = new Date();
                        SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
                        df.format(c);

                        if (ServerResponse != null) {
                            try {
                                // MSG, FLAG, VERSION_STATUS, Data1 and Data2 must all be present.
                                // If any is missing, or if Data1 is empty on the success path, the
                                // exception is caught and only printed. The user then stays on
                                // this screen with no message.
                                jsonObject = new JSONObject(ServerResponse);

                                message = jsonObject.getString("MSG");
                                flag = jsonObject.getString("FLAG");
                                jsonObject.getString("VERSION_STATUS");

                                JSONArray dataArray1 = jsonObject.getJSONArray("Data1");
                                jsonObject.getJSONArray("Data2");

                                // FLAG is compared ignoring case, so "true" and "TRUE" both
                                // succeed. The first element of Data1 must then carry USER_ID,
                                // FNAME, REFERAL_CODE and GM_KEY.
                                if (flag.equalsIgnoreCase("true")) {
                                    JSONObject jsonObject_Object = dataArray1.getJSONObject(0);
                                    String user_id = jsonObject_Object.getString("USER_ID");
                                    String fname = jsonObject_Object.getString("FNAME");
                                    String referral_code = jsonObject_Object.getString("REFERAL_CODE");

                                    prefrence.setPrefrenceValue(All_Login_Screen.this, referral_code, "ref_code");

                                    String GOOGLE_API = jsonObject_Object.getString("GM_KEY");

                                    if(GOOGLE_API!=null){
                                        prefrence.setPrefrenceValue(All_Login_Screen.this, GOOGLE_API, "google_map_key");
                                    }

                                    // The server's id and first name overwrite any user_id and
                                    // user_name stored earlier by the Facebook or Google path.
                                    prefrence.setPrefrenceValue(All_Login_Screen.this, user_id, "user_id");
                                    prefrence.setPrefrenceValue(All_Login_Screen.this, fname, "user_name");

                                    Intent get_application_status = new Intent(All_Login_Screen.this, HomeActivity.class);
                                    startActivity(get_application_status);
                                    // Finishing removes the login screen from the back stack, so
                                    // Back from HomeActivity does not return here.
                                    finish();

                                }
                                else if (flag.equalsIgnoreCase("FALSE")) {
                                    // "FALSE" and "ERROR" show the server message for a long
                                    // duration. Any other flag value reaches the last branch,
                                    // which shows the same message for a short duration.
                                    Toast.makeText(All_Login_Screen.this, message, Toast.LENGTH_LONG).show();
                                }
                                else if (flag.equalsIgnoreCase("ERROR")) {
                                    Toast.makeText(All_Login_Screen.this, message, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(All_Login_Screen.this, message, Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Dismissing progress dialog.
                        loading.dismiss();

                        // In Volley, NoConnectionError is a subclass of NetworkError. It is
                        // excluded here so that it reaches its own branch further down. Error
                        // types not listed in this chain produce no toast.
                        if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                            Toast.makeText(All_Login_Screen.this, "Oops. Network error!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ServerError) {
                            Toast.makeText(All_Login_Screen.this, "Oops. Server error!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof AuthFailureError) {
                            Toast.makeText(All_Login_Screen.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof ParseError) {
                            Toast.makeText(All_Login_Screen.this, "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof NoConnectionError) {
                            Toast.makeText(All_Login_Screen.this, "Oops. Network connection problem!", Toast.LENGTH_LONG).show();
                        } else if (volleyError instanceof TimeoutError) {
                            Toast.makeText(All_Login_Screen.this, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            // Volley sends this map as the form-encoded POST body. The action argument goes out
            // under the key action_name. P8, P11 to P25 and id1 to id3 are always sent as "-",
            // whatever the caller passes.
            @Override
            protected Map<String, String> getParams() {

                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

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

        // Creating RequestQueue.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        // Each attempt waits 10 seconds. With Volley's default single retry and backoff multiplier
        // of 1, the retry waits 10000 + 10000 × 1 = 20000 ms. A timeout on the last attempt
        // reaches the TimeoutError branch.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void updateUI(boolean isSignedIn) {
    }

    /**
     * Login dialog with two tabs that swap between a mobile panel and an email panel. Each tab
     * shows its own panel and hides the other one.
     */
    public class CustomDialog extends Dialog {


        public CustomDialog(@NonNull Context context) {
            super(context);

            setTitle("Login");
            setContentView(R.layout.alert_dilog);
            Button btnMobile = (Button) findViewById(R.id.tabMobile);
            Button btnEmail = (Button) findViewById(R.id.tabEmail);
            LinearLayout llMob = (LinearLayout) findViewById(R.id.ll_mob);
            LinearLayout llEmail = (LinearLayout) findViewById(R.id.ll_email);

            btnMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llMob.setVisibility(View.VISIBLE);
                    llEmail.setVisibility(View.GONE);
                    // OR-ing in UNDERLINE_TEXT_FLAG adds an underline and keeps every other paint
                    // flag the button already has.
                    btnMobile.setPaintFlags(btnMobile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            });

            btnEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llMob.setVisibility(View.GONE);
                    llEmail.setVisibility(View.VISIBLE);
                    btnEmail.setPaintFlags(btnEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            });
        }
    }

}
