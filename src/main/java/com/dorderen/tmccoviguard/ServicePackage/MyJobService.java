/*
 * Runs as a JobScheduler job that moves its work onto a new thread, repeatedly posts a
 * notification that opens system settings, then reports completion with no reschedule. Because
 * onStartJob returns true, the job stays active until doWork calls jobFinished from that thread.
 */
package com.dorderen.tmccoviguard.ServicePackage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.dorderen.tmccoviguard.R;

public class MyJobService extends JobService {
    private static String TAG = MyJobService.class.getSimpleName();
    private volatile boolean jobStopped;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        jobStopped = false;
        startWorkOnNewThread(jobParameters); //Services do NOT run on a separate thread
        // the job keeps running on the worker thread until jobFinished is called
        return true;
    }

    /**
     * Returning false tells the scheduler not to run the job again after an interruption.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Called when the scheduling engine decides to interrupt the execution; the worker
        // thread then stops without calling jobFinished.
        jobStopped = true;
        return false;
    }
    private void showNotification() {

        NotificationManager notif = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationInt = new Intent(Settings.ACTION_SETTINGS);
        // Tapping opens the system settings screen; FLAG_UPDATE_CURRENT reuses any existing
        // pending intent with request code 0 and refreshes its extras.
        PendingIntent pendingIntentNotification = PendingIntent.getActivity(getApplicationContext(),0,notificationInt,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notify = new Notification.Builder(getApplicationContext()).
                setContentTitle("Enable Location").
                setContentText("Please enable your location").setContentTitle("Guard Board App").
                setSmallIcon(R.drawable.notification_icon).setContentIntent(pendingIntentNotification).build();

        // Auto cancel removes the notification once the user taps it; sound and vibration use the
        // device defaults.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;

        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;


        // A fixed id of 0 means each call replaces the same notification instead of adding
        // another.
        notif.notify(0,notify);
    }
    /**
     * - Create a new thread
     * - Invoke background task
     */


    private void startWorkOnNewThread(final JobParameters jobParameters) {
        new Thread(new Runnable() {
            public void run() {
                doWork(jobParameters);
            }
        }).start();
    }
    /**
     * - Your background task
     */
    private void doWork(JobParameters jobParameters) {
        // 1000 iterations with a 10 ms sleep each take at least about 10 seconds; an interrupted
        // sleep is ignored and the loop carries on.
        for(int i=0; i<1000; i++){
            if (jobStopped)
                return;
            showNotification();
            try{
                Thread.sleep(10);
            }catch (Exception e){

            }
        }
        // 10 seconds of hard work here
        Log.d(TAG, "Job finished!");
        boolean needsReschedule = false;
            jobFinished(jobParameters, needsReschedule);


    }
}
