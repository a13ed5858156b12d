/*
 * Lets the user pick a positive patient from a server-loaded list, enter a building name and area,
 * capture the device location, and submit the result as a red spot record. onCreateView registers
 * this fragment as the PresenterManager singleton's patient-list listener and starts the load; the
 * callbacks fill the spinner, and picking a patient fills the contact, age and PID fields.
 * Pressing save checks permissions, the in-flight guard, the form fields and the GPS state, then
 * gets a location and calls saveRedSpot. The first valid press only reveals the coordinates; the
 * second sends the insert, whose callbacks reset the guard.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.ListnerPackage.PatientListListner;
import com.dorderen.tmccoviguard.ListnerPackage.RedSpotListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Patientlist;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RedSpotFragment extends Fragment implements RedSpotListner, PatientListListner {

    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private CommonClass commonClass;
    private Context mContext;
    private boolean islocaEnable=false;
    /**
     * Both start empty; saveRedSpot treats a latitude shorter than three characters as "no fix
     * yet", so these must be filled by a location callback before anything is sent.
     */
    private String lattitudeString="", longtitudeString="";
    /**
     * Duplicate-submit guard: set to 1 when the insert request is sent and reset to 0 by every red
     * spot callback, and save presses are ignored while it is not 0.
     */
    private int count=0;


    private GoogleApiClient googleApiClient;

    /**
     * Request code passed to startResolutionForResult when the system location-settings dialog is
     * shown.
     */
    static final int REQUEST_LOCATION = 199;

    private FusedLocationProviderClient mFusedLocationClient;

    private static String TAG = OfficeInsertFragment.class.getSimpleName();
    private Spinner patientNameSpin;
    private EditText bnameText, areaText;

    private TextView saveCard;
    private EditText contactNumberText, ageText;
    private TextInputLayout contactLayout, ageLayout;
    private LinearLayout latLogLayout;
    private EditText latText, logText;
    /**
     * PID stays empty until a patient is chosen in the spinner.
     */
    private String AREA, PID="";

    /**
     * Index i here matches spinner position i+1 in nameList, because nameList keeps a placeholder
     * at position 0.
     */
    private ArrayList<Patientlist> patientlists;
    private ArrayList<String> nameList,typeList;

    public RedSpotFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_red_spot, container, false);

        bnameText=view.findViewById(R.id.buidlingNameTextRedSpotFrag);
        areaText=view.findViewById(R.id.areaTextRedSpotFrag);
        contactNumberText=view.findViewById(R.id.contacTextPatientRedSpotFrag);
        ageText=view.findViewById(R.id.ageTextPatientRedSpotFrag);
        latText=view.findViewById(R.id.latTextRedSpotFrag);
        logText=view.findViewById(R.id.longTextRedSpotFrag);

        latLogLayout=view.findViewById(R.id.latLogLayoutRedSpot);
        saveCard=view.findViewById(R.id.saveCardRedSpotFrag);
        ageLayout=view.findViewById(R.id.ageTextLayoutPatientRedSpot);
        contactLayout=view.findViewById(R.id.contactTextLayoutPatientRedSpot);
        patientNameSpin=view.findViewById(R.id.patientNameSpinerPatientRedSpotFrag);

        // The visibility of this layout is the state of the two-step save: hidden means the next
        // valid press shows the coordinates, visible means it sends them.
        latLogLayout.setVisibility(View.GONE);


        progressDialog=new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving...");

        sessionManager=new SessionManager(getContext());
        commonClass=new CommonClass();

        patientlists=new ArrayList<>();
        nameList= new ArrayList<>();

        // Position 0 is a placeholder; validation rejects it and the selection listener subtracts
        // 1 from the position to index patientlists.
        nameList.add("Select Positive Patient");      patientNameSpin.setAdapter(new ArrayAdapter(getContext(), R.layout.custom_spinner, nameList));

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());

        // Runs when either permission is missing and asks for each missing one in its own request,
        // with codes 123 and 111.
        if(!checkPermissionLocation() || !checkPermissionLocation2()){
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
            }
        }

        // Hidden until a selected patient actually has a contact number or age; the listener below
        // shows or hides them for each patient.
        contactLayout.setVisibility(View.GONE);
        ageLayout.setVisibility(View.GONE);



        patientNameSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: choosing position 3 reads patientlists.get(2) and copies that patient's
                // contact, age and id into the form.
                if(patientNameSpin.getSelectedItemPosition()!=0){
                    try{
                        Patientlist patientlist= patientlists.get(patientNameSpin.getSelectedItemPosition()-1);
                        if(patientlist.getContact()!=null)
                        {
                            contactNumberText.setText(patientlist.getContact());
                            contactLayout.setVisibility(View.VISIBLE);
                        } else {
                            contactNumberText.setText("");
                            contactLayout.setVisibility(View.GONE);
                        }
                        if(patientlist.getAge()!=null){
                            ageText.setText(patientlist.getAge());
                            ageLayout.setVisibility(View.VISIBLE);
                        } else {
                            ageText.setText("");
                            ageLayout.setVisibility(View.GONE);
                        }
                        PID=patientlist.getId();

                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Called after the spinner listener is set; the list arrives later through
        // onSuccessPatientList.
        getPatientList();

        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permissions must be granted; count must be 0 so that presses during a
                // pending insert do nothing.
                if(checkPermissionLocation() && checkPermissionLocation2()) {
                    if (count == 0) {
                        if (validation()) {
                            if (checkLocationService()) {
                                getLastLocationNewMethod();
                            } else {
                                // enableLoc only does work when the client is null, so clearing it
                                // makes each press with GPS off build a new client and re-check
                                // the settings.
                                if (googleApiClient != null) {
                                    googleApiClient.disconnect();
                                }
                                googleApiClient = null;
                                enableLoc();
                            }
                        }
                    }
                }else {
                    // Without both permissions nothing is saved; the missing permissions are
                    // requested again, so the user has to press save a second time.
                    Toast.makeText(getContext(),"Give location access permission",Toast.LENGTH_SHORT).show();
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                    }
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
                    }

                }
            }
        });




        return view;
    }

    private void getPatientList() {
        // The shared dialog is reused here with a loading message before the request starts.
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // The listener must be registered before the request so that the response callbacks reach
        // this fragment.
        PresenterManager.getmInstance().setPatientListListner(this);
        PresenterManager.getmInstance().getPaientList(sessionManager.getUSERID());

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the Geocoder in getLocality.
        mContext=context;
    }


    /**
     * True only when fine location permission is granted.
     */
    private boolean checkPermissionLocation()
    {
        int result = ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION);
        boolean isresult=false;
        if(result == PackageManager.PERMISSION_GRANTED)
        {
            isresult=true;
        }

        return isresult;
    }
    /**
     * True only when coarse location permission is granted.
     */
    private boolean checkPermissionLocation2()
    {
        int result = ContextCompat.checkSelfPermission(getContext(), ACCESS_COARSE_LOCATION);
        boolean isresult=false;
        if(result == PackageManager.PERMISSION_GRANTED)
        {
            isresult=true;
        }

        return isresult;
    }

    /**
     * Two-step save. Example: if no fix has arrived yet, the latitude is "" (length 0), so only a
     * wait message is shown. With a fix such as "22.57", the first call copies the coordinates
     * into the visible fields and relabels the button "Save". The next call sets count to 1 and
     * sends the insert. The insert uses the stored coordinate strings, not the text in latText and
     * logText.
     */
    private void saveRedSpot(){
        if(lattitudeString.length()<3){
            Toast.makeText(getContext(),"Please wait for few seconds",Toast.LENGTH_SHORT).show();
        }else {

            if(latLogLayout.getVisibility()==View.VISIBLE){
                count=1;
                progressDialog.setMessage("Saving...");
                progressDialog.show();
                PresenterManager.getmInstance().setRedSpotListner(this);
                // Sends the patient id, trimmed-free building and area text, both coordinates, and
                // the session's user id and username.
                PresenterManager.getmInstance().insertRedSpot(PID, bnameText.getText().toString(), areaText.getText().toString(),lattitudeString, longtitudeString,sessionManager.getUSERID(),sessionManager.getUsername());

            }else {

                latText.setText(lattitudeString);
                logText.setText(longtitudeString);

                latLogLayout.setVisibility(View.VISIBLE);
                saveCard.setText("Save");

            }
        }
    }

    /**
     * Asks the fused client for its cached location. A non-null result fills the coordinates and
     * locality. A null result starts a one-shot request whose answer arrives later in
     * mLocationCallback. saveRedSpot runs right away in both cases, so with no earlier fix the
     * user sees the wait message and must press save again.
     */
    public void getLastLocationNewMethod() {

        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            lattitudeString=String.valueOf(location.getLatitude());
                            longtitudeString=String.valueOf(location.getLongitude());

                            try{
                                AREA=getLocality(location.getLatitude(), location.getLongitude());
                            }catch (IOException e){
                                e.printStackTrace();
                            }

                        }else{
                            requestNewLocationData();
                        }

                        saveRedSpot();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed lookup leaves the stored coordinates unchanged and does not call
                // saveRedSpot.
                Toast.makeText(getContext(),"Error trying to get last GPS location",Toast.LENGTH_SHORT).show(); e.printStackTrace();
            }
        });



    }

    /**
     * Only the GPS provider is checked, so a device with only network location on counts as
     * disabled.
     */
    private boolean checkLocationService(){
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds and connects a Play services client, then checks the settings against a high-accuracy
     * request with a 30-second interval and a 5-second fastest interval. Only RESOLUTION_REQUIRED
     * is handled, by showing the system dialog; other status codes are ignored. It then starts
     * continuous updates into mLocationCallback, which keep refreshing the coordinates.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects whenever the connection is suspended.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error","Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // A failure to send the resolution intent is caught and ignored.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult()
                                status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                    }
                }
            });

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
            if (ActivityCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) != PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
                // Skips the updates when neither location permission is granted.
                return;
            }
            // Updates are delivered on the calling thread's looper, which here is the one that ran
            // the save click.
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());


        }
    }

    /**
     * Shared sink for both the continuous updates from enableLoc and the one-shot request. It only
     * stores the coordinates and locality and never calls saveRedSpot, so the user must press save
     * again to use a new fix.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Uses the newest location in the batch.
            Location mLastLocation = locationResult.getLastLocation();

            lattitudeString=String.valueOf(mLastLocation.getLatitude());
            longtitudeString=String.valueOf(mLastLocation.getLongitude());
            try{
                AREA=getLocality(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }catch (IOException e){
                e.printStackTrace();
            }

        }
    };

    /**
     * Requests exactly one high-accuracy update with zero intervals, delivered to
     * mLocationCallback.
     */
    private void requestNewLocationData() {

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

    }

    /**
     * Reverse-geocodes with English output and at most one result, returning that address's
     * locality. The locality itself may be null, and null is also returned when there is no
     * address. IOException goes to the callers, which only print it.
     */
    public String getLocality(Double mLat, Double mLog) throws IOException {
        Geocoder geocoder = new Geocoder(mContext, Locale.ENGLISH);
        List<Address> addresses = geocoder.getFromLocation(mLat, mLog, 1);
        if (addresses != null && addresses.size() > 0 ){

            Address address = addresses.get(0);



            return address.getLocality();
        }

        return null;
    }



    /**
     * Shows the message as the field's error and moves focus to that field.
     */
    private void setFocus(EditText editText, String msg){
        editText.setError(msg);
        editText.requestFocus();
    }

    /**
     * Checks the patient, then the building name, then the area, stopping at the first failure.
     * Trimming means whitespace-only text counts as empty.
     */
    private boolean validation() {


        if(patientNameSpin.getSelectedItemPosition()==0){
            Toast.makeText(getContext(), "Please select patient name", Toast.LENGTH_SHORT).show(); return false;
        }

        else if(bnameText.getText().toString().trim().length()<1){setFocus(bnameText,"Please enter building name"); return false;}

        else if (areaText.getText().toString().trim().length()<1){setFocus(areaText,"Please enter area ");return false;}


        else
            return true;
    }


    @Override
    public void onSuccessRedSpot() {

        // Resets the guard, replaces this screen with HomeFragment in main_fragment, and confirms
        // with a toast.
        progressDialog.dismiss();
        count=0;
        commonClass.changeFragment(R.id.main_fragment, new HomeFragment(), getActivity());

        Toast.makeText(getContext(),"Red Spot saved successfully", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFailureRedSpot() {
        // Resetting count lets the user press save again to retry.
        progressDialog.dismiss();
        count=0;
        Toast.makeText(getContext(),"Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkRedSpot() {
        // Same reset as on failure, with the network error message.
        progressDialog.dismiss();
        count=0;
        Toast.makeText(getContext(),R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessPatientList() {
        // Appends each returned patient and their name in the same order, keeping the position+1
        // mapping. Example: two patients A and B give nameList [placeholder, A, B], so positions 1
        // and 2 map to patientlists 0 and 1. A null or empty array leaves only the placeholder.
        progressDialog.dismiss();
        if (PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist()!=null&&PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist().length>0) {


            for (int i = 0; i < PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist().length; i++) {
                patientlists.add(PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist()[i]);
                nameList.add(PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist()[i].getName());

            }

            // A new adapter is set so that the spinner shows the appended names.
            patientNameSpin.setAdapter(new ArrayAdapter(getContext(), R.layout.custom_spinner, nameList));
        }

    }

    @Override
    public void onFailurePatientList() {
        // The spinner keeps only the placeholder, so validation will reject every save.
        Toast.makeText(getContext(),"Patient lists are not found",Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    @Override
    public void onNetworkPatientList() {

        // Same as the failure case, but shows the shared network error message.
        Toast.makeText(getContext(),R.string.network_error,Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();

    }

    /**
     * Leaving the screen ends the location updates and the client that a save with GPS off
     * started; a reply that comes after it reaches no one.
     */
    @Override
    public void onDestroyView() {
        PresenterManager.getmInstance().setPatientListListner(null);
        PresenterManager.getmInstance().setRedSpotListner(null);
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroyView();
    }
}
