/*
 * Keeps a static handle to the application and one Volley queue built on first use, so every
 * request shares the same queue.
 */
package aot.com.vscdl.activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application object, holding one request queue for the whole app.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; null before the application is created.
     */
    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built lazily from the application context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
