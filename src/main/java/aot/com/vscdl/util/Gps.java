package aot.com.vscdl.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * abstract class which provides a method to update location (latitude and longitude)
 */
public abstract class Gps {
    public static final String TAG = "GPS";   // gps message constant

    private LocationManager lm;  // Location manager

    /**
     * constructor
     * 1. create LocationManager
     *
     * @param context : context
     */
    public Gps(Context context) {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * start GPS service and request location update
     */
    public void start() {
        if (lm == null) {
            Log.d(TAG, "LocationManager is NULL, cannot start GPS");
            return;
        }
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
            Log.d(TAG, "started GPS provider");
        }
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,0, listener);
            Log.d(TAG, "started Network provider");
        }

        // send the last known location, falling back to the network provider
        try {
            Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (loc != null) {
                Log.d(TAG, "Sending last known location to Gps listener...");
                listener.onLocationChanged(loc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop location updates
     * set location manager and listener to null
     */
    public void stop() {
        if (lm != null && listener != null) {
            lm.removeUpdates(listener);
            lm = null;
            listener = null;
            Log.d(TAG, "stopped location updates");
        }
    }

    // implementation to listen location changes
    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            Log.d(TAG, "On Location changed..");
            if (loc != null) {
                Log.d(TAG, "Location updated : " + loc.getLatitude() + " , " + loc.getLongitude());
                onUpdate(loc.getLatitude(), loc.getLongitude());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * abstract method to notify subclasses when location is updated
     * @param latitude : latitude
     * @param longitude : longitude
     */
    public abstract void onUpdate(double latitude, double longitude);
}
