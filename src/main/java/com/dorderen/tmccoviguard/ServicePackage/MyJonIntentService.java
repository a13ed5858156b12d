/*
 * Runs as a JobIntentService that, for each enqueued intent, logs the inputExtra text a hundred
 * times. On each step it writes the loop counter into the session's location popup count, then
 * pauses ten seconds.
 */
package com.dorderen.tmccoviguard.ServicePackage;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;

public class MyJonIntentService  extends JobIntentService {
    private static final String TAG = "ExampleJobIntentService";

    public static void enqueueWork(Context context, Intent work) {
        // Every intent is enqueued under the fixed job id 123 for this service class.
        enqueueWork(context, MyJonIntentService.class, 123, work);
    }
    private SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        sessionManager = new SessionManager(this);

    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(TAG, "onHandleWork");
        String input = intent.getStringExtra("inputExtra");

        // 100 steps of 10000 ms run for about 1000 seconds; isStopped is checked after each write,
        // so a stopped job returns before sleeping again.
        for (int i = 0; i < 100; i++) {
            Log.d(TAG, input + " - " + i);
            sessionManager.setLocPopupCount(i);
            if (isStopped()) return;

            SystemClock.sleep(10000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public boolean onStopCurrentWork() {
        Log.d(TAG, "onStopCurrentWork");
        return super.onStopCurrentWork();
    }
}
