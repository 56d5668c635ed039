/*
 * Handles push delivery. Each data message is written to the local notifications table and then
 * broadcast inside the app. Each new registration token is broadcast under "registrationComplete"
 * without being stored here.
 */
package aot.com.vscdl.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import aot.com.vscdl.database.DBAdapter;
import aot.com.vscdl.fragments.NotificationFragment;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Stores each push message, unread, as "title:body" and tells the open screens with a
 * "pushNotification" broadcast.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A missing title or body key is concatenated as the text "null".
        String message = remoteMessage.getData().get("title") + ":" + remoteMessage.getData().get("body");

        // Opens and closes the database for every message, so no connection stays open between
        // messages.
        DBAdapter dbAdapter = new DBAdapter(this);
        dbAdapter.open();
        dbAdapter.insertNotification(message, "0", NotificationFragment.getDate(), NotificationFragment.getTime());
        dbAdapter.close();

        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }

    @Override
    public void onNewToken(String token) {
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
