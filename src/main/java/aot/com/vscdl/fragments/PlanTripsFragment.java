/*
 * Loads the user's planned trips from a web service into a RecyclerView. serviseRequest builds the
 * request parameters from saved preference values and, when online, posts them through the shared
 * NetworkController; when offline it shows a Snackbar instead. The controller answers through
 * onResult: a TRUE flag replaces the list adapter with trips parsed from the response, while FALSE
 * or ERROR show the server's MSG in an alert. The request is sent from both onCreateView and
 * onResume, so showing a new fragment sends it twice.
 */
package aot.com.vscdl.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.ScheduledTripsListAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.ScheduledTripModel;
import aot.com.vscdl.network.CheckNetworkState;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;
import aot.com.vscdl.webservices.NetworkController;
import aot.com.vscdl.webservices.UrlConstants;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanTripsFragment extends Fragment implements NetworkController.ResultListener {
    RecyclerView recyclerView;
    private ScheduledTripsListAdapter adapter;
    ArrayList<ScheduledTripModel> routeName;
    /**
     * This fragment passes itself as the listener, so responses come back through onResult.
     */
    private NetworkController controller = NetworkController.getInstance();
    private Context context;
    private SharedPrefrenceManager prefrence;
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout parent;
    BottomNavigationView navigation;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.routes_activity, container, false);


        // prefrence and context must be set before serviseRequest runs, because it reads saved
        // values through both.
        prefrence = SharedPrefrenceManager.getInstance();
        context = getActivity();
        parent = (RelativeLayout) rootView.findViewById(R.id.parent);

        recyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fields that the planned-trips action does not use are passed as "-".
        serviseRequest(UrlConstants.POST_URL_MY_PLANNED_TRIPS, "MY PLANNED TRIPS", prefrence.getSavedPrefrenceValue(context, "", "user_id"),
                "-","-","-","-", "-", "-");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        serviseRequest(UrlConstants.POST_URL_MY_PLANNED_TRIPS, "MY PLANNED TRIPS", prefrence.getSavedPrefrenceValue(context, "", "user_id"),
                "-","-","-","-", "-", "-");

    }

    /**
     * i selects the request sent through connect and is compared with responseCode in onResult.
     */
    public void serviseRequest(int i, String action, String userId, String gId, String barcodeNo, String currentdate, String currenttime, String affectedroutes, String affectedstops) {
        String mobile = prefrence.getSavedPrefrenceValue(context, "-", "user_mob_no");
        // params is positional, so each argument's slot matters: affectedstops follows the mobile
        // number, userId through currenttime come next, and affectedroutes sits near the end.
        HashMap<String, String> hashmap = controller.params(context, "VSCDL", "VSCDL",
                action, mobile,
                affectedstops, "-",
                "-", userId, gId, barcodeNo, currentdate, currenttime, "-",
                "-", "-", "-", "-", "-", "-", "-", "-", "-", "-",
                "-", "-", "-", "-", affectedroutes, "-",
                "-", "-", "-");

        // When offline no request is made; only the Snackbar appears.
        if (CheckNetworkState.isOnline(context)) {
            NetworkController.getInstance().connect(context, i, Request.Method.POST, hashmap, this);
        } else {
            try {
                Snackbar snackbar = Snackbar.make(parent, "No internet connectivity,Try again!", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                // Looks up the Snackbar's own message TextView by the design library id so its
                // text can be coloured white.
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(int responseCode, boolean status, JSONObject result, VolleyError error, ProgressDialog progressDialog) {
        // A false status means the request failed and error is examined. A true status with a
        // different response code leaves the list as it was.
        if (status) {
            hideProgressBar(progressDialog);
            if (responseCode == UrlConstants.POST_URL_MY_PLANNED_TRIPS) {
                Log.e("vity", "onResuMainActilt() called 2");
                try {

                    String FLAG = result.getString("FLAG");
                    String MSG = result.getString("MSG");
                    // A missing VERSION_STATUS or Data1 key throws a JSONException that lands in
                    // the catch, so no trips are shown for that response.
                    result.getString("VERSION_STATUS");
                    if (FLAG.equalsIgnoreCase("TRUE")) {
                        result.getJSONArray("Data1");
                        // A new adapter replaces the previous one on each successful response.
                        ArrayList<ScheduledTripModel> models = ScheduledTripModel.getModels(result);
                        adapter = new ScheduledTripsListAdapter(context,models){
                            @Override
                            public void onRowClick(ScheduledTripModel tripModel) {
                            }
                        };
                        recyclerView.setAdapter(adapter);
                    } else if (FLAG.equalsIgnoreCase("FALSE")) {
                        Constants.showAlertDialog(context,"Alert", MSG);
                    } else if (FLAG.equalsIgnoreCase("ERROR")) {
                        Constants.showAlertDialog(context,"Alert", MSG);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressBar(progressDialog);
                }
            }
        } else {

            // A timeout is recognised by the error's string form and shown as that raw text; any
            // other failure gets a generic message. In both cases the progress dialog is hidden.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                hideProgressBar(progressDialog);
            } else {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                hideProgressBar(progressDialog);
            }

        }
    }

    /**
     * Accepts null, and dismisses only a dialog that is still showing, so calling it twice does no
     * harm.
     */
    public void hideProgressBar(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * On API 23 and above, adds the light-status-bar flag so status icons draw dark, and paints
     * the status bar white; on lower versions nothing changes.
     */
    private void whiteNotificationBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }
    }
}
