/*
 * Lets the user choose a bus number, journey date and time, then posts a running-trips query and
 * opens RouteActivity with the routes it returns. onCreate fills the date and time with current
 * values and wires each row to a picker activity. Pickers report back through onActivityResult,
 * which writes into the same TextViews that the OK button reads. The OK button stores the bus
 * number in fromTxt and calls serviseRequest. NetworkController later calls onResult, which reads
 * fromTxt and the on-screen date and time to build the RouteActivity intent.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.RunningRoutesModel;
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

/**
 * Class for search by bus no, this class call route apis to get the routes
 */
public class SearchBusNoFragment extends AppCompatActivity implements  NetworkController.ResultListener {
    private ImageView btnOk;
    private CoordinatorLayout parent;
    private RelativeLayout relCalederTime;
    private TextView textdate;
    private Context context;
    private RelativeLayout relCalederDate;
    private TextView textTowmarrowOrToday;
    private TextView textTowmarrowOrTodayTime;
    private RelativeLayout layoutOrigin;
    private TextView textBusNo;
    private TextView textTime;
    /**
     * Request codes 1, 3 and 4 tell onActivityResult which picker is answering, so they must stay
     * distinct from each other.
     */
    private int REQUEST_SEARCH_BUS_NO = 1;
    private int REQUEST_DATE = 3;
    private int REQUEST_TIME = 4;
    private NetworkController controller = NetworkController.getInstance();
    /**
     * Set from the bus-number view on each OK click and read back in onResult, so RouteActivity
     * gets the number as it was when the request was sent.
     */
    String fromTxt = "-";
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the call still falls through to super for every
        // item.
        switch (item.getItemId() ) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView(R.layout.fragment_search_bus_no);
        relCalederDate = (RelativeLayout) findViewById(R.id.relCalederDate);
        relCalederTime = (RelativeLayout)findViewById(R.id.relCalederTime);
        textBusNo = (TextView) findViewById(R.id.textBusNo);
        textdate=(TextView)findViewById(R.id.textdate);
        textTowmarrowOrToday =(TextView) findViewById(R.id.textTowmarrowOrToday);
        textTowmarrowOrTodayTime =(TextView) findViewById(R.id.textTowmarrowOrTodayTime);
        textTime = (TextView)findViewById(R.id.textTime);

        textdate.setText(Constants.getCurrentDate());
        textTime.setText(Constants.getCurrentTime());
        layoutOrigin = (RelativeLayout) findViewById(R.id.relFrom);
        btnOk = (ImageView) findViewById(R.id.btnOk);

        context=this;

        getSupportActionBar().setTitle("Search Bus");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A missing "bus" extra gives null, which a TextView shows as empty, so the OK check still
        // catches it.
        Intent data = getIntent();
        if (data != null) {
            String busNo = data.getStringExtra("bus");
            textBusNo.setText(busNo);
        }

        parent = (CoordinatorLayout) findViewById(R.id.parent);

