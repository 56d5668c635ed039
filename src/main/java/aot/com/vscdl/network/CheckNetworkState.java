/*
 * Reports whether the device has, or is setting up, a network connection by asking
 * ConnectivityManager about the active network and the Wi-Fi network.
 */
package aot.com.vscdl.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetworkState {
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        boolean isConnectedWifi = wifiInfo != null ? wifiInfo.isConnectedOrConnecting() : false;
        boolean isConnectedMobile = mobileInfo != null ? mobileInfo.isConnectedOrConnecting() : false;
        // When no active network exists, the mobile network's state decides instead. A Wi-Fi
        // network that is connected or connecting counts as online either way.
        boolean isConnectedActive = activeNetwork != null ? activeNetwork.isConnectedOrConnecting() : isConnectedMobile;

        return isConnectedWifi || isConnectedActive;
    }
}
