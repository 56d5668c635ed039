/*
 * Shows stored push notifications in a list read from the Table_Notification_messages table
 * through DBAdapter, and lets the user mark entries read or delete them all. setDataToList is the
 * one loader: onCreate, onStart and the broadcast receivers call it, and each call empties the
 * list adapter and refills it from a fresh cursor. Both setDataToList and the list adapter's
 * checkListDataPresent override show the Clear All text when the table has rows. The registration
 * receiver is registered in onResume and removed in onPause, so local broadcasts refresh the list
 * only between those calls. A bottom navigation bar starts sibling screens and finishes this one.
 */
package aot.com.vscdl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import aot.com.vscdl.R;
import aot.com.vscdl.adapter.NotificationListAdapter;
import aot.com.vscdl.database.DBAdapter;
import aot.com.vscdl.models.NotificationModel;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.TimeZone;

public class NotificationActivity extends BaseActivity {

    BottomNavigationView navigation;
    private  Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ListView list;
    /**
     * List adapter for the ListView; methods below also declare local DBAdapter variables named
     * adapter, so this field is reached as this.adapter or NotificationActivity.this.adapter
     * there.
     */
    private NotificationListAdapter adapter = null;
    private TextView textClearAll;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Logs the gcm_notification extra and reloads the whole list from the database.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("receiver", "Got message: " + intent.getStringExtra("gcm_notification"));
           setDataToList();
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

       // The home case has no break or return, so after finish() control still reaches
       // super.onOptionsItemSelected.
       switch (item.getItemId()){


           case android.R.id.home:

                  finish();
       }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        Menu m = navigation.getMenu();
        // Marks the third bottom-bar item (index 2) as checked when the screen opens.
        MenuItem mi = m.getItem(2);
        mi.setChecked(true);

        // getting the action bar
        ActionBar actionBar = getSupportActionBar();

        // Enabling Up / Back navigation
        actionBar.setTitle("Notifications");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        textClearAll = (TextView)findViewById(R.id.textClearAll);
        list = (ListView)findViewById(R.id.listViewMessage);

