/*
 * Lets the user choose a source stop, a destination stop, a journey date and a time, checks them,
 * and posts a running-trips search whose routes open in RouteActivity. onCreate prefills the stops
 * from the launching intent and the date and time from current values. Each row starts a picker,
 * and onActivityResult writes the answer back into the view the OK button reads. The OK button
 * validates the fields, stores the source in fromTxt and the converted date in convertedDate, and
 * calls serviseRequest. onResult reads those two fields, plus the destination and time still on
 * screen, to build the RouteActivity intent.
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
 * Class for search for from and to ,this class call route apis to get the routes
 */
public class SearchFromToFragment extends AppCompatActivity implements NetworkController.ResultListener {

    private Context context;
    private CoordinatorLayout parent;
    private RelativeLayout layoutOrigin, layoutDestination;
    private RelativeLayout relCalederTime;
    private TextView textdate;
    private RelativeLayout relCalederDate;
    private TextView textTowmarrowOrToday;
    private TextView textTowmarrowOrTodayTime;
    private TextView textFrom,textTo;
    private ImageView btnOk;
    private TextView textTime;
    /**
     * Set only when a search passes validation. onResult reuses it so RouteActivity gets the same
     * converted date that was sent.
     */
    String convertedDate;
    private NetworkController controller = NetworkController.getInstance();
    /**
     * Codes 1 and 2 both open SearchMainActivity and both read the "result" extra. Only the
     * request code decides whether the answer fills the source or the destination.
     */
    private int REQUEST_FORM_FROM = 1;
    private int REQUEST_FORM_TO = 2;
    private int REQUEST_DATE = 3;
    private int REQUEST_TIME = 4;
    /**
     * Holds the source captured at the last OK click, read back in onResult.
     */
    String fromTxt = "";
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();

    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {
        // The up arrow finishes the activity, then super still runs for every item.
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
        setContentView(R.layout.search_layout);
        context=this;

        parent = (CoordinatorLayout) findViewById(R.id.parent);
        layoutOrigin = (RelativeLayout) findViewById(R.id.relFrom);
        layoutDestination = (RelativeLayout) findViewById(R.id.relTo);
        relCalederDate = (RelativeLayout) findViewById(R.id.relCalederDate);
        relCalederTime = (RelativeLayout)findViewById(R.id.relCalederTime);
        textFrom = (TextView) findViewById(R.id.textFrom);
        textTo = (TextView) findViewById(R.id.textTo);
        textdate=(TextView)findViewById(R.id.textdate);
        textTowmarrowOrToday =(TextView) findViewById(R.id.textTowmarrowOrToday);
        textTowmarrowOrTodayTime =(TextView) findViewById(R.id.textTowmarrowOrTodayTime);
        textTime = (TextView)findViewById(R.id.textTime);
        textdate.setText(Constants.getCurrentDate());
        textTime.setText(Constants.getCurrentTime());
        btnOk = (ImageView) findViewById(R.id.btnOk);
        getSupportActionBar().setTitle("Search From and Destination");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Absent "from" or "to" extras give null, which a TextView shows as empty, so validation
        // later asks for that stop.
        Intent data = getIntent();
        if (data != null) {
            String from = data.getStringExtra("from");
            String to = data.getStringExtra("to");
            textFrom.setText(from);
            textTo.setText(to);
        }

        layoutOrigin.setOnClickListener ( (new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                // "result" tells SearchMainActivity which end is being picked, and "searchType"
                // selects the stop search rather than the bus-number search.
                Intent intent = new Intent (context, SearchMainActivity.class);
                intent.putExtra("result", "From");
                intent.putExtra("searchType","FromTo");

                startActivityForResult(intent, REQUEST_FORM_FROM);
            }
        } ) );

        layoutDestination.setOnClickListener ( (new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                Intent intent = new Intent (context, SearchMainActivity.class);
                intent.putExtra("result", "To");
                intent.putExtra("searchType","FromTo");

                startActivityForResult(intent, REQUEST_FORM_TO);
            }
        } ) );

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

        btnOk.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // Checks run in a fixed order and show one alert for the first failure: source,
                // destination, same stop, date, time. Stops match ignoring case, so "Central" and
                // "central" count as the same and are rejected.
                fromTxt = textFrom.getText().toString();
                String toTxt = textTo.getText().toString();
                String calenderDate = textdate.getText().toString();
                String time = textTime.getText().toString();
                if(fromTxt.equalsIgnoreCase("")){
                    Constants.showAlertDialog(context,"Alert","Please select Source");
                }else if(toTxt.equalsIgnoreCase("")){
                    Constants.showAlertDialog(context,"Alert","Please select destination");
                }
                else if(fromTxt.equalsIgnoreCase(toTxt)){
                    Constants.showAlertDialog(context,"Alert","Please select different origin and destination ");
                }else if(calenderDate.equalsIgnoreCase("")){
                    Constants.showAlertDialog(context,"Alert","Please select journey date");
                }else if(time.equalsIgnoreCase("")){
                    Constants.showAlertDialog(context,"Alert","Please select journey time");
                }else{
                    // The date is stored before sending so the success handler can pass the same
                    // value on.
                    convertedDate = Constants.getCurrentDate(calenderDate);
                    // Searches by "BUS STOP" with both stops. Agency and device slots are "-".
                    serviseRequest(UrlConstants.POST_URL_RUNNING_TRIPS,"RUNNING TRIPS V3","BUS STOP",fromTxt,toTxt,convertedDate,time,"-","-");
                }
            }
        } );



    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data ) {
        super.onActivityResult ( requestCode, resultCode, data );

        if (requestCode == REQUEST_FORM_FROM) {
            if (resultCode == RESULT_OK) {

                String from = data.getStringExtra ( "result" );
                textFrom.setText ( from );
            }
        } else if (requestCode == REQUEST_FORM_TO) {
            if (resultCode == RESULT_OK) {

                String to = data.getStringExtra ( "result" );
                textTo.setText ( to );
            }
        }else if(requestCode==REQUEST_DATE){
            if (resultCode == RESULT_OK) {

                // The three date extras are read in turn, and each non-null one overwrites the
                // last. With both "tomorrowDateResult" and "CurrenttodayDateResult" set, the date
                // shows the current value and the label is cleared.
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
        }else if(requestCode==REQUEST_TIME){
            if (resultCode == RESULT_OK) {
                // The picked time goes both into the field OK reads and into the time label.
                String dateTodayCurrent = data.getStringExtra ( "CurrenttodayTimeResult" );
                if(dateTodayCurrent!=null){
                    textTime.setText(dateTodayCurrent);
                    textTowmarrowOrTodayTime.setText(dateTodayCurrent);

                }
            }
        }
    }
    /**
     * Builds the positional parameter map for a stop-to-stop search, then posts it when online or
     * shows a Snackbar when offline. deviceInfo fills the slot just after the mobile number and
     * agencyId a slot near the end, and "-" fills every other unused slot. Moving an argument
     * moves it to a different field.
     */
    public void serviseRequest(int requestCode, String serviceId, String searchType, String source, String destination, String journeyDate, String journeyTime,String agencyId,String deviceInfo){

        String savedPrefrenceValue = prefrence.getSavedPrefrenceValue(context,"-","user_mob_no");

        HashMap<String,String> map = controller.params(context,"VSCDL","VSCDL",serviceId,savedPrefrenceValue,deviceInfo,"-","-",searchType,source,
              destination,journeyDate,journeyTime,"-","-","-","-","-","-",
                "-","-","-","-","-","-","-",
                "-","-",agencyId,"-","-","-","-");
        // The reply is delivered to onResult with the same requestCode, which is how the
        // running-trips answer is recognised.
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

                // Styling reaches into the Snackbar's own text view by snackbar_text. Any
                // exception there is printed and the Snackbar may not appear.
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
    public void onResult ( int requestId, boolean success, JSONObject result, VolleyError error, ProgressDialog dialog ) {
        if(success) {
            hideProgressBar(dialog);
            if (requestId == UrlConstants.POST_URL_RUNNING_TRIPS) {
                Log.e("vity","onResuMainActilt() called 2");
                try {
                    // A missing FLAG, MSG or VERSION_STATUS throws JSONException and lands in the
                    // catch, so no dialog or screen change follows.
                    String flagType = result.getString("FLAG");
                    String msg = result.getString("MSG");
                    String versionCode = result.getString("VERSION_STATUS");
                    // FLAG is matched ignoring case. TRUE opens the routes, FALSE and ERROR show
                    // MSG, and other values are silently ignored.
                    if(flagType.equalsIgnoreCase("TRUE")){
                        // Requesting Data1 makes a TRUE reply without that array throw before any
                        // intent is built.
                        JSONArray data1 = result.getJSONArray("Data1");

                        ArrayList<RunningRoutesModel> arrayList = RunningRoutesModel.getModels(result);
                        int size=arrayList.size();
                        Intent intent = new Intent(context, RouteActivity.class);
                        intent.putExtra("date",convertedDate);
                        intent.putExtra("arrayList", arrayList);
                        intent.putExtra("st", "BUS STOP");
                        intent.putExtra("fromtxt", fromTxt);
                        // The destination and time are read from the views at reply time, while
                        // the source and date were captured at the click, so a pick made during
                        // the request changes only those two extras.
                        intent.putExtra("totxt", textTo.getText().toString());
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

            // This compares against the bare class name that Throwable.toString gives when there
            // is no message. Any other text, a timeout with a message included, shows "Something
            // went wrong".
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
     * A null or already hidden dialog is left alone, so the extra call in the JSON catch has no
     * effect.
     */
    public void hideProgressBar ( ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
