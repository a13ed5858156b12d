/*
 * Runs as a started background service that checks every 15 seconds whether the GPS provider is
 * on. When it is off, it posts an enable-location notification and adds one to the session prompt
 * count. When it is on, it asks the fused location client for the latest location. A Timer thread
 * fires TimeDisplay, which posts the real work through mHandler to the main thread. Readings land
 * in the shared latitude, longitude and AREA fields, which insertLocationInDB saves with a
 * getDatetime stamp. insertLocation then batches the saved rows into a PresenterManager upload,
 * whose success callback empties the table and resets the count.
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

import com.dorderen.tmccoviguard.ClassPackage.LocationClass;
import com.dorderen.tmccoviguard.ClassPackage.LocationInsertClass;
import com.dorderen.tmccoviguard.ListnerPackage.InsertLocationListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
import com.dorderen.tmccoviguard.SQLiteDatabasePackage.LocationsDB;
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
 * Implements InsertLocationListner so the upload started in insertLocation can report its outcome
 * back to this service.
 */
public class MyServiceNew extends Service implements InsertLocationListner {
    /**
     * Set in onCreate and cleared in onDestroy; TimeDisplay checks it before posting, so ticks
     * after onDestroy post nothing.
     */
    private boolean isServiceRunning = false;
    /**
     * The service is constructed on the main thread, so this no-argument Handler binds to the main
     * looper and every post through it runs there.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    /**
     * Used as the fixed-rate period in onCreate.
     */
    public static final  int NOTIFY_INTERVAL = 15000;  //15 seconds delay

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Latest reading as text, written by both location paths; they start empty so
     * insertLocationInDB's length check saves nothing before the first reading.
     */
    private String lattitudeString = "",longtitudeString="";
    /**
     * Locality of the latest reading; becomes null when the geocoder finds no address and keeps
     * its old value when geocoding throws.
     */
    private volatile String AREA = "";
    private Calendar cc;

    private SessionManager sessionManager;
    private ArrayList<LocationInsertClass> locationList;
    LocationsDB locationsDB;
    /**
     * Overwritten on every getDatetime call with the parts of the last timestamp, month already
     * shifted to 1-12.
     */
    int year,month,mDay,mHour,mMinute;


    private static String TAG = MyServiceNew.class.getSimpleName();

