/*
 * Runs as a started background service that checks every 15 seconds whether the GPS provider is
 * enabled. When it is off, it opens EnableLocationActivity and adds one to the session prompt
 * count. When it is on, it asks the fused location client for the latest location. A Timer thread
 * fires TimeDisplay, which posts the work through mHandler to the main thread. Readings update the
 * shared latitude, longitude and AREA fields, which insertLocationInDB saves with a getDatetime
 * stamp. insertLocation then batches the saved rows into a PresenterManager upload, whose success
 * callback empties the table and resets the count.
 */
package com.dorderen.tmccoviguard.ServicePackage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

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

/**
 * Implements InsertLocationListner so PresenterManager can report the upload started in
 * insertLocation back to this service.
 */
public class MyServiceTemp extends Service implements InsertLocationListner {

    /**
     * Set in onCreate and cleared in onDestroy; each tick checks it before posting any work.
     */
    private boolean isServiceRunning = false;
    /**
     * Built while the service is constructed on the main thread, so its posts run on the main
     * looper.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    /**
     * Period in milliseconds between TimeDisplay runs, given to scheduleAtFixedRate.
     */
    public static final  int NOTIFY_INTERVAL = 15000;
    static final int REQUEST_LOCATION = 199;
    static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Written by both location paths; the empty starting values keep insertLocationInDB from
     * saving a row before any reading arrives.
     */
    private String lattitudeString = "",longtitudeString="";
    /**
     * Locality of the latest reading; null when no address is found, unchanged when geocoding
     * throws.
     */
    private volatile String AREA = "";
    private Calendar cc;
    NotificationManager manager;

    private SessionManager sessionManager;
    private ArrayList<LocationInsertClass> locationList;
    LocationsDB locationsDB;
    /**
     * Overwritten by each getDatetime call with the parts of the most recent timestamp.
     */
    int year,month,mDay,mHour,mMinute;




    private GoogleApiClient googleApiClient;

    private static String TAG = MyServiceTemp.class.getSimpleName();

