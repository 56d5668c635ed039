/*
 * Fetches the stops of one route from a web service and lists them. onCreate reads the route id
 * from the "route" extra and calls serviseRequest, which posts through the shared
 * NetworkController when online or shows a snackbar otherwise. The controller answers through
 * onResult, which parses the Data1 array into APPathModel items, stores them in arr and fills a
 * RecyclerView with them. The map menu action passes arr to RoutePathMapActivity.
 */
package aot.com.vscdl.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.APPathAdapter;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.database.DBAdapter;
import aot.com.vscdl.models.APPathModel;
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

public class PathActivity extends AppCompatActivity implements NetworkController.ResultListener {

	private SharedPrefrenceManager prefrence;
	private Context context;
	private NetworkController controller  =NetworkController.getInstance();
	private ConstraintLayout parent;
	RecyclerView list1;
	String route_id;
	/**
	 * Stays null until a response with FLAG TRUE arrives; each such response replaces it with a
	 * new list.
	 */
	ArrayList<APPathModel> arr = null;

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();

	}


	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_route, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();


		// Home and the map action are consumed and return true; any other item goes to the
		// superclass.
		switch (id){
			case android.R.id.home:
				finish();
				break;
			case R.id.action_map:

				Intent intent = new Intent(context, RoutePathMapActivity.class).putExtra("ROUTE_STOP", arr);
				startActivity(intent);

				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_search);
		prefrence = SharedPrefrenceManager.getInstance();

		Intent intent = getIntent();
		context = this;

		parent = (ConstraintLayout)findViewById(R.id.parent);
// getting the action bar
		ActionBar actionBar = getSupportActionBar();

