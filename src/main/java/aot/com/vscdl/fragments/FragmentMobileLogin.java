/*
 * Drives a login screen that signs a user in by mobile number, using either a one-time code the
 * server sends or a password, or through Facebook or Google sign-in, and posts every attempt as
 * form fields to one endpoint. The field flag holds the current mode; the two toggle links switch
 * it, and APICALL reads it to decide whether P8 carries the code or the password. A code request
 * goes through commanAPIforOTP and, on a true FLAG, reveals the login button. Each of the three
 * login paths ends in commanAPI, whose response handler checks the app version, stores the user's
 * id, name and referral code in shared preferences and opens HomeActivity. Facebook and Google
 * results come back through onActivityResult, which routes them to the registered Facebook
 * callback or to handleSignInResult.
 */
package aot.com.vscdl.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.activity.HomeActivity;
import aot.com.vscdl.activity.MyApplication;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.custom_components.CustomButton;
import aot.com.vscdl.custom_components.CustomEditText;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.dialog.InfoDialog;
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
 * Implements View.OnClickListener for the Google and Facebook tiles, and
 * GoogleApiClient.OnConnectionFailedListener so the fragment itself can be passed to
 * enableAutoManage when the Google client is built.
 */
public class FragmentMobileLogin extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CustomTextView usePassword, forgotPassword, useOTP;
    /**
     * Endpoint used by both the code request and the login request. The literal is passed through
     * Constants.server, and the result of that call is what both requests post to.
     */
    String AUTH_APP_USER = Constants.server("http://203.0.113.10:7071/api/PIS/CommonAPI_V3");
    CustomEditText etMobile, eUser, etOtp, etPassword;
    CustomButton btnLogin, btnSignUp;
    TextView btnOTPSend;
    LinearLayout ll_mob, llVerification, ll_password;
    private String mParam1;
    private String mParam2;
    /**
     * Shared-preferences helper. Every value this screen saves goes through it, keyed by names
     * such as user_id, user_name, is_user_login, login_type and skip_flag.
     */
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();
    LoginButton fb_login_button;
    /**
     * Created in onCreateView and shared by two places: the LoginButton registration, and
     * onActivityResult, which hands Facebook results to it so the registered callback fires.
     */
    CallbackManager callbackManager;
    /**
     * Set from Data1[0].OTP when a code request succeeds. It starts empty and keeps the most
     * recently received code.
     */
    String OTP = "";

    /**
     * Request code for the Google sign-in activity. onActivityResult checks it before the Facebook
     * check, so a Facebook result using this same code would be handled as a Google one.
     */
    private static final int RC_SIGN_IN = 7;
    public GoogleApiClient mGoogleApiClient;
    private LinearLayout btnSignIn, ll_facebook;
    /**
     * Login mode, either "otp" or "password". It starts as "otp", so btnLogin stays hidden until a
     * code request succeeds or the user switches to password mode.
     */
    String flag = "otp";

    public FragmentMobileLogin() {
        // Required empty public constructor
    }

    /**
     * Standard fragment factory. The two strings travel in the argument bundle so they survive
     * recreation, and onCreate reads them back into mParam1 and mParam2.
     */
    public static FragmentMobileLogin newInstance(String param1, String param2) {
        FragmentMobileLogin fragment = new FragmentMobileLogin();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made with the no-argument constructor instead
        // of newInstance. In that case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates the layout, wires every control and both social sign-in clients, and returns the
     * root. rootview is final so the click handlers below can attach Snackbars to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootview = inflater.inflate(R.layout.fragment_fragment_mobile_login, container, false);
        eUser = (CustomEditText) rootview.findViewById(R.id.name);
        etMobile = (CustomEditText) rootview.findViewById(R.id.mob_no);
        // Prefills the number that commanAPI saves under user_mob_no after a successful login. A
        // stored "-" placeholder is kept out of the field.
        if (prefrence.getSavedPrefrenceValue(getActivity(), "", "user_mob_no") != null) {
            String savedMobile = prefrence.getSavedPrefrenceValue(getActivity(), "", "user_mob_no");
            if (savedMobile != null || !savedMobile.equalsIgnoreCase("")) {
                if (!savedMobile.equalsIgnoreCase("-")) {
                    etMobile.setText(savedMobile);
                }
            }
        }
        etOtp = (CustomEditText) rootview.findViewById(R.id.otp);
        etPassword = (CustomEditText) rootview.findViewById(R.id.password);
        btnLogin = (CustomButton) rootview.findViewById(R.id.btnLogin);
        btnOTPSend = (TextView) rootview.findViewById(R.id.btnSendOtp);
        ll_mob = (LinearLayout) rootview.findViewById(R.id.ll);
        ll_password = (LinearLayout) rootview.findViewById(R.id.ll_password);
        llVerification = (LinearLayout) rootview.findViewById(R.id.llVerification);
        usePassword = (CustomTextView) rootview.findViewById(R.id.usePassword);
        forgotPassword = (CustomTextView) rootview.findViewById(R.id.forgetPassword);
        useOTP = (CustomTextView) rootview.findViewById(R.id.useOTP);

        btnSignIn = (LinearLayout) rootview.findViewById(R.id.ll_gplus);
        ll_facebook = (LinearLayout) rootview.findViewById(R.id.ll_facebook);
        fb_login_button = (LoginButton) rootview.findViewById(R.id.login_button);

        // The fragment is the click listener for both the Facebook button and its tile. onClick
        // only has a case for the tile's id, so a click on the button itself does nothing extra
        // here.
        fb_login_button.setOnClickListener(this);
        ll_facebook.setOnClickListener(this);

        // Starting state is OTP mode: only the mobile field, the code section and the password
        // link show. The password section, login button, forgot link and switch-back link are
        // hidden.
        btnLogin.setVisibility(View.GONE);
        ll_password.setVisibility(View.GONE);
        useOTP.setVisibility(View.GONE);
        forgotPassword.setVisibility(View.GONE);

        // Switches to password mode. The login button appears at once because no code round trip
        // is needed, and flag is set so btnLogin and APICALL treat the input as a password.
        usePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_password.setVisibility(View.VISIBLE);
                llVerification.setVisibility(View.GONE);
                usePassword.setVisibility(View.GONE);
                useOTP.setVisibility(View.VISIBLE);
                forgotPassword.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.VISIBLE);
                flag = "password";
            }
        });
        // Returns to OTP mode and clears the typed password, so a later switch back to password
        // mode starts from an empty field. btnLogin's visibility is left unchanged, so a button
        // shown in password mode stays visible.
        useOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_password.setVisibility(View.GONE);
                llVerification.setVisibility(View.VISIBLE);
                usePassword.setVisibility(View.VISIBLE);
                useOTP.setVisibility(View.GONE);
                forgotPassword.setVisibility(View.GONE);
                etPassword.setText("");
                flag = "otp";
            }
        });

        // Collects the same device details as the login paths and, after the mobile check, hands
        // the request to Constants.forgetPassword with the action "FORGET PASSWORD". The number
        // appears twice in its argument list, and most other slots hold "-".
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String app_version = Constants.getApplicationVersionCode(getActivity());
                String app_name = Constants.APP_NAME;
                String imei_no1 = Constants.getImeiId(getActivity());
                String imei_no2 = Constants.getImeiId2(getActivity());
                String handset_dttm = Constants.getCurrentSystemDateTime();
                String deviceToken = FirebaseInstanceId.getInstance().getToken();

                if (etMobile.getText().toString().equalsIgnoreCase("")) {
                    Snackbar.make(rootview, "Please enter Mobile Number", Snackbar.LENGTH_SHORT).show();
                    etMobile.setError("Please enter Mobile Number");
                } else if (etMobile.getText().toString().length() < 10 || (etMobile.getText().toString().length() > 10 && etMobile.getText().toString().length() < 13)) {
                    etMobile.setError("Please enter valid Mobile Number");
                } else {
                    Constants.forgetPassword(etMobile.getText().toString(), "VSCDL", "VSCDL", app_name, app_version, "A", imei_no1, imei_no2, deviceToken, "-", handset_dttm, "-", "-", "-", "-", "N", "M", etMobile.getText().toString(), "-", "-", "-", "-", "-", "-", "-", "-", "FORGET PASSWORD", "-", "-", "-", getActivity());
                }
            }
        });
        // Requests a one-time code for the entered number. Unlike the login paths, it sends "-" as
        // the device token, P1 "L" and action "OTP", and it passes the same length check as the
        // forgot-password link.
        btnOTPSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etMobile.getText().toString().equalsIgnoreCase("")) {
                    etMobile.setError("Please enter valid Mobile Number");
                } else if (etMobile.getText().toString().length() < 10 || (etMobile.getText().toString().length() > 10 && etMobile.getText().toString().length() < 13)) {
                    etMobile.setError("Please enter valid Mobile Number");
                } else {
                    etOtp.setFocusable(true);
                    String imei_no1 = Constants.getImeiId(getActivity());
                    String imei_no2 = Constants.getImeiId2(getActivity());
                    String handset_dttm = Constants.getCurrentSystemDateTime();

                    String.valueOf(Constants.current_latitude);
                    String.valueOf(Constants.current_longitude);

                    String app_version = Constants.getApplicationVersionCode(getActivity());
                    String app_name = Constants.APP_NAME;
                    String os_type = "A";

                    String handset_make = "-";
                    String mobile_number = etMobile.getText().toString();
                    String credential = "VSCDL";
                    String client_id = "VSCDL";
                    String request_token = "-";
                    String os_id = "-";
                    String iccid1 = "-";
                    String iccid2 = "-";
                    String is_encrypted = "N";
                    String P1 = "L";
                    String P2 = "-";
                    String P3 = "-";
                    String P4 = "-";
                    String P5 = "-";
                    String P6 = "-";
                    String P7 = "-";
                    String P8 = "-";
                    String P9 = "-";
                    String P10 = "-";
                    String action = "OTP";
                    String deviceToken = "-";
                    String extra27 = "-";
                    String extra28 = "-";
                    String extra29 = "-";
                    // commanAPIforOTP sends P8 as "-" whatever is passed, so the field list here
                    // mirrors APICALL's without a credential.
                    commanAPIforOTP(mobile_number, credential, client_id, app_name, app_version, os_type, imei_no1, imei_no2, deviceToken, handset_make, handset_dttm, request_token, os_id, iccid1, iccid2, is_encrypted, P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, action, extra27, extra28, extra29);

                }
            }
        });

        // Checks the fields the current mode needs, then calls APICALL. The mobile number only has
        // to be non-empty here, without the length rule the other two buttons apply. The code is
        // then required in OTP mode and the password otherwise.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etMobile.getText().toString().equalsIgnoreCase("")) {
                    Snackbar.make(rootview, "Please enter Mobile Number", Snackbar.LENGTH_SHORT).show();
                    etMobile.setError("Please enter Mobile Number");
                } else if (flag.equalsIgnoreCase("otp")) {
                    if (etOtp.getText().toString().equalsIgnoreCase("")) {
                        etOtp.setError("Please enter Verification code");
                    } else {
                        APICALL();
                    }
                } else {
                    if (etPassword.getText().toString().equalsIgnoreCase("")) {
                        etPassword.setError("Please enter password");
                    } else {
                        APICALL();
                    }
                }
            }
        });
        Arrays.asList(
                "user_photos",
                "email",
                "user_birthday",
                "public_profile",
                "AccessToken");

        // Read permissions requested when the Facebook button starts login. The Graph request in
        // onSuccess asks for email and birthday, which correspond to two of these.
        fb_login_button.setReadPermissions(
                Arrays.asList("user_photos", "public_profile", "email", "user_birthday"));

        //Create a callbackManager to handle the login responses.
        callbackManager = CallbackManager.Factory.create();

        //Create the log in Callback for the Login Button
        fb_login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // Runs after Facebook login succeeds. It only starts an asynchronous Graph "me"
            // request; the server login happens later, in that request's onCompleted callback.
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                //if the login success this function will be called
                                Log.v("Main", response.toString());

                                //We extract the basic information with JSONObject

                                String id = null;
                                // Defaults kept if parsing stops early. getString throws on the
                                // first missing key, so every field after it keeps its default.
                                // For example, if email is absent, id and name are set and email
                                // stays empty; if id is absent, all three keep their defaults and
                                // user_id is saved as null.
                                String first_name = "";
                                String email = "";
                                try {
                                    id = object.getString("id");
                                    URL profile_pic = null;
                                    try {
                                        // The picture URL is built from the Facebook id for
                                        // logging only; it is neither stored nor sent.
                                        profile_pic = new URL("http://graph.facebook.com/" + id + "/picture?type=large");
                                        Log.i("profile_pic", profile_pic + "");

                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    first_name = object.getString("name");
                                    email = object.getString("email");
                                    object.getString("birthday");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // These preferences, including the logged-in marker, are written
                                // from Facebook data before the server answers. commanAPI later
                                // overwrites user_id and user_name from Data1 when the reply
                                // parses and FLAG is not "false".
                                prefrence.setPrefrenceValue(getActivity(), "1", "is_user_login");
                                prefrence.setPrefrenceValue(getActivity(), email, "email_id");
                                prefrence.setPrefrenceValue(getActivity(), first_name, "user_name");
                                prefrence.setPrefrenceValue(getActivity(), id, "user_id");

                                String app_version = Constants.getApplicationVersionCode(getActivity());
                                String app_name = Constants.APP_NAME;
                                String os_type = "A";

                                String imei_no1 = Constants.getImeiId(getActivity());
                                String imei_no2 = Constants.getImeiId2(getActivity());
                                String handset_dttm = Constants.getCurrentSystemDateTime();
                                String deviceToken = FirebaseInstanceId.getInstance().getToken();

                                // P1 "F" marks the login source for the server. Email, name and
                                // Facebook id travel in P2, P4 and P7, mobile_number is "-", and
                                // extra26 "LOGIN" becomes action_name in commanAPI.
                                String P1 = "F";  // "F" for facebook
                                String mobile_number = "-";
                                String credential = "VSCDL";
                                String client_id = "VSCDL";
                                String handset_make = "-";
                                String request_token = "-";
                                String os_id = "-";
                                String iccid1 = "-";
                                String iccid2 = "-";
                                String is_encrypted = "N";
                                String P2 = email;
                                String P3 = "-";
                                String P4 = first_name;
                                String P5 = "-";
                                String P6 = "-";
                                String P7 = id;
                                String P8 = "-";
                                String P9 = "-";
                                String P10 = "-";
                                String extra26 = "LOGIN";
                                String extra27 = "-";
                                String extra28 = "-";
                                String extra29 = "-";
                                commanAPI(mobile_number, credential, client_id, app_name, app_version, os_type, imei_no1, imei_no2, deviceToken, handset_make, handset_dttm, request_token, os_id, iccid1, iccid2, is_encrypted, P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, extra26, extra27, extra28, extra29);
                            }
                        });
                //We set the parameters to the GraphQuest using a Bundle.
                Bundle parameters = new Bundle();
                // Fields requested from the Graph API; onCompleted reads id, name, email and
                // birthday from the returned object.
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                //run the request
                request.executeAsync();
            }

            // Cancel and error only log. No preferences change and no server call is made.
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

        // Google sign-in options asking for the account email, which handleSignInResult sends as
        // P2.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage binds the client to the host activity under id 0, with this fragment as
        // the connection-failure listener. The stopAutoManage calls in onPause and onDestroy
        // release that binding.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), 0 /* clientId */, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        return rootview;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {


    }

    /**
     * Connects the Google client each time the fragment starts; this pairs with the disconnect in
     * onPause.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();

        }
    }

    /**
     * Only a connected client is released. stopAutoManage is given the same activity the client
     * was bound to in onCreateView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.stopAutoManage(getActivity());
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * Repeats the onPause release for a client still connected at destroy time. If onPause already
     * disconnected it, isConnected is false and nothing runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.stopAutoManage(getActivity());
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * Builds the mobile-number login request from the current fields and hands it to commanAPI.
     * Here the device token comes from Firebase, unlike the code request, which sends "-".
     */
    private void APICALL() {

        String imei_no1 = Constants.getImeiId(getActivity());
        String imei_no2 = Constants.getImeiId2(getActivity());
        String handset_dttm = Constants.getCurrentSystemDateTime();

        String.valueOf(Constants.current_latitude);
        String.valueOf(Constants.current_longitude);

        String app_version = Constants.getApplicationVersionCode(getActivity());
        String app_name = Constants.APP_NAME;
        String os_type = "A";

        String handset_make = "-";
        String mobile_number = etMobile.getText().toString();

        // the OTP or password is sent in P8
        String P8;

        // flag decides which credential goes in P8: the typed code in OTP mode, the typed password
        // in password mode. The field not in use is ignored.
        if (flag.equalsIgnoreCase("otp")) {
            P8 = etOtp.getText().toString();
        } else {
            P8 = etPassword.getText().toString();
        }
        String credential = "VSCDL";
        String client_id = "VSCDL";
        String request_token = "-";
        String os_id = "-";
        String iccid1 = "-";
        String iccid2 = "-";
        String is_encrypted = "N";
        // P1 "M" is what makes commanAPI's success path record login_type "M" and skip_flag "0".
        String P1 = "M";  // "M" for mobile no
        String P2 = "-";
        String P3 = "-";
        String P4 = "-";
        String P5 = "-";
        String P6 = "-";
        String P7 = "-";
        String P9 = "-";
        String P10 = "-";
        String action = "LOGIN";
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        String extra27 = "-";
        String extra28 = "-";
        String extra29 = "-";
        commanAPI(mobile_number, credential, client_id, app_name, app_version, os_type, imei_no1, imei_no2, deviceToken, handset_make, handset_dttm, request_token, os_id, iccid1, iccid2, is_encrypted, P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, action, extra27, extra28, extra29);

    }

    /**
     * Posts a login request through Volley and handles the reply in the listeners below. Each
     * argument maps to one form field in getParams, with action sent as action_name. A blocking
     * spinner shows until the response or an error arrives.
     */
    public void commanAPI(final String mobile_number, final String credential,
                          final String client_id, final String app_name,
                          final String app_version, final String os_type,
                          final String imei_no1, final String imei_no2,
                          final String fcm_id, final String handset_make,
                          final String handset_dttm, final String request_token,
                          final String os_id, final String iccid1, final String iccid2,
                          final String is_encrypted, final String P1, final String P2,
                          final String P3, final String P4, final String P5,
                          final String P6, final String P7, final String P8,
                          final String P9, final String P10, final String action,
                          final String extra27, final String extra28, final String extra29) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle("Please wait");
        pDialog.setMessage("Loading...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it while the request is in flight. Both the
        // success listener and the error listener dismiss it as their first step.
        pDialog.setCancelable(false);
        pDialog.show();


        StringRequest eRequest = new StringRequest(Request.Method.POST, AUTH_APP_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Date d = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
                        String tym = format.format(d);

                        // getString and getJSONArray throw when MSG, FLAG, VERSION_STATUS, Data1
                        // or Data2 is missing. The catch below only prints the trace, so such a
                        // reply leaves the screen as it was, with no message shown.
                        if (response != null) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                String msg = jObject.getString("MSG");
                                // This local flag holds the server's FLAG and shadows the
                                // fragment's login-mode field inside this handler.
                                String flag = jObject.getString("FLAG");
                                String VERSION_STATUS = jObject.getString("VERSION_STATUS");
                                JSONArray userDATA = jObject.getJSONArray("Data1");
                                JSONArray currencyArray = jObject.getJSONArray("Data2");
                                // "OLD" shows an update prompt but falls through, so login
                                // handling continues below it. "EXPIRED" opens the store, closes
                                // the host activity and returns before anything is stored.
                                if (VERSION_STATUS.equalsIgnoreCase("OLD")) {
                                    InfoDialog dialog = null;
                                    try {
                                        // Only returnCode 1 opens the store listing through
                                        // Constants.launchMarket; other codes do nothing here.
                                        dialog = new InfoDialog(getActivity(), getResources().getString(R.string.version_title), getResources().getString(R.string.version_message), "Now", "Later", false) {
                                            @Override
                                            public void onOk(int returnCode) {
                                                if (returnCode == 1) {
                                                    Constants.launchMarket(getActivity());
                                                }
                                            }
                                        };
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dialog.show();


                                } else if (VERSION_STATUS.equalsIgnoreCase("EXPIRED")) {
                                    Constants.launchMarket(getActivity());
                                    getActivity().finish();
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // FLAG "false" is the server's rejection. Its MSG is shown, and
                                // nothing is stored or navigated.
                                if (flag.equalsIgnoreCase("false")) {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Data1 must hold at least one object; an empty array throws and
                                // ends in the catch. FNAME is optional and becomes an empty name,
                                // while USER_ID and REFERAL_CODE are required.
                                JSONObject userJson1 = userDATA.getJSONObject(0);

                                String USER_ID = userJson1.getString("USER_ID");
                                String USER_NAME = userJson1.has("FNAME") ? userJson1.getString("FNAME") : "";
                                String REFERAL_CODE = userJson1.getString("REFERAL_CODE");
                                // These three values are saved for any FLAG other than "false",
                                // before the "true" check below decides whether login completes.
                                prefrence.setPrefrenceValue(getActivity(), REFERAL_CODE, "ref_code");
                                prefrence.setPrefrenceValue(getActivity(), USER_ID, "user_id");
                                prefrence.setPrefrenceValue(getActivity(), USER_NAME, "user_name");


                                // Only FLAG "true" completes login. Any other value besides
                                // "false" just shows MSG, after the user fields above have already
                                // been saved.
                                if (flag.equalsIgnoreCase("true")) {

                                    // login_type is recorded only for mobile logins. Facebook and
                                    // Google requests send P1 "F" or "G" and skip this step; the
                                    // Google and Facebook tiles set skip_flag "0" in onClick
                                    // instead.
                                    if (P1.equalsIgnoreCase("M")) {
                                        prefrence.setPrefrenceValue(getActivity(), "M", "login_type");
                                        prefrence.setPrefrenceValue(getActivity(), "0", "skip_flag");
                                    }
                                    prefrence.setPrefrenceValue(getActivity(), USER_ID, "user_id");

                                    // Saves the typed number for prefilling on the next visit.
                                    // After a Facebook or Google login the field may be empty, and
                                    // then the stored value is left as it was.
                                    if (!etMobile.getText().toString().equalsIgnoreCase("")) {

                                        prefrence.setPrefrenceValue(getActivity(), etMobile.getText().toString(), "user_mob_no");
                                    }

                                    prefrence.setPrefrenceValue(getActivity(), "1", "is_user_login");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    // Starts HomeActivity and finishes the host activity, so Back
                                    // does not return to the login screen.
                                    Intent intent = new Intent(getActivity(), HomeActivity.class);

                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // In Volley, NoConnectionError is a subclass of NetworkError, so it is excluded
                // here and reaches its own branch below. Error types not listed, such as a plain
                // VolleyError, only dismiss the dialog.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    Toast.makeText(getActivity(), "Oops. Network error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Oops. Server error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getActivity(), "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Oops. Network connection problem!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                }
            }
        }) {

            // Volley calls this when it encodes the POST body as form fields. Every request
            // carries id1 to id3 and P1 to P25, and slots with no value in this call are fixed to
            // "-".
            @Override
            protected Map<String, String> getParams() {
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
                params.put("P8", P8);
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
        // Uses the app-wide queue. The policy gives a 10000 ms first timeout and one retry; with
        // multiplier 1.0, the retry's timeout becomes 10000 + 10000 × 1.0 = 20000 ms. A silent
        // server can therefore hold the spinner for about 30 seconds.
        RequestQueue uRequest = MyApplication.getInstance().getRequestQueue();
        eRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        uRequest.add(eRequest);

    }


    /**
     * Same request shape and error handling as commanAPI, but for the code request. The response
     * handler skips the version check and, on FLAG "true", stores the code from Data1 and reveals
     * the login button so the user can submit the code they received.
     */
    public void commanAPIforOTP(final String mobile_number, final String credential,
                                final String client_id, final String app_name,
                                final String app_version, final String os_type,
                                final String imei_no1, final String imei_no2,
                                final String fcm_id, final String handset_make,
                                final String handset_dttm, final String request_token,
                                final String os_id, final String iccid1, final String iccid2,
                                final String is_encrypted, final String P1, final String P2,
                                final String P3, final String P4, final String P5,
                                final String P6, final String P7, final String P8,
                                final String P9, final String P10, final String action,
                                final String extra27, final String extra28, final String extra29) {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setTitle("Please wait");
        pDialog.setMessage("Loading...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();


        StringRequest eRequest = new StringRequest(Request.Method.POST, AUTH_APP_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        Date d = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
                        String tym = format.format(d);

                        if (response != null) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                String msg = jObject.getString("MSG");
                                String flag = jObject.getString("FLAG");
                                String VERSION_STATUS = jObject.getString("VERSION_STATUS");
                                JSONArray userDATA = jObject.getJSONArray("Data1");
                                JSONArray currencyArray = jObject.getJSONArray("Data2");

                                // A rejection shows MSG and leaves btnLogin as it was, hidden in a
                                // fresh OTP-mode screen.
                                if (flag.equalsIgnoreCase("false")) {

                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Data1[0] must carry OTP. A missing key or an empty array ends in
                                // the catch, and no button or message changes.
                                JSONObject userJson1 = userDATA.getJSONObject(0);

                                // The login request does not send this field; APICALL sends
                                // whatever the user typed into etOtp.
                                OTP = userJson1.getString("OTP");


                                if (flag.equalsIgnoreCase("true")) {
                                    // This step makes login possible in OTP mode, since btnLogin
                                    // starts hidden there.
                                    btnLogin.setVisibility(View.VISIBLE);
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    Toast.makeText(getActivity(), "Oops. Network error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Oops. Server error!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getActivity(), "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "Oops. Something went wrong!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Oops. Network connection problem!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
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
                // P8 is fixed to "-" for code requests, whatever the P8 argument holds.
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
        // Same queue and retry policy as commanAPI: a 10000 ms first timeout, then one retry at
        // 20000 ms.
        RequestQueue uRequest = MyApplication.getInstance().getRequestQueue();
        eRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        uRequest.add(eRequest);

    }

    /**
     * Handles the two social-login tiles by view id. Any other view routed here, including the
     * Facebook LoginButton, matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_gplus:

                // Both tiles reset skip_flag to "0" in the same click, before any server answer.
                signIn();
                prefrence.setPrefrenceValue(getActivity(), "0", "skip_flag");

                break;

            case R.id.ll_facebook:
                prefrence.setPrefrenceValue(getActivity(), "0", "skip_flag");
                // Forwards the tile click to the Facebook LoginButton, so its registered callback
                // handles the login result.
                fb_login_button.performClick();
                break;

        }

    }


    /**
     * Google results are matched by RC_SIGN_IN first. Otherwise a Facebook request code goes to
     * callbackManager, which then calls the FacebookCallback registered in onCreateView. Any other
     * code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success, sends the Google account to commanAPI with P1 "G". On failure, nothing is stored
     * and no request is made.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        Log.d("Constraints", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("Constraints", "display name: " + acct.getDisplayName());
            String personName = acct.getDisplayName();
            String email = acct.getEmail();
            String familyName = acct.getFamilyName();
            String givenName = acct.getGivenName();

            Log.e("Constraints", "Name: " + personName + ", email: " + email);
            String id = acct.getId();
            // As on the Facebook path, the logged-in marker, email and name are saved before the
            // server replies.
            prefrence.setPrefrenceValue(getActivity(), "1", "is_user_login");
            prefrence.setPrefrenceValue(getActivity(), email, "email_id");
            prefrence.setPrefrenceValue(getActivity(), personName, "user_name");

            String app_version = Constants.getApplicationVersionCode(getActivity());
            String app_name = Constants.APP_NAME;
            String os_type = "A";

            String imei_no1 = Constants.getImeiId(getActivity());
            String imei_no2 = Constants.getImeiId2(getActivity());

            String handset_dttm = Constants.getCurrentSystemDateTime();
            String deviceToken = FirebaseInstanceId.getInstance().getToken();

            String P1 = "G";  // G for google who logged in
            String mobile_number = "-";

            String credential = "VSCDL";
            String client_id = "VSCDL";
            String handset_make = "-";
            String request_token = "-";
            String os_id = "-";
            String iccid1 = "-";
            String iccid2 = "-";
            String is_encrypted = "N";
            String P2 = email;
            String P3 = "-";
            String P4 = personName;
            String P5 = "-";
            String P6 = "-";
            // P7 carries the Google account id, the same slot Facebook logins use for their id,
            // and P2 and P4 carry email and display name.
            String P7 = id;
            String P8 = "-";
            String P9 = "-";
            String P10 = "-";
            String extra26 = "LOGIN";
            String extra27 = "-";
            String extra28 = "-";
            String extra29 = "-";
            commanAPI(mobile_number, credential, client_id, app_name, app_version, os_type, imei_no1, imei_no2, deviceToken, handset_make, handset_dttm, request_token, os_id, iccid1, iccid2, is_encrypted, P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, extra26, extra27, extra28, extra29);


            updateUI(true);
        } else {
            updateUI(false);
        }
    }

    /**
     * Started from the fragment, so the result arrives in this fragment's onActivityResult under
     * RC_SIGN_IN and is routed to handleSignInResult.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    private void updateUI(boolean b) {
    }

}