        layoutOrigin.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                Intent intent = new Intent (context, SearchMainActivity.class);
                intent.putExtra ("searchType", "BusNo");
                startActivityForResult(intent, REQUEST_SEARCH_BUS_NO);
            }
        } );

        relCalederDate.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                Intent intent = new Intent (context, CalenderActivity.class);
                startActivityForResult(intent, REQUEST_DATE);
            }
        } );

        relCalederTime.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                Intent intent = new Intent (context, TimeActivity.class);
                startActivityForResult(intent, REQUEST_TIME);
            }
        } );
        btnOk = (ImageView) findViewById ( R.id.btnOk );
        btnOk.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // An empty bus number shows an alert and sends nothing. Any other text, including
                // a leftover "-", is sent as is.
                fromTxt = textBusNo.getText().toString();
                String calenderDate = textdate.getText().toString();
                String time = textTime.getText().toString();
                if(!fromTxt.equalsIgnoreCase("")){
                    // The displayed date goes through Constants.getCurrentDate before it is sent.
                    // onResult repeats this conversion from the view for RouteActivity.
                    String convetedDate = Constants.getCurrentDate(calenderDate);
                    // Searches by "BUS NO" with the number in the result slot. Trip status and
                    // both extra times are "-".
                    serviseRequest(UrlConstants.POST_URL_RUNNING_TRIPS,"RUNNING TRIPS V3","BUS NO",fromTxt,"-",convetedDate,time,"-","-");
                }else{
                    Constants.showAlertDialog(context,"Alert","Please select Bus No.");
                }
            }
        } );
    }

    /**
     * Builds the request map from the saved mobile number and the search values, then either posts
     * it or shows an offline Snackbar. "-" fills every slot this search does not use. Because
     * params is positional, time2 lands just after the mobile number and time1 near the end, so
     * the order of arguments decides which field each value fills.
     */
    public void serviseRequest(int requestCode, String serviceId, String searchType, String result, String trip_status, String convetedDate, String time,String time1,String time2){

        String user_mob_no = prefrence.getSavedPrefrenceValue(context,"-","user_mob_no");
        HashMap<String,String> map = controller.params(context,"VSCDL","VSCDL",serviceId,user_mob_no,time2,"-","-",searchType,result,trip_status,convetedDate,
                time,"-","-","-","-","-","-","-","-","-","-","-",
                "-","-","-","-",time1,"-","-","-","-");

        // Online, the POST goes through the NetworkController singleton with this activity as
        // listener, and the reply comes back through onResult tagged with requestCode.
        if(CheckNetworkState.isOnline ( context )){
            NetworkController.getInstance ().connect ( context,requestCode, Request.Method.POST,map,this );
        }
        else {

            try {

                Snackbar snackbar = Snackbar.make(parent, "No internet connectivity,Try again!", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick ( View view ) {

                    }
                });

                // The action text is colored red, and the message TextView, found by
                // snackbar_text, is turned white. A failure while styling is only printed.
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult ( requestCode, resultCode, data );
        if (requestCode == REQUEST_SEARCH_BUS_NO ) {
            if (resultCode == RESULT_OK) {

                String busno = data.getStringExtra ( "busNO" );
                textBusNo.setText ( busno );
            }
        }
        else if(requestCode==REQUEST_DATE){
            if (resultCode == RESULT_OK) {

                String dateToday = data.getStringExtra ( "todayDateResult" );
                if(dateToday!=null){
                    textdate.setText(dateToday );
                    textTowmarrowOrToday.setText("Today");
                }
                String dateTomarrow = data.getStringExtra ( "tomorrowDateResult" );
                if(dateTomarrow!=null){
                    textdate.setText(dateTomarrow);
                    textTowmarrowOrToday.setText("Tomorrow");
                }
                String dateTodayCurrent = data.getStringExtra ( "CurrenttodayDateResult" );
                if(dateTodayCurrent!=null){
                    textdate.setText(dateTodayCurrent);
                    textTowmarrowOrToday.setText("");
                }
            }
        }
        else if(requestCode==REQUEST_TIME){
            if (resultCode == RESULT_OK) {
                // The same picked string goes into both the time field that OK reads and the time
                // label.
                String dateTodayCurrent = data.getStringExtra ( "CurrenttodayTimeResult" );
                if(dateTodayCurrent!=null){
                    textTime.setText(dateTodayCurrent);
                    textTowmarrowOrTodayTime.setText(dateTodayCurrent);

                }
            }
        }
    }

    @Override
    public void onResult ( int requestId, boolean success, JSONObject result, VolleyError error, ProgressDialog dialog ) {

          if(success) {
              hideProgressBar(dialog);
              if (requestId == UrlConstants.POST_URL_RUNNING_TRIPS) {
                  Log.e("Activity","onResuMainActilt() called 2");
                  try {
                      // getString throws JSONException when FLAG, MSG or VERSION_STATUS is
                      // missing, which sends control to the catch, so none of the branches runs.
                      String flagType = result.getString("FLAG");
                      String msg = result.getString("MSG");
                      String versionCode = result.getString("VERSION_STATUS");

                      // FLAG is compared without regard to case. TRUE opens the routes, FALSE and
                      // ERROR both show MSG, and any other value does nothing.
                      if(flagType.equalsIgnoreCase("TRUE")){
                          // Reading Data1 throws when it is absent, so a TRUE reply without Data1
                          // ends in the catch instead of opening RouteActivity.
                          JSONArray data = result.getJSONArray("Data1");
                          String date = textdate.getText().toString();
                          // The date is taken from the view at reply time, so a date picked while
                          // the request was pending would go to RouteActivity instead of the one
                          // that was sent.
                          String convertedDate = Constants.getCurrentDate(date);

                          ArrayList<RunningRoutesModel> arrayList = RunningRoutesModel.getModels(result);
                          int size=arrayList.size();
                          Intent intent = new Intent(context, RouteActivity.class);
                          intent.putExtra("date",convertedDate);
                          intent.putExtra("arrayList", arrayList);
                          intent.putExtra("st", "BUS NO");
                          intent.putExtra("fromtxt", fromTxt);
                          intent.putExtra("time", textTime.getText().toString());
                          startActivity(intent);
                      }else if(flagType.equalsIgnoreCase("FALSE")){
                          Constants.showAlertDialog(context,"Alert",msg);
                      }
                      else if(flagType.equalsIgnoreCase("ERROR")){
                          Constants.showAlertDialog(context,"Alert",msg);
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                      hideProgressBar(dialog);
                  }
              }
          }else {

              // Throwable.toString returns just the class name when there is no message, so this
              // matches a message-less Volley TimeoutError. A TimeoutError that has a message
              // takes the generic branch, and both branches finish the activity.
              if(error.toString().equals("com.android.volley.TimeoutError")) {
                  Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                  hideProgressBar(dialog);
                  finish();
              } else {
                  Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                  hideProgressBar(dialog);
                  finish();
              }
          }
    }
    /**
     * Dismisses only a dialog that exists and is showing, so the second call from the JSON error
     * path does nothing.
     */
    public void hideProgressBar ( ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
