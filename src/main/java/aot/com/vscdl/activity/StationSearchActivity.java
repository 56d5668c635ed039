/*
 * Starts the running-trips request from onCreate with the from, to, date and time extras, using
 * BUS STOP as the search type, and sets no layout of its own. When the reply lists trips, they are
 * handed to RouteActivity and this screen finishes. A failed request also finishes it, while a
 * refused search leaves it open behind an alert.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.RunningRoutesModel;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the dashboard's from/to search for the date and time it passes, and shows the trips in
 * RouteActivity as the from/to search screen does.
 */
public class StationSearchActivity extends AppCompatActivity implements NetworkController.ResultListener {
    /**
     * Kept from the intent because onResult forwards them to RouteActivity.
     */
    private String from, to, date, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Search From and Destination");

        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");
        date = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");

        // An unset mobile number is sent as "-".
        String mobileNo = SharedPrefrenceManager.getInstance().getSavedPrefrenceValue(this, "-", "user_mob_no");
        HashMap<String, String> map = NetworkController.getInstance().params(this, "VSCDL", "VSCDL", "RUNNING TRIPS V3", mobileNo,
                "-", "-", "-", "BUS STOP", from, to, date, time, "-", "-", "-", "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-");
        NetworkController.getInstance().connect(this, UrlConstants.POST_URL_RUNNING_TRIPS, Request.Method.POST, map, this);
    }

    @Override
    public void onResult(int requestCode, boolean success, JSONObject result, VolleyError error, ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Finishing here returns the user to the screen that started the search, since this one
        // shows nothing else.
        if (!success) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            String flag = result.getString("FLAG");
            if (flag.equalsIgnoreCase("TRUE")) {
                ArrayList<RunningRoutesModel> arrayList = RunningRoutesModel.getModels(result);
                Intent intent = new Intent(this, RouteActivity.class);
                intent.putExtra("date", date);
                intent.putExtra("arrayList", arrayList);
                // Marks the list as a bus stop search, the same type sent in the request.
                intent.putExtra("st", "BUS STOP");
                intent.putExtra("fromtxt", from);
                intent.putExtra("totxt", to);
                intent.putExtra("time", time);
                startActivity(intent);
                // Finished so that back from the trip list skips this empty screen.
                finish();
            } else {
                Constants.showAlertDialog(this, "Alert", result.getString("MSG"));
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the screen stays open.
            e.printStackTrace();
        }
    }
}
