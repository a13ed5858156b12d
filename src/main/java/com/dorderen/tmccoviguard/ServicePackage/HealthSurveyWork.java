/*
 * Runs as a WorkManager task. When the device has a network connection, it asks the shared
 * PresenterManager to run the health survey request for the stored user id. It registers itself to
 * receive the outcome, which it shows as a toast.
 */
package com.dorderen.tmccoviguard.ServicePackage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorderen.tmccoviguard.ListnerPackage.HealthSurveyListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;

public class HealthSurveyWork extends Worker implements HealthSurveyListner {

    private Context context;
    private SessionManager sessionManager;
    public HealthSurveyWork(Context context, WorkerParameters workerParams){
        super(context, workerParams);
        this.context = context;
        sessionManager = new SessionManager(context);
    }




    @Override
    public Result doWork() {
        // Offline runs skip the request entirely and still report success, so no retry is
        // scheduled.
        if(getIsOnline()){
            PresenterManager.getmInstance().setHealthSurveyListner(this);
            // The listener is set before the call so that the result reaches this worker's
            // callbacks.
            PresenterManager.getmInstance().healthSurvey(sessionManager.getUSERID());
        }
        return Result.success();
    }
    private boolean getIsOnline() {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A null active network means no connection, so the check returns false instead of
        // failing.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * All three outcomes show a long toast asking the user to update the survey, differing only in
     * the suffix.
     */
    @Override
    public void onSuccessHealthSurvey() {
        Toast.makeText(context,"Please update Health survey",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailureHealthSurvey() {
        Toast.makeText(context,"Please update Health survey On Failure",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkHealthSurvey() {
        Toast.makeText(context,"Please update Health survey on Network Error",Toast.LENGTH_LONG).show();
    }
}