        // The override opens its own DBAdapter, queries every row of the table and sets Clear All
        // visible when the count is above zero and gone when it is zero; a null cursor leaves the
        // visibility unchanged.
        adapter = new NotificationListAdapter(this) {
            @Override
            public void checkListDataPresent() {

                DBAdapter adapter = new DBAdapter(NotificationActivity.this);
                adapter.open();
                Cursor notificationCur = adapter.getTableData("Table_Notification_messages",
                        "Message","ALL");

                if(notificationCur!=null){
                    if(notificationCur.getCount()>0){
                        textClearAll.setVisibility(View.VISIBLE);
                    }
                    else{
                        textClearAll.setVisibility(View.GONE);
                    }
                    notificationCur.close();
                }
                adapter.close();
            }
        };
       // First load, before the click listeners are attached; onStart runs setDataToList again.
       setDataToList();
        // On list item click listener
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Context context = view.getContext();
                TextView txt = (TextView)view.findViewById(R.id.textMessage);
                NotificationModel ob = (NotificationModel)parent.getItemAtPosition(position);
                    // The read flag is a string, "0" for unread and "1" for read. Only unread rows
                    // touch the database: the row whose Message_Id equals ob.rowId gets
                    // Is_Message_Read set to "1", and a positive update count means a row matched.
                    if(ob.isRead.equalsIgnoreCase("0")){


                        DBAdapter adapter = new DBAdapter(context);
                        adapter.open();
                        boolean isUpdated = adapter.update("Table_Notification_messages",
                                "Message_Id", "Is_Message_Read", ob.rowId,"1") > 0;

                        Log.d("Adapter", "List row marked as read " + isUpdated);
                        adapter.close();

                       // The in-memory model is updated and handed back to the adapter at the same
                       // position, so the row redraws without reloading the table.
                       ob.isRead = "1";
                        NotificationActivity.this.adapter.updateList(position, ob);

                    }
                else{
                        // Already-read rows only get a normal typeface on their message text.
                        txt.setTypeface(null, Typeface.NORMAL);
                    }
            }
        });

        textClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Context context = v.getContext();

                DBAdapter adapter = new DBAdapter(context);
                adapter.open();
                // Deletes every stored notification, then empties the in-memory list and hides the
                // button, so no reload from the database is needed.
                boolean isDeleted = adapter.clearTable("Table_Notification_messages");
                NotificationActivity.this.adapter.clear();
                textClearAll.setVisibility(View.GONE);

                Log.d("Adapter", "Clear All data " + isDeleted);
                adapter.close();

            }
        });

        // Handles two actions: registrationComplete subscribes this device to the Firebase topic
        // "global", and pushNotification reloads the list from the table.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    setDataToList();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading on each start shows rows written while the screen was not visible.
        setDataToList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onPause() {
        // One unregister call removes the receiver for both filters registered in onResume, since
        // they share this instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
    /**
     * Builds a zero-padded 24-hour HH:mm:ss string in the device's default time zone; the variable
     * ms holds seconds. For example 9 h, 5 min, 7 s gives "09:05:07".
     */
    public static String getTime() {

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int ms = c.get(Calendar.SECOND);

        return (hour<10? "0" : "") + hour + ":" + (minute <10? "0" : "") + minute + ":" + (ms<10? "0" : "") + ms;

    }

    /**
     * Builds dd/MM/yyyy in GMT. Calendar.MONTH is zero-based, so it is incremented: day 7 with
     * MONTH 2 gives "07/03/" followed by the four-digit year.
     */
    public static String getDate() {

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        mMonth++;
        return (mDay<10? "0" : "") +mDay+"/"+(mMonth<10? "0" : "") +mMonth+"/"+mYear;
    }
    private void setDataToList() {
        // Emptying first keeps repeated calls from duplicating rows.
        adapter.clear();
        // This local DBAdapter shadows the adapter field; this.adapter below is the list adapter.
        DBAdapter adapter = new DBAdapter(this);
        adapter.open();
        Cursor notificationCur = adapter.getTableData("Table_Notification_messages",
                "Message","ALL");

        if(notificationCur!=null){
            if(notificationCur.getCount()>0){

                textClearAll.setVisibility(View.VISIBLE);
               // Walks from the last cursor row to the first, so the list shows rows in reverse of
               // the cursor's order.
               if(notificationCur.moveToLast()){
                   do {
                       NotificationModel obj = new NotificationModel();
                       String message = notificationCur.getString(notificationCur.getColumnIndex("Message"));
                       int messageId = notificationCur.getInt(notificationCur.getColumnIndex("Message_Id"));
                       String isRead = notificationCur.getString(notificationCur.getColumnIndex("Is_Message_Read"));
                       String date = notificationCur.getString(notificationCur.getColumnIndex("Message_Date"));
                       String time = notificationCur.getString(notificationCur.getColumnIndex("Message_Time"));

                       obj.message = message;
                       obj.isRead = isRead;
                       obj.rowId = messageId;
                       obj.date = date;
                       obj.time = time;
                       this.adapter.addItem(obj);

                   }while (notificationCur.moveToPrevious());
               }

            }
            else{
                // An empty table produces a toast and no rows.
                Toast toast = Toast.makeText(this, "No Notification found", Toast.LENGTH_LONG);
                toast.show();
            }
            notificationCur.close();
        }
        adapter.close();
        // The adapter is attached again after each load.
        list.setAdapter(this.adapter);

    }


    /**
     * Each handled item starts its activity and finishes this one; returning false tells the bar
     * not to show the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {
                case R.id.navigation_home:
                    startActivity(new Intent(NotificationActivity.this, HomeActivity.class));
                    finish();
                    break;
                case R.id.sheduled_trips:
                    startActivity(new Intent(NotificationActivity.this, PlanTripsActivity.class));
                    finish();
                    break;
                case R.id.map:
                    startActivity(new Intent(NotificationActivity.this, ViewOnMapActivityEta.class));
                    finish();
                    break;
                case R.id.navigation_profile:
                    startActivity(new Intent(NotificationActivity.this, ProfileActivity.class));
                    finish();
                    break;
            }

            return false;
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes this screen directly without calling super.
        finish();
    }
}
