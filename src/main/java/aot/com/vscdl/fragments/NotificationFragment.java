/*
 * Lists stored push notifications from the local table Table_Notification_messages, with a
 * clear-all label shown only while rows exist. setDataToList is the single reload path: it runs
 * when the view is created, on every onStart, and when a "pushNotification" local broadcast
 * arrives while the fragment is resumed. Tapping an unread row marks it read in both the database
 * and the adapter, and clear-all empties the table and the adapter together. The registration
 * receiver is registered in onResume and removed in onPause, and a "registrationComplete"
 * broadcast subscribes the device to the "global" messaging topic.
 */
package aot.com.vscdl.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NotificationFragment extends Fragment  {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ListView list;
    private NotificationListAdapter adapter = null;
    private TextView textClearAll;
    BottomNavigationView navigation;

    /**
     * Logs the gcm_notification extra and reloads the list from the database.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("receiver", "Got message: " + intent.getStringExtra("gcm_notification"));
            setDataToList();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_notification, container, false);
        rootView.findViewById(R.id.navigation).setVisibility(View.GONE);
        textClearAll = (TextView) rootView.findViewById(R.id.textClearAll);

        list = (ListView) rootView.findViewById(R.id.listViewMessage);
        // checkListDataPresent re-counts the table rows to decide the clear-all label's
        // visibility, and it opens and closes its own DBAdapter so it does not depend on
        // setDataToList.
        adapter = new NotificationListAdapter(getActivity()){
            @Override
            public void checkListDataPresent() {
                DBAdapter mDb = new DBAdapter(getActivity());
                mDb.open();
                Cursor mcursor=mDb.getTableData("Table_Notification_messages","Message","ALL");
                // A null cursor leaves the label's visibility unchanged.
                if (mcursor!=null){
                    if (mcursor.getCount()>0)
                        textClearAll.setVisibility(View.VISIBLE);
                    else
                        textClearAll.setVisibility(View.GONE);
                    mcursor.close();
                }
                mDb.close();
            }
        };

        // The adapter must already exist here, because setDataToList clears and refills it first.
        setDataToList();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Context context = view.getContext();
                TextView textMessage = (TextView) view.findViewById(R.id.textMessage);


                NotificationModel selectedItem = (NotificationModel) parent.getItemAtPosition(position);

                // isRead is stored as the string "0" or "1". Only unread rows trigger the database
                // write; tapping an already read row just sets the message text to normal weight.
                if (selectedItem.isRead.equalsIgnoreCase("0")) {

                    DBAdapter mDb = new DBAdapter(context);
                    mDb.open();
                    // The write is counted as a success when update returns more than zero, and
                    // the outcome is only logged.
                    boolean result = mDb.update("Table_Notification_messages", "Message_Id","Is_Message_Read",
                            selectedItem.rowId,"1") > 0;
                    Log.d("Adapter", "List row marked as read "+result);
                    mDb.close();

                    // The in-memory model is updated too, so the row redraws as read without
                    // reloading the whole list.
                    selectedItem.isRead = "1";
                    adapter.updateList(position, selectedItem);

                } else {
                    textMessage.setTypeface(null, Typeface.NORMAL);
                }
            }
        });


        textClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                DBAdapter mDb = new DBAdapter(context);
                mDb.open();
                // Deletes every stored notification; the adapter is then cleared so the list
                // matches the empty table, and the label is hidden.
                boolean result = mDb.clearTable("Table_Notification_messages");
                adapter.clear();
                textClearAll.setVisibility(View.GONE);
                Log.d("Adapter", "Clear All data "+result);
                mDb.close();
            }
        });

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions reach this one receiver. A pushNotification reloads from the
                // database rather than using the message extra.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {

                    intent.getStringExtra("message");
                    setDataToList();
                }
            }
        };

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment becomes visible, so rows stored while it was stopped
        // appear.
        setDataToList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same receiver is registered under two filters, and
        // LocalBroadcastManager.unregisterReceiver in onPause drops all of its registrations at
        // once.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the fragment will be notified each time a new message arrives

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("pushNotification"));

    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();

    }

    /**
     * Returns the current device-local time as HH:mm:ss on a 24-hour clock, zero-padding each
     * field; for example, 9 h 5 m 7 s gives "09:05:07".
     */
    public static String getTime() {

        Calendar c = Calendar.getInstance();

        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);

        String dateStr = "";
        dateStr = (hours < 10) ? dateStr + "0" + hours : dateStr + hours;
        dateStr = dateStr + ":";
        dateStr = (minutes < 10) ? dateStr + "0" + minutes : dateStr + minutes;
        dateStr = dateStr + ":";
        dateStr = (seconds < 10) ? dateStr + "0" + seconds : dateStr + seconds;

        return dateStr;
    }

    public static String getDate() {
        // Unlike getTime this uses GMT, so near midnight the two can disagree on the day.
        // Calendar.MONTH is zero-based, hence the +1, so 4 March gives "04/03/" followed by the
        // year.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));


        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;

        int day = cal.get(Calendar.DAY_OF_MONTH);

        String dateStr = "";
        dateStr = (day < 10) ? dateStr + "0" + day : dateStr + day;
        dateStr = dateStr + "/";
        dateStr = (month < 10) ? dateStr + "0" + month : dateStr + month;
        dateStr = dateStr + "/" + year;

        return dateStr;
    }

    /**
     * Empties the adapter, then reads every row and adds them in reverse cursor order, so the last
     * row returned appears first in the list.
     */
    private void setDataToList(){
        adapter.clear();
        DBAdapter mDb = new DBAdapter(getActivity());
        mDb.open();
        Cursor mcursor=mDb.getTableData("Table_Notification_messages","Message","ALL");
        if (mcursor!=null){
            // An empty table shows a toast instead of filling the list.
            if (mcursor.getCount()>0) {
                textClearAll.setVisibility(View.VISIBLE);
                // moveToLast returns false on an empty cursor, which guards the do-while loop;
                // otherwise the loop would read a row before any check.
                if (mcursor.moveToLast()) {
                    do {
                        NotificationModel model = new NotificationModel();
                        String msg = mcursor.getString(mcursor.getColumnIndex("Message"));
                        int msg_id = mcursor.getInt(mcursor.getColumnIndex("Message_Id"));
                        String isRead = mcursor.getString(mcursor.getColumnIndex("Is_Message_Read"));
                        String date_db = mcursor.getString(mcursor.getColumnIndex("Message_Date"));
                        String time_db = mcursor.getString(mcursor.getColumnIndex("Message_Time"));

                        model.message = msg;
                        model.isRead = isRead;
                        model.rowId = msg_id;
                        model.date = date_db;
                        model.time = time_db;

                        adapter.addItem(model);

                    } while (mcursor.moveToPrevious());
                }
            }
            else {
                Toast.makeText(getActivity(),"No Notification found",Toast.LENGTH_LONG).show();
            }
            mcursor.close();
        }
        mDb.close();

        // The adapter is set again after each refill so the ListView shows the rebuilt rows.
        list.setAdapter(adapter);
    }
}
