/*
 * The app's Application: keeps the one instance for getInstance() and the one Volley
 * RequestQueue that NetworkManager adds every request to. It also hands WorkManager its
 * configuration, so WorkManager.getInstance(context) sets itself up on first use.
 */
package com.dorderen.tmccoviguard;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApplicationManager extends Application implements Configuration.Provider {

    private static ApplicationManager mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized ApplicationManager getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
