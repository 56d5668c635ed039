/*
 * One shared instance reads and writes string values in a single private preferences file, fetched
 * from the caller's context on each call.
 */
package aot.com.vscdl.sharedprefrence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's saved values, all in one preferences file.
 */
public class SharedPrefrenceManager {
    private static final String PREFRENCE_FILE = "vscdl_prefrences";
    private static final SharedPrefrenceManager instance = new SharedPrefrenceManager();

    public static SharedPrefrenceManager getInstance() {
        return instance;
    }

    private SharedPreferences prefrences(Context context) {
        return context.getSharedPreferences(PREFRENCE_FILE, Context.MODE_PRIVATE);
    }

    public String getSavedPrefrenceValue(Context context, String defaultValue, String key) {
        // Returns defaultValue when the key has never been set.
        return prefrences(context).getString(key, defaultValue);
    }

    public void setPrefrenceValue(Context context, String value, String key) {
        // apply updates memory at once and writes to disk in the background.
        prefrences(context).edit().putString(key, value).apply();
    }
}