    /**
     * Binding always throws here, so the service works only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        sessionManager = new SessionManager(MyServiceNew.this);
        locationsDB = new LocationsDB(MyServiceNew.this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationList = new ArrayList<>();
        // An existing Timer is cancelled before it is replaced, and the running flag is set only
        // on the else path; delay 0 runs the first check at once, then one every NOTIFY_INTERVAL ms.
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
        // Clearing the flag makes later ticks skip their post; cancel then ends the Timer
        // schedule.
        isServiceRunning = false;
        mTimer.cancel();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the timer; the restart may pass a null intent, which this
        // method ignores.
        return START_STICKY;
    }

    // periodically checks GPS and fetches the location
    class TimeDisplay extends TimerTask {
        @Override
        public void run() {
            if (isServiceRunning) { //Check Boolean for Service
                // The Timer thread only posts; the GPS check, the notification and the fused
                // location calls all run on the main thread, which is also the looper
                // requestNewLocationData later gets from Looper.myLooper().
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean gpsService = checkLocationService();
                        if(!gpsService)
                        {
                            showNotification();
                            // Each tick with GPS off adds one, e.g. three ticks over 45 seconds
                            // raise the count by 3; onSuccessInsertLocation sets it back to 0.
                            int mCount = sessionManager.getLocPopupCount();
                            sessionManager.setLocPopupCount(mCount+1);

                        }
                        else {
                            // With GPS on, the location fields are refreshed, the latest reading
                            // is saved to SQLite and the saved rows are uploaded.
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
        // Tapping opens the system Settings screen; request code 0 with FLAG_UPDATE_CURRENT reuses
        // one PendingIntent and updates it.
        PendingIntent pendingIntentNotification = PendingIntent.getActivity(getApplicationContext(), 0, notificationInt,PendingIntent.FLAG_UPDATE_CURRENT);
        // setContentTitle is called twice and the later call wins, so the shown title is the app
        // name with the enable-location text below it.
        Notification notify = new Notification.Builder (getApplicationContext ()).
                setContentTitle ("Enable Location").setContentText ("Please enable your location").
                setContentTitle("Guard Board App").setSmallIcon (R.drawable.notification_icon).
                setContentIntent (pendingIntentNotification).build();
        // Auto-cancel removes the notice when tapped; vibrate and sound are added to the defaults.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;

        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_SOUND;

        // Id 0 is shared with the upload success notice, so each post replaces whichever of the
        // two is showing instead of stacking.
        notif.notify(0, notify);
    }






    // this method return true if location service(GPS is on) else return false
    private boolean checkLocationService(){
        // Only the GPS provider is checked, so a device with network location on but GPS off still
        // counts as off and gets the prompt.
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }









    private String getDatetime() {

        // Reads the current time in the default time zone and also stores each part in the shared
        // fields.
        cc = Calendar.getInstance();
        year = cc.get(Calendar.YEAR);
        month = cc.get(Calendar.MONTH);         ///// need to add 1
        mDay = cc.get(Calendar.DATE);
        mHour = cc.get(Calendar.HOUR_OF_DAY);
        mMinute = cc.get(Calendar.MINUTE);

        // Calendar months run 0-11, so an index of 2 becomes 3 and is then padded to 03.
        month=month+1;
        String month1,day1,hour,min;
        // Every part below 10 gets a leading zero, giving yyyy-MM-dd HH:mm; e.g. day 5, hour 9 and
        // minute 7 come out as -05 09:07.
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

        // The Task completes asynchronously; listeners added without an executor run on the main
        // thread after this method has already returned.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.

                        if(location != null) {
                            // Coordinates are kept as the string form of the double, e.g. 12.5
                            // becomes "12.5".
                            lattitudeString = String.valueOf(location.getLatitude());
                            longtitudeString = String.valueOf(location.getLongitude());
                            // Geocoding waits on the network, so it runs off the main thread and
                            // sets AREA when it answers.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If geocoding throws, the coordinates are already updated
                                        // while AREA keeps the previous locality.
                                        AREA = getLocality(location.getLatitude(), location.getLongitude());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        else
                        {
                            // A null last location falls back to a one-shot fresh request, whose
                            // result arrives later in mLocationCallback.
                            requestNewLocationData();
                        }


                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are only printed, and the previous reading stays in the fields.
                e.printStackTrace();
            }
        });

    }


    // upload the locations stored in SQLite to the server
    private void insertLocation()
    {
        // Nothing is sent when the table is empty.
        if( locationsDB.getAllLocationCount() > 0){

            List<LocationClass> list = locationsDB.getAllLocations();
            ArrayList<LocationInsertClass> insertlist = new ArrayList<>();
            // Each row becomes an upload record that combines its stored lat, log, area and time
            // with identity values from the session; pcount is the current session prompt count,
            // not the count saved with the row.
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

            // This service is registered as the listener on the shared PresenterManager before the
            // batch is handed over.
            PresenterManager.getmInstance().setInsertLocationListner(MyServiceNew.this);
            PresenterManager.getmInstance().insertLocation(insertlist);

        }
    }


    // request a single fresh location update when no last known location is available
    private void requestNewLocationData(){

        // Asks for one high-accuracy update with zero interval; numUpdates 1 makes the client stop
        // after the first result instead of streaming.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        // The field is replaced with a new client; Looper.myLooper() returns the main looper here
        // because the caller is a main-thread success listener.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper());

    }



    // Get latlong from  FusedLocationProviderClient.requestLocationUpdates
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Takes the newest location in the result and overwrites the same shared fields the
            // last-location path writes.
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
        // The English locale keeps locality names in English whatever the device language is.
        geocoder = new Geocoder(this, Locale.ENGLISH);

        addresses = geocoder.getFromLocation(mLat, mLog, 1); // Here 1 represent max location result to returned
        // Returns the locality of the first address, which can itself be null; null is also
        // returned when the geocoder gives no address.
        if(addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            return address.getLocality();
        }
        return null;
    }

    // Insert location to SQLite
    private void insertLocationInDB() {
        // A row needs latitude text longer than three characters, so the empty starting value is
        // never saved, while "12.5" passes.
        if(lattitudeString.length() > 3) {

            LocationsDB db = new LocationsDB(MyServiceNew.this);
            // Writes through a separate LocationsDB instance, passing latitude, longitude, area,
            // the current prompt count as text and the formatted timestamp.
            db.addLocation(new LocationClass(lattitudeString,longtitudeString, AREA,String.valueOf(sessionManager.getLocPopupCount()), getDatetime()));
        }
    }

    @Override
    public void onNetworkInsertLocation() {

    }

    @Override
    public void onSuccessInsertLocation() {
        // Empties the stored rows and resets the prompt count, so the next batch and the next
        // count of prompts both start from zero.
        locationsDB.deleteAllLocation();
        sessionManager.setLocPopupCount(0);

        // Successfully inserted Location Message
        NotificationManager notif = (NotificationManager)getSystemService (Context.NOTIFICATION_SERVICE);
        Intent notificationInt = new Intent(android.provider.Settings.ACTION_SETTINGS);
        PendingIntent pendingIntentNotification = PendingIntent.getActivity(getApplicationContext(), 0, notificationInt,PendingIntent.FLAG_UPDATE_CURRENT);
        // The second setContentTitle wins here too, so the app name is shown above the success
        // text.
        Notification notify = new Notification.Builder (getApplicationContext ()).
                setContentTitle ("Location Insert").setContentText ("location successfully inserted").
                setContentTitle("Guard Board App").
                setSmallIcon (R.drawable.notification_icon).setContentIntent (pendingIntentNotification).build();
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notify.defaults |= Notification.DEFAULT_VIBRATE;
        notify.defaults |= Notification.DEFAULT_SOUND;
        // Id 0 makes this replace any enable-location notice still showing.
        notif.notify(0, notify);


    }

    @Override
    public void onFailureInsertLocation() {
        // Only logs; the stored rows stay in SQLite because nothing on this path deletes them.
        Log.d(TAG, "onFailureInsertLocation: ");

    }


}
