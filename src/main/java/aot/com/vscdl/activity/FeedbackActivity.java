/*
 * Collects a star rating with a short text, or a complaint through a dialog, and posts either to
 * the backend as a JSON request. Taps on the submit button, the complaint link and the contact
 * link all arrive in onClick, which picks the action name. sendFeedback builds the body with
 * Api.getRequestJsonObject, and postDataVolley queues it on the app-wide Volley queue between
 * showProgressDialog and hideProgressDialog. The reply's FLAG decides between an info dialog that
 * closes the screen, dismissing the complaint dialog, or a snackbar with the server's MSG.
 */
package aot.com.vscdl.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.dialog.ComplaintDialog;
import aot.com.vscdl.dialog.InfoDialog;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.Api;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener,TextWatcher,View.OnClickListener{

    /**
     * Set to this activity in onCreate and used for preferences, dialogs and request building.
     */
    private Context context;
    private SharedPrefrenceManager prefrence;
    Button btnSaveFeedback;
    RatingBar ratingBar;
    private TextView txtRatingCount;
    private TextView txtInputCount;
    private TextView txtVersionCode;
    private TextView txtComplaint;
    private TextView txtContactUs;
    private EditText eTxtFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        prefrence=SharedPrefrenceManager.getInstance();
        context=FeedbackActivity.this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Feedback");

        ratingBar=findViewById(R.id.ratingBar);
        // Keeps the soft keyboard hidden when the screen opens, even though the feedback field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        txtRatingCount=findViewById(R.id.textViewCount);
        // Starting label before any change; onRatingChanged rewrites it from the bar's value.
        txtRatingCount.setText("5/5");

        txtInputCount=findViewById(R.id.textViewInputCount);
        txtComplaint=findViewById(R.id.textComplaint);
        txtComplaint.setOnClickListener(this);

        txtContactUs=findViewById(R.id.textContact);
        txtContactUs.setOnClickListener(this);

        btnSaveFeedback=findViewById(R.id.buttonSubmit);
        btnSaveFeedback.setOnClickListener(this);

        txtVersionCode=findViewById(R.id.txtVersionCode);
        String versionCode=Constants.getApplicationVersionCode(context);
        txtVersionCode.setText(versionCode);
        eTxtFeedback=findViewById(R.id.editTextFeedback);
        eTxtFeedback.addTextChangedListener(this);
        // Caps input at 150 characters; afterTextChanged uses the same 150 for the remaining
        // count, so the two numbers must change together.
        eTxtFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});

        ratingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates toward zero, so a rating of 3.5 shows as "3/5".
        int rate=(int)rating;
        txtRatingCount.setText(rate+"/5");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the characters left; for example, 40 typed gives "110", and the length filter
        // keeps this from going below 0.
        txtInputCount.setText(String.valueOf((150 - eTxtFeedback.length())));
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.buttonSubmit){
            // The rating is sent as a whole-number string, so 4.5 becomes "4"; the feedback text
            // is not checked and may be empty.
            String strRate=String.valueOf((int)ratingBar.getRating());
            String userMessage=eTxtFeedback.getText().toString();
            // An empty string is the fallback when no user_id is saved.
            final String userId=prefrence.getSavedPrefrenceValue(context,"","user_id");
            if(CheckNetworkState.isOnline(context)){
                // The null dialog marks a feedback send; postDataVolley only dismisses a dialog on
                // the COMPLAINT path.
                sendFeedback("FEEDBACK",Constants.MOBILE_NO,userId,Constants.CLINET_CREDENTIALS,strRate,userMessage,null);
            }else{
                showSnackBar(getResources().getString(R.string.error_no_gprs));
            }
        }else if(v.getId()==R.id.textComplaint){
            final String userId=prefrence.getSavedPrefrenceValue(context,"","user_id");
            // ComplaintDialog hands back the typed message and its own Dialog so the success path
            // can close it; an empty or null message keeps the dialog open and shows a snackbar.
            ComplaintDialog dialog=new ComplaintDialog(context) {
                @Override
                public void getComplaintMessage(String message,Dialog mDialog) {
                    if(message!=null && message.length()>0){
                        // Complaints always carry a rating of "0".
                        sendFeedback("COMPLAINT",Constants.MOBILE_NO,userId,Constants.CLINET_CREDENTIALS,"0",message,mDialog);
                    }else{
                        showSnackBar("Please enter complaint message");
                    }
                }
            };
            try{
                dialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(v.getId()==R.id.textContact){
            showSnackBar("Wait..");
        }
    }

    /**
     * The request is built from device and app details in Constants plus these arguments; user_id
     * appears twice in the positional list and is followed by the rate and the message, with "-"
     * in the remaining slots.
     */
    private void sendFeedback(String actionName, String mobile, String user_id, String credentials, String txtRate, String userMessage,Dialog mDialog) {
        JSONObject jsonRequest = Api.getRequestJsonObject(context,actionName,mobile,credentials, Constants.CLINET_ID, Constants.APP_NAME, Constants.getApplicationVersionCode(context), Constants.OS_TYPE, Constants.getImeiId(this), Constants.getImeiId2(this), "-", "-", Constants.getCurrentSystemDateTime(), "-", "-", "-", "-", "-", user_id, "-", "-",user_id,txtRate,userMessage,"-","-","-","-","-","-","-","-","-","-","-","-","-","-","-","-","-","-","-","-","-","-");



        String progMessage = "Loading...";
        postDataVolley(progMessage, actionName, mobile, user_id, credentials, Api.URL, jsonRequest,mDialog);
    }

    /**
     * Shows progress, then queues a JsonObjectRequest; because the body is non-null, Volley sends
     * it as POST. actionName and mDialog are captured by the listener to choose how a success is
     * shown.
     */
    private void postDataVolley(String progressMsg,final String actionName, String mobile, final String user_id , final String credentials, String url, JSONObject jsonObject , final Dialog mDialog) {
        try {
            showProgressDialog(context,progressMsg);
            RequestQueue queue = MyApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(url,jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            hideProgressDialog();
                            try {
                                // FLAG and MSG default to empty when absent, so a reply without
                                // FLAG takes the failure branch and shows an empty snackbar.
                                String flag = "";
                                if (response.has("FLAG")) {
                                    flag = response.getString("FLAG");
                                }

                                String message = "";
                                if (response.has("MSG")) {
                                    message = response.getString("MSG");
                                }

                                if (flag.equalsIgnoreCase("True")) {

                                    if(actionName.equalsIgnoreCase("FEEDBACK")) {

                                        // onOk with 1, the Ok button, closes this activity once
                                        // the user has read the server message.
                                        InfoDialog infoDialog = new InfoDialog(context,"Feedback",message,"Ok",null,false) {
                                            @Override
                                            public void onOk(int value) {
                                                // 1 - for ok button
                                                if(value == 1){
                                                    finish();
                                                }
                                            }
                                        };
                                        infoDialog.show();

                                    }else if(actionName.equalsIgnoreCase("COMPLAINT")){
                                        // A COMPLAINT reply with no dialog shows nothing, because
                                        // the snackbar call is inside this null check.
                                        if(mDialog!=null){
                                            showSnackBar(message);
                                            mDialog.dismiss();
                                        }
                                    }
                                } else {

                                    showSnackBar(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                // The finally block hides progress even when building the dialog
                                // throws, so on success hideProgressDialog is reached twice.
                                hideProgressDialog();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // getMessage can be null for some Volley errors, which gives the text
                    // "Error:null".
                    showSnackBar("Error:"+error.getMessage());
                    hideProgressDialog();
                }
            });
            // Adding request to request queue
            queue.add(jsonObjReq);

        } catch (Exception e) {
            // Covers failures while building or queueing the request, so the progress indicator is
            // not left showing.
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    @Override
    void showSnackBar(String message){

        // The snackbar is anchored to the window's content root, and its text is recoloured white
        // through the design library's snackbar_text view.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);

        // Get the view
        View snackbarView = snackbar.getView();

        // Change snackbar text color
        int textColor = ContextCompat.getColor(this, android.R.color.white);
        ((TextView)snackbarView.findViewById(R.id.snackbar_text)).setTextColor(textColor);

        snackbar.show();
    }
}
