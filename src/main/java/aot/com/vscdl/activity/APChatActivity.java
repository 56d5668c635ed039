/*
 * Shows the chat for one route and lets a logged-in user send, like and delete messages in it.
 * onCreate reads the route from the launching intent, wires the list, input and send button, and
 * starts the first fetch of messages. Every server action goes through serviseRequest, and
 * NetworkController reports back through onResult, which matches on the request code to choose a
 * branch. After a successful send, delete or like, the branch runs the fetch again, so the list is
 * only ever rebuilt from the server's reply.
 */
package aot.com.vscdl.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.APChatAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.custom_components.CustomEditText;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.models.APChatModel;
import aot.com.vscdl.models.APRouteNumberModel;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APChatActivity extends AppCompatActivity implements NetworkController.ResultListener, APChatAdapter.APChatAdapterListener {

    private Context context;
    /**
     * routeNo and fromto stay null if the intent lacks those extras, since getStringExtra returns
     * null for a missing key.
     */
    String routeNo, fromto,routeID;
    RecyclerView list1;
    APChatAdapter adapter;
    private SharedPrefrenceManager prefrence;
    CustomTextView tvChat;
    CustomEditText et_chat;
    ImageView iv_send;
    private NetworkController controller = NetworkController.getInstance();
    private LinearLayout parent;
    /**
     * Starts as "-" but is replaced by the "routecode" extra; a missing extra makes it null, and
     * the title then reads "Chat for null Route".
     */
    String text="-";
    /**
     * Holds the last parsed message list; onResult replaces it with a new list on each successful
     * fetch and then copies its items into the adapter.
     */
    ArrayList<APChatModel> arr = new ArrayList<>();
    /**
     * Overwritten in onCreate from the saved "user_id" preference, which yields an empty string
     * when nothing is stored.
     */
    String user_id="-";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apchat);
        context = this;

        Intent intent = getIntent();
        if(intent!=null) {
            routeNo = intent.getStringExtra("route");
            fromto = intent.getStringExtra("fromto");
            text = intent.getStringExtra("routecode");
        }

        tvChat = (CustomTextView) findViewById(R.id.tvChat);
        prefrence = SharedPrefrenceManager.getInstance();

        parent = (LinearLayout) findViewById(R.id.parent);

        getSupportActionBar().setTitle("Chat for "+text+" Route");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tvChat.setText(fromto);

        list1 = (RecyclerView) findViewById(R.id.w_listView);
        list1.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list1.setLayoutManager(layoutManager);
        // Read once, so every request from this screen carries the user id that was stored when it
        // opened.
        user_id = prefrence.getSavedPrefrenceValue(context, "", "user_id");

        iv_send = (ImageView) findViewById(R.id.iv_send);
        et_chat = (CustomEditText) findViewById(R.id.et_chat);
        // A device with no saved login flag is treated as logged out. The flag is read once here,
        // so a login made while this screen is open only counts once the screen is recreated.
        final String is_login = prefrence.getSavedPrefrenceValue(this, "0", "is_user_login");

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "1" (in any case) counts as logged in; the default "0" or
                // anything else shows the login prompt instead of sending.
                if(is_login.equalsIgnoreCase("1")) {
                    // Sends the input text as it stands, even when empty; the server's FLAG in the
                    // reply decides success.
                    serviseRequest(UrlConstants.POST_URL_SEND_CHAT_MESSAGE, "SEND CHAT MSG", user_id, et_chat.getText().toString(), routeNo, text, "0", "-", user_id);
                }else{
                    Snackbar.make(parent,"Please Login to Chat here..",Snackbar.LENGTH_LONG).show();
                }



            }
        });

        et_chat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the gain of focus is handled; losing focus leaves the field's state
                // unchanged.
                if (hasFocus) {

                    if(is_login.equalsIgnoreCase("1")){
                        et_chat.setEnabled(true);
                        et_chat.setFocusable(true);

                    }else{
                        et_chat.setEnabled(false);
                        et_chat.setFocusable(false);
                        Snackbar.make(parent,"Please Login to Chat here..",Snackbar.LENGTH_LONG).show();
                        hideKeyboard(APChatActivity.this);
                    }
                }
            }
        });

        // The adapter is subclassed inline so its row callbacks can reach this screen's requests
        // and the shared user_id, routeNo and text fields.
        adapter = new APChatAdapter(this, arr,APChatActivity.this) {
            @Override
            public void getSelectedRowDetail(String id, String get_name, String flag) {

                        // Ignores the row's own values and reloads the whole route chat, the same
                        // request as the first load.
                        serviseRequest(UrlConstants.POST_URL_GET_CHAT_MESSAGE,"GET CHAT MSG",user_id,routeNo,text,"-","0","-",user_id);


            }

            @Override
            public void getSelectedClock(String routeNo, String ID, String selID) {

                        Intent i = new Intent(APChatActivity.this, APTimeTableActivity.class);
                        i.putExtra("id", routeNo);
                        startActivity(i);

            }

            @Override
            public void deleteMessage(String routeNo, String ID, String selID) {

                // The adapter's routeNo and ID are passed in the user_id and et_msg slots of
                // serviseRequest, so the server receives them at those positions.
                serviseRequest(UrlConstants.POST_URL_DELETE_CHAT_MESSAGE,"DELETE CHAT MSG",routeNo,ID,"-","-","0","-",user_id);
            }

            @Override
            public void likeMessage(String routeNo, String ID, String selID) {
                serviseRequest(UrlConstants.POST_URL_LIKE_CHAT_MESSAGE,"LIKE CHAT MSG",routeNo,ID,"-","-","0","-",user_id);
            }


        };

        // Starts the list empty, so no rows show until the first fetch returns.
        adapter.clear();

        list1.setAdapter(adapter);

        // Initial load; if the device is offline this only shows the connectivity snackbar and
        // nothing is fetched until another action is taken.
        serviseRequest(UrlConstants.POST_URL_GET_CHAT_MESSAGE,"GET CHAT MSG",user_id,routeNo,text,"-","0","-",user_id);
    }



    /**
     * Arguments are purely positional: each call site decides what lands in each slot, e.g. the
     * fetch puts routeNo in the et_msg slot and text in the routeNo slot. The int i is both the
     * endpoint id and the request code later seen in onResult.
     */
    public void serviseRequest(int i, String sendSms, String user_id, String et_msg,String routeNo, String text, String usr_id, String route_id, String send_msg_uid) {

        // Falls back to "-" when no mobile number is saved, matching the placeholder used for
        // empty slots.
        String ph_no = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
        // controller.params takes a long fixed-order list; "-" fills every slot this screen does
        // not use, and moving any argument changes what the server receives.
        HashMap<String, String> parms = controller.params(context, "VSCDL", "VSCDL", sendSms, ph_no, send_msg_uid, "-", "-", user_id, et_msg, routeNo, text, usr_id, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", route_id, "-", "-", "-", "-");
        if (CheckNetworkState.isOnline(context)) {

            // The reply arrives asynchronously in onResult with the same request code, so nothing
            // after this call may rely on the response.
            NetworkController.getInstance().connect(this, i, Request.Method.POST, parms, this);

        } else {
            // When offline the request is dropped, not queued; the user must trigger the action
            // again.
            try {
                Snackbar snackbar = Snackbar.make(parent, "No internet connectivity, Try again!", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                // Looks up the snackbar's inner text view by the support design id to recolor it;
                // any failure here is caught below and only logged.
                TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onResult(int requestCode, boolean result, JSONObject response, VolleyError error, ProgressDialog showProgress) {
        if (result) {
            // The progress dialog is closed before parsing, so a parse error still leaves no
            // dialog on screen.
            this.hideProgressBar(showProgress);

            if(requestCode==UrlConstants.POST_URL_GET_CHAT_MESSAGE){
                Log.e("vity", "onResuMainActilt() called 2");

                try {
                    // FLAG, MSG and VERSION_STATUS are all read with getString, so a reply missing
                    // any of them throws and skips the whole branch.
                    String s=response.getString("FLAG");
                    String msg=response.getString("MSG");
                    String v_status=response.getString("VERSION_STATUS");

                    // Only "TRUE", "FALSE" and "ERROR" are handled; any other FLAG value leaves
                    // the screen unchanged with no message.
                    if(s.equalsIgnoreCase("TRUE")){

                        JSONArray j = response.getJSONArray("Data1");
                        // The list is built completely before the adapter is touched, so a
                        // JSONException on, say, the third of five entries leaves the previously
                        // shown messages in place.
                        arr = new ArrayList<APChatModel>();
                        for(int i = 0; i < j.length(); i++){
                            APChatModel m = new APChatModel();
                            JSONObject jb = j.getJSONObject(i);

                            // Every field is read with getString, so a single missing key in any
                            // entry aborts the whole update.
                            String idno=jb.getString("IDNO");
                            String dttm=jb.getString("MSG_DTTM");
                            String chat=jb.getString("CHAT_MSG");
                            String selfmsg=jb.getString("SELF_MSG");
                            String spam=jb.getString("IS_SPAM");
                            String like=jb.getString("IS_LIKE");
                            String likes=jb.getString("LIKES");
                            String uid=jb.getString("UID");
                            String oid=jb.getString("ORG_UID");
                            String fname=jb.getString("FNAME");
                            String ofname=jb.getString("ORG_FNAME");

                            m.setIDNO(idno);
                            m.setMSG_DTTM(dttm);
                            m.setCHAT_MSG(chat);
                            m.setSELF_MSG(selfmsg);
                            m.setIS_SPAM(spam);
                            m.setIS_LIKE(like);
                            m.setLIKES(likes);
                            m.setUID(uid);
                            m.setORG_IDNO(oid);
                            m.setFNAME(fname);
                            m.setOFNAME(ofname);

                            arr.add(m);
                        }

                        // Clearing and re-adding replaces the rows wholesale; notifyDataSetChanged
                        // then redraws the full list once.
                        adapter.clear();
                        for(APChatModel n:arr){
                            adapter.addItem(n);
                        }
                        adapter.notifyDataSetChanged();

                    }else if(s.equalsIgnoreCase("FALSE")){
                        Constants.showAlertDialog(context,"Alert",msg);

                    }else if(s.equalsIgnoreCase("ERROR")){
                        Constants.showAlertDialog(context,"Alert",msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    this.hideProgressBar(showProgress);
                }
            }

            if(requestCode==UrlConstants.POST_URL_SEND_CHAT_MESSAGE){
                Log.e("vity", "onResuMainActilt() called 2");

                try {
                    String s=response.getString("FLAG");
                    String msg=response.getString("MSG");
                    String v_status=response.getString("VERSION_STATUS");

                    if(s.equalsIgnoreCase("TRUE")){

                        Snackbar snackbar = Snackbar.make(parent, msg, Snackbar.LENGTH_LONG);
                        snackbar.show();

                       // Refreshes the list after a send, then clears the input; this refresh
                       // passes "-" rather than user_id as the last argument.
                       serviseRequest(UrlConstants.POST_URL_GET_CHAT_MESSAGE,"GET CHAT MSG",user_id,routeNo,text,"-","0","-","-");
                        et_chat.setText("");
                    }else if(s.equalsIgnoreCase("FALSE")){
                        Constants.showAlertDialog(context,"Alert",msg);

                    }else if(s.equalsIgnoreCase("ERROR")){
                        Constants.showAlertDialog(context,"Alert",msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    this.hideProgressBar(showProgress);
                }
            }

            if(requestCode==UrlConstants.POST_URL_DELETE_CHAT_MESSAGE){
                Log.e("vity", "onResuMainActilt() called 2");

                try {
                    String s=response.getString("FLAG");
                    String msg=response.getString("MSG");
                    String v_status=response.getString("VERSION_STATUS");

                    if(s.equalsIgnoreCase("TRUE")){

                        Snackbar snackbar = Snackbar.make(parent, msg, Snackbar.LENGTH_LONG);
                        snackbar.show();
                        // After a delete succeeds the list is fetched again, so the removed
                        // message disappears only once the reload returns.
                        serviseRequest(UrlConstants.POST_URL_GET_CHAT_MESSAGE,"GET CHAT MSG",user_id,routeNo,text,"-","0","-","-");

                    }else if(s.equalsIgnoreCase("FALSE")){
                        Constants.showAlertDialog(context,"Alert",msg);

                    }else if(s.equalsIgnoreCase("ERROR")){
                        Constants.showAlertDialog(context,"Alert",msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    this.hideProgressBar(showProgress);
                }
            }

            if(requestCode==UrlConstants.POST_URL_LIKE_CHAT_MESSAGE){
                Log.e("vity", "onResuMainActilt() called 2");

                try {
                    String s=response.getString("FLAG");
                    String msg=response.getString("MSG");
                    String v_status=response.getString("VERSION_STATUS");

                    if(s.equalsIgnoreCase("TRUE")){

                        Snackbar snackbar = Snackbar.make(parent, msg, Snackbar.LENGTH_LONG);
                        snackbar.show();

                        // Likes are shown through a fresh fetch, so the new like count comes from
                        // the server rather than being updated locally.
                        serviseRequest(UrlConstants.POST_URL_GET_CHAT_MESSAGE,"GET CHAT MSG",user_id,routeNo,text,"-","0","-","-");

                    }else if(s.equalsIgnoreCase("FALSE")){
                        Constants.showAlertDialog(context,"Alert",msg);

                    }else if(s.equalsIgnoreCase("ERROR")){
                        Constants.showAlertDialog(context,"Alert",msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    this.hideProgressBar(showProgress);
                }
            }
        } else if (error.toString().equals("com.android.volley.TimeoutError")) {

            Toast.makeText(APChatActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            hideProgressBar(showProgress);
            // Both failure branches close the screen after the toast, so the user returns to the
            // previous screen rather than retrying here.
            finish();

        } else {
            Toast.makeText(APChatActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar(showProgress);
            finish();
        }
    }

    @Override
    public void onContactSelected(APRouteNumberModel obj) {

    }

    /**
     * Tolerates a null dialog and one already dismissed, so it can be called more than once for
     * the same reply.
     */
    public void hideProgressBar(ProgressDialog showProgress) {
        if (showProgress != null && showProgress.isShowing()) {
            showProgress.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button is the up arrow enabled in onCreate; it simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 asks for no special hide behaviour; with the placeholder view the token may be
        // null, in which case the call has no effect.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