    /**
     * Binding always throws, so the service can only be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        sessionManager = new SessionManager(MyServiceTemp.this);
        locationsDB = new LocationsDB(MyServiceTemp.this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationList = new ArrayList<>();

        // A Timer that already exists is cancelled before a new one replaces it, and the running
        // flag is set only on the else path; zero delay makes the first check immediate.
        if (mTimer != null) // Cancel if already existed
            mTimer.cancel();
        else
            isServiceRunning = true;
        // recreate new
        mTimer = new Timer();
        // schedule task
        mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, NOTIFY_INTERVAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With the flag cleared, ticks that still fire post nothing; cancel then stops the
        // schedule.
        isServiceRunning = false;
        mTimer.cancel();

    }


    // periodically checks GPS and fetches the location
    class TimeDisplay extends TimerTask {
        @Override
        public void run() {
            if (isServiceRunning) { //Check Boolean for Service
                // The Timer thread hands off to the main thread, where the activity launch and the
                // fused location calls run.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean gpsService = checkLocationService();
                        if(!gpsService)
                        {
                            // With GPS off, every tick opens the enable-location screen again, so
                            // it can come back every 15 seconds until GPS is turned on.
                            startActivity();
                            // Counts prompts in the session, e.g. four ticks with GPS off raise it
                            // by 4; a successful upload sets it to 0.
                            int mCount = sessionManager.getLocPopupCount();
                            sessionManager.setLocPopupCount(mCount+1);

                        }
                        else {
                            // With GPS on, the shared location fields are refreshed, the latest
                            // reading is saved to SQLite and the saved rows are uploaded.
                            getLastLocationNewMethod();
                            insertLocationInDB();
                            insertLocation();
                        }

                    }
                });

            }
        }

    }


    // Display notification Message when GPS is Off
    private void showNotification()
    {
        NotificationManager notif = (NotificationManager)getSystemService (Context.NOTIFICATION_SERVICE);
        Intent notificationInt = new Intent(android.provider.Settings.ACTION_SETTINGS);
        // Tapping opens system Settings; request code 0 with FLAG_UPDATE_CURRENT keeps a single
        // PendingIntent and updates it.
        PendingIntent pendingIntentNotification = PendingIntent.getActivity(getApplicationContext(), 0, notificationInt,PendingIntent.FLAG_UPDATE_CURRENT);
        // The later setContentTitle call wins, so the app name is the title and the enable request
        // is the body text.
        Notification notify = new Notification.Builder (getApplicationContext ()).
                setContentTitle ("Enable Location").setContentText ("Please enable your location").
                setContentTitle("Guard Board App").setSmallIcon (R.drawable.notification_icon).
                setContentIntent (pendingIntentNotification).build();
        notify.flags |= Notification.FLAG_AUTO_CANCEL;

        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_SOUND;

        // Id 0 is shared with the success notice, so the newer one replaces the older one.
        notif.notify(0, notify);
    }

    @Override
    public void onSuccessInsertLocation() {
        // Deletes every stored row and zeroes the prompt count, so the next batch and count start
        // fresh.
        locationsDB.deleteAllLocation();
        sessionManager.setLocPopupCount(0);

        NotificationManager notif = (NotificationManager)getSystemService (Context.NOTIFICATION_SERVICE);
        Intent notificationInt = new Intent(android.provider.Settings.ACTION_SETTINGS);
        PendingIntent pendingIntentNotification = PendingIntent.getActivity(getApplicationContext(), 0, notificationInt,PendingIntent.FLAG_UPDATE_CURRENT);
        // The second setContentTitle overrides the first, leaving the app name as title above the
        // success text.
        Notification notify = new Notification.Builder (getApplicationContext ()).
                setContentTitle ("Location Insert").setContentText ("location successfully inserted").
                setContentTitle("Guard Board App").
                setSmallIcon (R.drawable.notification_icon).setContentIntent (pendingIntentNotification).build();
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_SOUND;
        // Id 0 replaces any earlier notice from this service instead of adding another.
        notif.notify(0, notify);



    }

    @Override
    public void onFailureInsertLocation() {
        // Only logs; the rows stay stored because this path deletes nothing.
        Log.d(TAG, "onFailureInsertLocation: ");


    }

    @Override
    public void onNetworkInsertLocation() {

    }


    // this method return true if location service(GPS is on) else return false
    private boolean checkLocationService(){
        // Only the GPS provider counts; network-only location still reads as disabled.
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }




    private String getDatetime() {

        // Reads the current time in the default time zone and keeps each part in the shared
        // fields.
        cc = Calendar.getInstance();
        year = cc.get(Calendar.YEAR);
        month = cc.get(Calendar.MONTH);         ///// need to add 1
        mDay = cc.get(Calendar.DATE);
        mHour = cc.get(Calendar.HOUR_OF_DAY);
        mMinute = cc.get(Calendar.MINUTE);

        // Calendar months are 0-11, so the shift yields 1-12, e.g. 11 becomes 12.
        month=month+1;
        String month1,day1,hour,min;
        // Parts below 10 get a leading zero, keeping a fixed yyyy-MM-dd HH:mm shape; e.g. month 3
        // and minute 4 become 03 and 04.
        if(month < 10) {
             month1 = "0"+String.valueOf(month);
        }else {
            month1 = String.valueOf(month);
        }

        if(mDay < 10) {
             day1 = "0"+String.valueOf(mDay);
        }else {
            day1 = String.valueOf(mDay);
        }

        if(mHour < 10) {
            hour = "0"+String.valueOf(mHour);
        }else {
            hour = String.valueOf(mHour);
        }

        if(mMinute < 10) {
            min = "0"+String.valueOf(mMinute);
        }else {
            min = String.valueOf(mMinute);
        }

        return year+"-"+month1+"-"+day1+" "+hour+":"+min;

    }


    // get latitude , longi  from FusedLocationProviderClient
    public void getLastLocationNewMethod(){

        // Asynchronous: the listeners run later on the main thread, after this method returns.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.

                        if(location != null) {
                            // Coordinates are stored as the string form of each double.
                            lattitudeString = String.valueOf(location.getLatitude());
                            longtitudeString = String.valueOf(location.getLongitude());
                            // Geocoding waits on the network, so it runs off the main thread and
                            // sets AREA when it answers.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If geocoding throws, the new coordinates stay paired with
                                        // the previous AREA.
                                        AREA = getLocality(location.getLatitude(), location.getLongitude());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        else
                        {
                            // With no cached location, a single fresh request is made, and its
                            // result comes back through mLocationCallback.
                            requestNewLocationData();
                        }


                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are only printed, and the fields keep their last values.
                e.printStackTrace();
            }
        });
    }


    // upload the locations stored in SQLite to the server
    private void insertLocation()
    {
        // Skips the upload entirely when nothing is stored.
        if( locationsDB.getAllLocationCount() > 0){

            List<LocationClass> list = locationsDB.getAllLocations();
            ArrayList<LocationInsertClass> insertlist = new ArrayList<>();
            // Each stored row is paired with session identity values; pcount takes the current
            // session count, not the value saved with the row.
            for(int i=0;i<locationsDB.getAllLocationCount();i++)
            {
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

            // Registers this service as the listener on the shared PresenterManager before the
            // upload starts.
            PresenterManager.getmInstance().setInsertLocationListner(MyServiceTemp.this);
            PresenterManager.getmInstance().insertLocation(insertlist);

        }
    }


    // request a single fresh location update when no last known location is available
    private void requestNewLocationData(){

        // High accuracy, zero interval and numUpdates 1 produce one prompt location update, after
        // which the request ends.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        // The field gets a new client; Looper.myLooper() is the main looper because the caller
        // runs in a main-thread listener.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper());

    }



    // Get latlong from  FusedLocationProviderClient.requestLocationUpdates
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Uses the newest location in the result and overwrites the shared fields just as the
            // last-location path does.
            Location mLastLocation = locationResult.getLastLocation();
            lattitudeString = String.valueOf(mLastLocation.getLatitude());
            longtitudeString = String.valueOf(mLastLocation.getLongitude());
            // Geocoding waits on the network, so it runs off the main thread and sets AREA
            // when it answers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AREA = getLocality(mLastLocation.getLatitude(),mLastLocation.getLongitude());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    // get area by lattitude longitude
    public String getLocality(Double mLat,Double mLog) throws IOException {
        Geocoder geocoder;
        List<Address> addresses;
        // The English locale returns locality names in English on any device language.
        geocoder = new Geocoder(this, Locale.ENGLISH);

        addresses = geocoder.getFromLocation(mLat, mLog, 1); // Here 1 represent max location result to returned
        // Returns the first address's locality, which may itself be null, or null when no address
        // comes back; an IOException passes to the caller.
        if(addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            return address.getLocality();
        }
        return null;
    }

    // Insert location to SQLite
    private void insertLocationInDB() {
        // Saves only when the latitude text is longer than three characters, so the empty starting
        // value is skipped.
        if(lattitudeString.length() > 3) {

            LocationsDB db = new LocationsDB(MyServiceTemp.this);
            // Uses a new LocationsDB instance and saves latitude, longitude, area, the current
            // prompt count and the timestamp.
            db.addLocation(new LocationClass(lattitudeString,longtitudeString, AREA,String.valueOf(sessionManager.getLocPopupCount()), getDatetime()));
        }
    }


    // open the screen asking the user to enable location
    private boolean startActivity() {
        Intent myIntent = new Intent(this, EnableLocationActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as this service; the method always returns true.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(myIntent);
        return true;
    }


}
