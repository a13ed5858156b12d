/*
 * Runs as a sticky background service that checks every 15 seconds, on the main thread, whether
 * GPS is enabled. When it is off, the service opens EnableLocationActivity and increments a popup
 * counter in SessionManager. When it is on, it reads the last known fix, or requests one fresh
 * high-accuracy fix if none exists, and keeps the latitude, longitude and geocoded locality in
 * fields. Stored fixes in LocationsDB are sent through PresenterManager, and a successful upload
 * clears the table, resets the counter and posts a notification.
 */
package com.dorderen.tmccoviguard.ServicePackage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dorderen.tmccoviguard.ActivityPackage.EnableLocationActivity;
import com.dorderen.tmccoviguard.ClassPackage.LocationClass;
import com.dorderen.tmccoviguard.ClassPackage.LocationInsertClass;
import com.dorderen.tmccoviguard.ListnerPackage.InsertLocationListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
import com.dorderen.tmccoviguard.SQLiteDatabasePackage.LocationsDB;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service implements InsertLocationListner {
    static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private ArrayList<LocationInsertClass> locationList;
    private GoogleApiClient googleApiClient;
    private SessionManager sessionManager;

    /**
     * Timer period in milliseconds, so 15000 means one check every 15 seconds; the first check
     * runs immediately.
     */
    public static final int NOTIFY_INTERVAL = 15000;  //interval between two timer runs (15 seconds)
    static final int REQUEST_LOCATION = 199;
    private Calendar cc;
    int year;
    int month;
    int mDay;
    int mHour;
    int mMinute;
    LocationsDB locationsDB;
    /**
     * Set true in onCreate and false in onDestroy; a timer tick that fires while it is false posts
     * nothing.
     */
    private boolean isServiceRunning = false;
    /**
     * Created while the service is constructed on the main thread, so the timer's posts run there,
     * which is where startActivity and the location client calls happen.
     */
    private Handler mHandler = new Handler();

    private Timer mTimer = null;    //recurring timer
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Latitude, longitude and AREA hold the most recent fix and are overwritten by each success or
     * callback.
     */
    private String lattitudeString = "";
    private String longtitudeString = "";
    private volatile String AREA = "";
    NotificationManager manager;
    private static String TAG = MyService.class.getSimpleName();


    @Override
    public IBinder onBind(Intent intent) {
        // Any bind attempt throws, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY the system may restart the service with a null intent, hence the null
        // check; a request_stop extra of true stops the service.
        if(intent!=null){
            boolean stopService=intent.getBooleanExtra("request_stop", false);
            if(stopService)
                stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {

        sessionManager = new SessionManager(this);
        locationsDB = new LocationsDB(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        locationList = new ArrayList<>();


        // On a fresh instance mTimer is still null, so the else branch marks the service running;
        // the cancel branch only applies if onCreate runs again on the same object.
        if (mTimer != null) // Cancel if already existed
            mTimer.cancel();
        else
            isServiceRunning = true;// recreate new
        mTimer = new Timer();   //Create a new Timer for recurring task
        mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, NOTIFY_INTERVAL);//Schedule to run every 15 seconds
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isServiceRunning = false;
        mTimer.cancel();    //Terminate the timer thread
    }


    //Recurring task: check location service and fetch the last location
    class TimeDisplay extends TimerTask {

        @Override
        public void run() {

            // The timer thread only posts work; the check itself runs on the handler's main
            // thread.
            if (isServiceRunning) {

                // run on the handler's thread
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        if (!checkLocationService())//check whether GPS is enabled
                        {
                            startActivity();
                            // Each tick with GPS off adds one, so three ticks 15 seconds apart
                            // raise a count of 0 to 3; a successful upload resets it to 0.
                            int mCount =sessionManager.getLocPopupCount();
                            sessionManager.setLocPopupCount(mCount+1);
                        } else {
                            getLastLocationNewMethod();
                            insertLocationInDB();
                            insertLocation();
                        }

                    }
                });
            }
        }

    }




    @Override
    public void onSuccessInsertLocation() {

        // Clearing the table after the server accepts the batch keeps the same fixes from being
        // sent again.
        locationsDB.deleteAllLocation();
        sessionManager.setLocPopupCount(0);
        NotificationManager notif = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationInt = new Intent(Settings.ACTION_SETTINGS);
        PendingIntent pendingIntentNotification = PendingIntent.getActivity(getApplicationContext(),0,notificationInt,PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notify = new Notification.Builder(getApplicationContext()).
                setContentTitle("Location Insert").
                setContentText("location successfully inserted").setContentTitle("Guard Board App").
                setSmallIcon(R.drawable.notification_icon).setContentIntent(pendingIntentNotification).build();

        notify.flags |= Notification.FLAG_AUTO_CANCEL;

        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;


        // Uses notification id 0, so each success replaces the previous one rather than stacking.
        notif.notify(0,notify);
    }

    @Override
    public void onFailureInsertLocation() {
        Log.d(TAG, "onFailureInsertLocation: ");
    }

    @Override
    public void onNetworkInsertLocation() {

    }

    private boolean checkLocationService() {
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-only location still counts as off.
        boolean enabled = service
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        return enabled;
    }

    private String getDatetime() {
        cc = Calendar.getInstance();
        year = cc.get(Calendar.YEAR);
        month = cc.get(Calendar.MONTH);
        mDay = cc.get(Calendar.DAY_OF_MONTH);
        mHour = cc.get(Calendar.HOUR_OF_DAY);
        mMinute = cc.get(Calendar.MINUTE);
        // Calendar months count from 0, so adding one turns index 2 into month 3, which the
        // padding below writes as 03.
        month = month + 1;
        String m = "00";
        if (month < 10) {
            m = "0" + String.valueOf(month);
        } else {
            m = String.valueOf(month);
        }
        String d = "00";
        if (mDay < 10) {
            d = "0" + String.valueOf(mDay);
        } else {
            d = String.valueOf(mDay);
        }

        String h = "00";
        if (mHour < 10) {
            h = "0" + String.valueOf(mHour);
        } else {
            h = String.valueOf(mHour);
        }

        String min = "00";
        if (mMinute < 10) {
            min = "0" + String.valueOf(mMinute);
        } else {
            min = String.valueOf(mMinute);
        }
        // Yields year-MM-dd HH:mm; for example, hour 9 and minute 5 give 09:05 after padding.
        return year + "-" + m + "-" + d + " " + h + ":" + min;
    }

    /**
     * Reads the cached last fix, and a null result falls back to requesting one fresh fix.
     * Failures are only printed and leave the previous coordinates in place.
     */
    public void getLastLocationNewMethod() {
        mFusedLocationClient.getLastLocation().addOnSuccessListener(
                new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations, this can be null.
                        if (location != null) {
                            // Logic to handle location object
                            lattitudeString = String.valueOf(location.getLatitude());
                            longtitudeString = String.valueOf(location.getLongitude());
                            // Geocoding waits on the network, so it runs off the main thread and
                            // sets AREA when it answers.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A geocoder IOException leaves AREA at its previous value
                                        // even though the coordinates were already updated.
                                        AREA = getLocality(location.getLatitude(), location.getLongitude());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            requestNewLocationData();

                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener()  {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    private void insertLocation() {
        // Builds one upload entry per stored row. Each entry is stamped with the current
        // attendance id, user id, office id, username and popup count from SessionManager, not
        // with values stored in the row.
        if (locationsDB.getAllLocationCount() > 0) {
            List<LocationClass> list = locationsDB.getAllLocations();
            ArrayList<LocationInsertClass> insertlist = new ArrayList<>();
            // The loop bound is the table's row count, read again on every iteration, and it
            // indexes into the list fetched above.
            for (int i = 0; i < locationsDB.getAllLocationCount(); i++) {
                LocationInsertClass locationClass = new LocationInsertClass();
                locationClass.setAid(sessionManager.getAttendanceId());
                locationClass.setArea(list.get(i).getArea());
                locationClass.setDatetime(list.get(i).getDatetime());
                locationClass.setGid(sessionManager.getUSERID());
                locationClass.setLat(list.get(i).getLat());
                locationClass.setLog(list.get(i).getLog());
                locationClass.setOfficeid(sessionManager.getOfficeId());
                locationClass.setPcount(String.valueOf(sessionManager.getLocPopupCount()));
                locationClass.setUserid(sessionManager.getUSERID());
                locationClass.setUsername(sessionManager.getUsername());
                insertlist.add(locationClass);
            }

                    // Registering this service as the listener before the call routes the result
                    // to onSuccessInsertLocation or onFailureInsertLocation.
                    PresenterManager.getmInstance().setInsertLocationListner(this);
            PresenterManager.getmInstance().insertLocation(insertlist);
        }
    }


    private void requestNewLocationData() {

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Zero intervals combined with a single update ask for one fix as soon as possible, after
        // which the request ends by itself.
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Looper.myLooper is the main looper here, because this is reached from a task success
        // listener that runs on the main thread, so the callback is delivered there.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper());

    }

    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Overwrites the same fields as getLastLocationNewMethod, so whichever reports last
            // wins.
            Location mLastLocation = locationResult.getLastLocation();
            lattitudeString = String.valueOf(mLastLocation.getLatitude());
            longtitudeString = String.valueOf(mLastLocation.getLongitude());
            // Geocoding waits on the network, so it runs off the main thread and sets AREA
            // when it answers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AREA = getLocality(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    };

    /**
     * Asks for at most one address in English and returns its locality, which may itself be null;
     * no match returns null, and lookup errors surface as an IOException.
     */
    public String getLocality(Double mLat, Double mLog) throws IOException {
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        List<Address> addresses = geocoder.getFromLocation(mLat, mLog, 1);
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            return address.getLocality();
        }
        return null;
    }

    private void insertLocationInDB(){
        // Stores a row only when the latitude text is longer than three characters; the popup
        // count and the padded timestamp from getDatetime are passed along with the coordinates
        // and AREA.
        if(lattitudeString.length() > 3) {
            LocationsDB db = new LocationsDB(this);
            db.addLocation(new LocationClass(lattitudeString,
                    longtitudeString, AREA, String.valueOf(sessionManager.getLocPopupCount()), getDatetime()));

        }
    }

    private boolean startActivity(){
        Intent myIntent = new Intent(this, EnableLocationActivity.class);
        // NEW_TASK is required when a non-activity context starts an activity; the method always
        // returns true.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getApplication().startActivity(myIntent);
        return true;
    }


}
