/*
 * Collects a hospital or isolation centre's type, name, address and contact number, adds the
 * device's latitude and longitude, and sends them through the PresenterManager singleton. Saving
 * needs both location permissions, a passing validation() and count at 0. If GPS is on, the last
 * fused location is read; otherwise enableLoc builds a GoogleApiClient to prompt for location
 * settings and start periodic updates. The coordinates live in lattitudeString and
 * longtitudeString, written both by the last-location success listener and by mLocationCallback.
 * insertOffice sends only once the latitude has at least 3 characters, and each of the four
 * listener callbacks dismisses the dialog and resets count.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.ListnerPackage.HospitalIsolationListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HospitalIsolationFragment extends Fragment implements HospitalIsolationListner {
    private static String TAG = OfficeInsertFragment.class.getSimpleName();
    private EditText hnameText, addressText, contactText;
    private Spinner typeSpin;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;
    private ArrayList<String> typeList;
    private CardView saveCard;
    private CommonClass commonClass;
    private Context mContext;
    private boolean islocaEnable = false;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Empty until a fix arrives. insertOffice treats a latitude shorter than 3 characters as not
     * yet known.
     */
    private String lattitudeString = "", longtitudeString = "";
    /**
     * 0 means idle and 1 means an insert is pending. The save button skips its work while the
     * value is 1.
     */
    private int count = 0;
    /**
     * Locality name from reverse geocoding. It stays null if the Geocoder finds no address, and
     * keeps its previous value if the lookup throws.
     */
    private String AREA;
    private GoogleApiClient googleApiClient;
    /**
     * Request code passed to startResolutionForResult, so the settings prompt's outcome reaches
     * the activity under this code.
     */
    static final int REQUEST_LOCATION = 199;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for getLocality, which builds its Geocoder from this context.
        mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hospital_isolation, container, false);
        hnameText = (EditText) view.findViewById(R.id.hospitalNameIILOcation);

        addressText = (EditText) view.findViewById(R.id.addressIILOcation);
        contactText = (EditText) view.findViewById(R.id.contactNumberTextIILOcation);
        typeSpin = (Spinner) view.findViewById(R.id.typeSpinnerTextIILOcation);
        saveCard = (CardView) view.findViewById(R.id.saveCardIILOcation);


        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving...");
        sessionManager = new SessionManager(getContext());
        commonClass = new CommonClass();
        typeList = new ArrayList<>();
        // Index 0 is a placeholder that validation rejects. insertOffice sends the selected
        // position as the type, so Hospital is sent as "1" and Isolation as "2".
        typeList.add("Select type");
        typeList.add("Hospital");
        typeList.add("Isolation");
        typeSpin.setAdapter(new ArrayAdapter(getContext(), R.layout.custom_spinner, typeList));

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // Each missing permission is requested separately, with code 123 for fine and 111 for
        // coarse location. The save button checks both again and asks again if either is still
        // missing.
        if (!(checkPermissionLocation() && checkPermissionLocation2())) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        123);
            }
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        111);
            }
        }

        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((checkPermissionLocation() && checkPermissionLocation2())) {
                    // count == 0 is checked first, so validation and its error messages are
                    // skipped while an insert is pending.
                    if (count == 0 && validation()) {


                        if (checkLocationService()) {
                            getLastLocationNewMethod();
                        } else {
                            // Clearing the client lets enableLoc build and connect a new one,
                            // because enableLoc does nothing while googleApiClient is non-null.
                            if (googleApiClient != null) {
                                googleApiClient.disconnect();
                            }
                            googleApiClient = null;
                            enableLoc();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Give location access permission", Toast.LENGTH_SHORT).show();
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                123);
                    }
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                111);
                    }
                }
            }
        });


        return view;
    }

    //Checking runtime permission
    private boolean checkPermissionLocation() {

        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionLocation2() {

        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void insertOffice() {
        // Example: after a null last location the latitude is still "", length 0 is less than 3,
        // so the user is asked to wait and count stays 0. A later tap can succeed once
        // mLocationCallback has filled in the coordinates. Otherwise count becomes 1 before
        // sending, so repeated taps are ignored until a callback resets it.
        if (lattitudeString.length() < 3) {
            Toast.makeText(getContext(), "Please wait for few seconds", Toast.LENGTH_SHORT).show();
        } else {
            count = 1;
            progressDialog.show();
            PresenterManager.getmInstance().setHospitalIsolationListner(this);
            PresenterManager.getmInstance().insertHospitalIsolation(String.valueOf(typeSpin.getSelectedItemPosition()), hnameText.getText().toString()
                    , addressText.getText().toString(), contactText.getText().toString()
                    , lattitudeString, longtitudeString, sessionManager.getUSERID(), sessionManager.getUsername());
        }
    }

    //get current latitude longitude
    public void getLastLocationNewMethod() {


        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // With no cached location, a one-shot update is requested, but
                        // insertOffice still runs at once. It proceeds only if coordinates from an
                        // earlier fix are already stored.
                        if (location != null) {
                            lattitudeString = String.valueOf(location.getLatitude());
                            longtitudeString = String.valueOf(location.getLongitude());
                            try {
                                // A geocoding failure only prints the trace. The coordinates are
                                // kept and the insert still goes ahead.
                                AREA = getLocality(location.getLatitude(), location.getLongitude());
                            } catch (IOException e) {
                                e.printStackTrace();

                            }

                        } else {
                            requestNewLocationData();
                        }
                        insertOffice();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed lookup only shows a toast. insertOffice is not called, so count
                        // stays 0 and the user can tap save again.
                        Toast.makeText(getContext(), "Error trying to get last GPS location", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                });

    }

    private boolean checkLocationService() {
        LocationManager mylocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so with GPS off the save path goes to enableLoc even
        // if network location is on.
        return mylocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //enable location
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
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            // High accuracy, with updates every 30 s and no more often than every 5 s. The same
            // request is used for the settings check and for the updates started below.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Always show the enable-location dialog
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is acted on: the system dialog is shown and its
                    // result goes to the activity under REQUEST_LOCATION. Every other status is
                    // ignored here.
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                    }
                }
            });


            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
            // Updates start only if fine or coarse permission is granted. With both denied, the
            // method returns after starting the settings check.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // mLocationCallback only stores each fix and does not start an insert, so the user
            // taps save again once coordinates exist.
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());

        }

    }

    /**
     * Shared by enableLoc and requestNewLocationData. Each result overwrites the stored
     * coordinates and AREA with the newest fix.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            lattitudeString = String.valueOf(mLastLocation.getLatitude());
            longtitudeString = String.valueOf(mLastLocation.getLongitude());
            try {
                AREA = getLocality(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    private void requestNewLocationData() {
        // An interval of 0 with a single update asks for one fresh fix as soon as possible. The
        // fix is delivered to mLocationCallback.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                Looper.myLooper());
    }

    /**
     * Returns the locality of the first address from a reverse lookup capped at one result, or
     * null when none is found. getFromLocation can throw IOException, for example when the
     * geocoding service cannot be reached.
     */
    public String getLocality(Double mLat, Double mLog) throws IOException {

        Geocoder mGcd = new Geocoder(mContext, Locale.ENGLISH);
        List<Address> addresses = mGcd.getFromLocation(mLat, mLog, 1);
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            return address.getLocality();
        }
        return null;
    }

    private void setFocus(EditText editText, String msg) {
        editText.setError(msg);
        editText.requestFocus();
    }

    /**
     * Checks in order and stops at the first failure, so only one error shows at a time. The order
     * is: a type chosen, a non-blank name, a contact of at least 10 characters (untrimmed), and a
     * non-blank address. Example: a name of "  " trims to length 0 and fails.
     */
    private boolean validation() {
        if (typeSpin.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), "Please select type", Toast.LENGTH_SHORT).show();
            return false;
        } else if (hnameText.getText().toString().trim().length() < 1) {
            setFocus(hnameText, "Please enter Hospital/Isolation name");
            return false;
        } else if (contactText.getText().toString().length() < 10) {
            setFocus(contactText, "Please enter correct Contact Number ");
            return false;
        } else if (addressText.getText().toString().trim().length() < 1) {
            setFocus(addressText, "Please enter address ");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Leaves the spinner selection unchanged.
     */
    private void clearData() {
        hnameText.setText("");
        contactText.setText("");
        addressText.setText("");
    }


    @Override
    public void onSuccessHospitalIsolation() {
        progressDialog.dismiss();
        count = 0;
        Toast.makeText(getContext(), "Hospital/Isolation location inserted successfully", Toast.LENGTH_SHORT).show();
        clearData();
    }

    @Override
    public void onFailureHospitalIsolation() {
        progressDialog.dismiss();
        count = 0;
        Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNetworkHospitalIsolation() {
        progressDialog.dismiss();
        count = 0;
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onAlreadyHospitalIsolation() {
        progressDialog.dismiss();
        count = 0;
        Toast.makeText(getContext(), "Contact number already exist", Toast.LENGTH_SHORT).show();

    }

    /**
     * Leaving the screen ends the location updates and the client that a save with GPS off
     * started; a reply that comes after it reaches no one.
     */
    @Override
    public void onDestroyView() {
        PresenterManager.getmInstance().setHospitalIsolationListner(null);
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroyView();
    }
}