// Enabling Up / Back navigation
		actionBar.setTitle("Route");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);


		list1 = (RecyclerView)findViewById(R.id.w_listView);

		list1.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		list1.setLayoutManager(llm);

		if(intent !=null){

			route_id = intent.getStringExtra("route");

		}

		// The route id goes in as value; the other strings are passed as "-".
		serviseRequest(UrlConstants.POST_URL_ROUTE_PATH, "ROUTE PATH", route_id, "-", "-",
					   "-", "-", "-", "-");

	}

	/**
	 * Reads the saved mobile number (default "-") and builds the request map with
	 * controller.params, whose arguments are positional, so their order decides which field each
	 * value fills. requestCode comes back in onResult and selects the parsing branch there.
	 */
	public void serviseRequest( int requestCode, String requestType, String value, String
		screenHeight, String screenWidth, String manHr ,
		String stationFrom, String stationTo, String walkingDistance){
		String userMobile =  prefrence.getSavedPrefrenceValue(context,  "-", "user_mob_no");
		HashMap<String, String> params =  controller.params(context,"VSCDL","VSCDL",requestType,
															userMobile,walkingDistance, "-", "-", value, screenHeight, screenWidth,
															manHr, stationFrom, "-", "-", "-", "-", "-",
										   "-", "-", "-", "-", "-",
										   "-", "-", "-", "-", "-",
															stationTo, "-", "-", "-", "-");


		// When offline no request is sent; a snackbar is shown instead, and any exception while
		// styling it is printed and dropped.
		if (CheckNetworkState.isOnline(context)) {
			controller.getInstance().connect(this, requestCode, Request.Method.POST,
											 params, this);
		} else {

			try {

				Snackbar snackbar = Snackbar
					.make(parent, "No internet connectivity, Try again!", Snackbar.LENGTH_LONG)
					.setAction("RETRY", new View.OnClickListener() {
						@Override
						public void onClick(View v) {


						}
					});

				// Changing action button text color
				snackbar.setActionTextColor(Color.RED);

				// Changing message text color
				View sbView = snackbar.getView();
				// The snackbar's own text view is looked up by id so its message can be
				// recoloured.
				TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
				textView.setTextColor(Color.WHITE);

				snackbar.show();

			}catch (Exception e){
				e.printStackTrace();
			}



		}
	}


	@Override
	public void onResult(int requestCode, boolean status,JSONObject response, VolleyError error, ProgressDialog progressDialog) {

		String FLAG, MSG,VERSION;
		// A true status means a response arrived; the progress dialog is hidden before parsing.
		if (status) {
			hideProgressBar(progressDialog);

			switch (requestCode) {

				case UrlConstants.POST_URL_ROUTE_PATH:

					Log.e("vity", "onResuMainActilt() called 2");
					try {
						FLAG = response.getString("FLAG");
						MSG = response.getString("MSG");
						VERSION = response.getString("VERSION_STATUS");


						// FLAG is matched ignoring case; TRUE fills the list, FALSE and ERROR show
						// MSG in an alert, and any other value does nothing.
						if (FLAG.equalsIgnoreCase("TRUE")) {

							// Every entry must carry all ten keys read below; a missing key throws
							// JSONException, which stops the loop and leaves the RecyclerView
							// without a new adapter.
							JSONArray arry =   response.getJSONArray("Data1");

							arr = new ArrayList<>();
							for(int i=0;i<arry.length();i++){

								APPathModel ob = new APPathModel();
								JSONObject json_data = arry.getJSONObject(i);
								String P_IDX = json_data.getString("P_IDX");
								String P_CODE = json_data.getString("P_CODE");
								String P_NM = json_data.getString("P_NM");
								String P_NM_G = json_data.getString("P_NM_G");
								String P_NM_H = json_data.getString("P_NM_H");
								String SHELTER_TYPE = json_data.getString("SHELTER_TYPE");
								String SHELTER_TYPE_DESC = json_data.getString("SHELTER_TYPE_DESC");
								String SHELTER_CAPACITY = json_data.getString("SHELTER_CAPACITY");
								String P_LAT = json_data.getString("P_LAT");
								String P_LON = json_data.getString("P_LON");

								ob.setP_CODE(P_CODE);
								ob.setP_IDX(P_IDX);
								ob.setP_NM(P_NM);
								ob.setP_NM_G(P_NM_G);
								ob.setP_NM_H(P_NM_H);
								ob.setSHELTER_TYPE(SHELTER_TYPE);
								ob.setSHELTER_TYPE_DESC(SHELTER_TYPE_DESC);
								ob.setSHELTER_CAPACITY(SHELTER_CAPACITY);
								ob.setP_LAT(P_LAT);
								ob.setP_LON(P_LON);
								arr.add(ob);

							}
							// A new adapter is built for each response; its getSelectedRowDetail
							// override is empty, so row selections do nothing on this screen.
							APPathAdapter adapter = new APPathAdapter(PathActivity.this){

								@Override
								public void getSelectedRowDetail(String s1, String s2, String s3) {}
							};


							for(APPathModel ob: arr){
								adapter.addItem(ob);
							}
							list1.setAdapter(adapter);

						} else if (FLAG.equalsIgnoreCase("FALSE")) {

							Constants.showAlertDialog(context, "Alert", MSG);
						} else if (FLAG.equalsIgnoreCase("ERROR")) {
							Constants.showAlertDialog(context, "Alert", MSG);

						}

					} catch (JSONException e) {

						e.printStackTrace();
						hideProgressBar(progressDialog);
					}

					break;

			}
		} else {
			// A timeout is recognised by comparing the error's text with the Volley class name; it
			// shows that text, other errors show a generic message, and both close the screen.
			if(error.toString().equals("com.android.volley.TimeoutError")){

				Toast.makeText(this, error.toString(), Toast.LENGTH_SHORT).show();
				hideProgressBar(progressDialog);
				finish();

			}else{
				Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
				hideProgressBar(progressDialog);
				finish();
			}
		}
	}
	/**
	 * Does nothing for a null or already hidden dialog, so it can be called more than once for the
	 * same response.
	 */
	public void hideProgressBar(ProgressDialog progressDialog) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Counts rows whose Is_Message_Read column equals "0", the unread value used by the
	 * notification screen, and returns the count as a string, e.g. 3 becomes "3".
	 */
	public String getNotificationCount() {

		int count = 0;
		DBAdapter adapter = new DBAdapter(this);
		adapter.open();
		count = adapter.getNotificationCount("Table_Notification_messages",
				"Is_Message_Read","0");
		adapter.close();
		return String.valueOf(count);
	}
}
