/*
 * Collects form fields plus the device's coordinates and sends them to the server as a new record
 * through PresenterManager. On creation it requests fine and coarse location permission. Pressing
 * the save card checks permissions, the pending-insert flag and the form. It then either asks the
 * user to enable GPS (enableLoc) or reads the last known location and calls insertOffice. Location
 * callbacks write lattitudeString, longtitudeString and AREA, which insertOffice later reads.
 * insertOffice sends only once a latitude string exists, marks count as in flight, and the three
 * result callbacks reset count and dismiss the progress dialog.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.ListnerPackage.OfficeInsertListner;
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
import java.util.List;
import java.util.Locale;

public class OfficeInsertFragment extends Fragment implements OfficeInsertListner {

    private EditText officeNameText;
    private EditText cityText;
    private EditText emailText;
    private EditText mobileText;
    private EditText addressText;
    private CardView saveCard;

    private ProgressDialog progressDialog;
    private CommonClass commonClass;
    private SessionManager sessionManager;
    private boolean islocaEnable = false;
    /**
     * Context saved in onAttach so getLocality can build a Geocoder from the location callbacks.
     */
    private Context mContext;
    private String AREA;

    //Location
    static final int REQUEST_LOCATION = 199;
    private GoogleApiClient googleApiClient;
    /**
     * Empty until a location fix arrives; insertOffice treats a length under 3 as no fix yet, e.g.
     * "19.07" (length 5) passes.
     */
    private String lattitudeString = "";
    private String longtitudeString = "";
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * 0 means no insert is in flight; insertOffice sets it to 1 and every result callback sets it
     * back to 0, so taps on save are ignored while a request is pending.
     */
    private int count = 0;


    public OfficeInsertFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_office_insert, container, false);
        officeNameText = (EditText) view.findViewById(R.id.officeNameTextOfficeInsert);
        cityText = (EditText) view.findViewById(R.id.cityNumTextOfficeInsert);
        emailText = (EditText) view.findViewById(R.id.emailNumTextOfficeInsert);
        mobileText = (EditText) view.findViewById(R.id.mobileNumTextOfficeInsert);
        addressText = (EditText) view.findViewById(R.id.addressTextOfficeInsert);
        saveCard = (CardView) view.findViewById(R.id.saveCardOfficeInserst);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving...");

        sessionManager = new SessionManager(getContext());
        commonClass = new CommonClass();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // When both permissions are already granted nothing happens; otherwise each missing
        // permission is requested separately, with its own request code.
        if (!checkPermissionLocation() || !checkPermissionLocation2()) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
            }
        }


        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkPermissionLocation() && checkPermissionLocation2()) {
                    // Blocks a second submit while an earlier insert is still waiting for its
                    // callback.
                    if (count == 0) {
                        if (validation()) {

                            // With GPS off, the client is cleared because enableLoc only does work
                            // when googleApiClient is null, so every tap builds a new client and
                            // settings check; with GPS on, the stored last location is read and
                            // submitted.
                            if (!checkLocationService()) {
                                if (googleApiClient != null) {
                                    googleApiClient.disconnect();
                                }
                                googleApiClient = null;
                                enableLoc();
                            } else {
                                getLastLocationNewMethod();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Give location access permission", Toast.LENGTH_SHORT).show();
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                    }
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
                    }

                }


            }
        });

        // Runs on every view creation regardless of the block above, requesting any permission
        // still missing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void insertOffice() {
        // Guards against sending empty coordinates; on the first tap after a fresh start the fix
        // usually has not arrived yet, so the user sees the wait toast and must tap again.
        if (lattitudeString.length() < 3) {
            Toast.makeText(getContext(), "Please wait for few seconds", Toast.LENGTH_SHORT).show();
        } else {
            count = 1;
            progressDialog.show();
            PresenterManager.getmInstance().setOfficeInsertListner(this);
            // Arguments are passed positionally as name, address, email, mobile, city, longitude,
            // latitude, user name and user id, so the order must match the presenter's method.
            PresenterManager.getmInstance().insertOffice(officeNameText.getText().toString(), addressText.getText().toString(), emailText.getText().toString(),
                    mobileText.getText().toString(), cityText.getText().toString(), longtitudeString, lattitudeString, sessionManager.getUsername(), sessionManager.getUSERID());
        }
    }


    @SuppressLint("MissingPermission")
    public void getLastLocationNewMethod() {
        // On a null last location a single fresh update is requested, but insertOffice still runs
        // at once. It then either shows the wait toast or submits coordinates left over from an
        // earlier fix.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            lattitudeString = String.valueOf(location.getLatitude());
                            longtitudeString = String.valueOf(location.getLongitude());
                            try {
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
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(getContext(), "Error trying to get last GPS location", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();

                    }
                });
    }

    private boolean checkLocationService() {
        // Only the GPS provider is checked, so a device using network location alone still takes
        // the enableLoc path.
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    private static String TAG = OfficeInsertFragment.class.getSimpleName();

    /**
     * Shared by enableLoc and requestNewLocationData. It only stores the fix and locality and
     * never calls insertOffice, so a later tap on save submits the values it wrote.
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

    /**
     * Connects a GoogleApiClient and runs a location settings check. If the check reports
     * RESOLUTION_REQUIRED, the system dialog is shown and its result is delivered under
     * REQUEST_LOCATION. It then starts repeating updates every 30 s, at most one per 5 s, which
     * nothing in this class removes.
     */
    private void enableLoc() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                            Log.d(TAG, "onConnected: sdhgf s sdf sd sj sd sd8798798797987  " + bundle);
                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                            Log.d(TAG, "onConnectionSuspended: cur ssdre sdfgjs 789879879798 sdfs s sdf " + i);

                            // Reconnects immediately after a suspension so the settings check and
                            // updates can continue.
                            googleApiClient.connect();

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d(TAG, "onConnectionFailed: 987987987987987");
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // Asks the settings dialog to be shown to the user every time instead of allowing it
            // to be skipped.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {

                    final Status status = result.getStatus();
                    Log.d(TAG, "onResult: 7897987998797979 0000000000   " + status.getStatus());

                    // Only RESOLUTION_REQUIRED is acted on; success and every other status code
                    // fall through without any action.
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            Log.d(TAG, "onResult: sdjgsj dsdfy s s s 7797987  ");

                            status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            Log.d(TAG, "onResult: sdfhs 879789987987 ");
                            // Ignore the error.
                        }
                    }
                }
            });
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
            // Updates are requested only if at least one of fine or coarse location is granted;
            // with neither, the method returns after the settings check.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());

        }
    }


    /**
     * Asks for exactly one high-accuracy fix with no delay; the result lands in mLocationCallback.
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
     * Reverse-geocodes to at most one address and returns its locality, which may itself be null.
     * It returns null when there is no match, and an IOException from the geocoder is passed to
     * the callers, which log it.
     */
    public String getLocality(Double mLat, Double mLog) throws IOException {
        Geocoder gcd = new Geocoder(mContext, Locale.ENGLISH);
        List<Address> addresses;
        addresses = gcd.getFromLocation(mLat, mLog, 1);
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            return address.getLocality();
        }
        return null;
    }

    /**
     * Shows the message as the field's error and moves focus there, so the user lands on the first
     * failing field.
     */
    private void setFocus(EditText editText, String msg) {
        editText.setError(msg);
        editText.requestFocus();
    }

    /**
     * Clears only the text fields; the stored coordinates and AREA stay, so the next insert can
     * reuse the previous fix.
     */
    private void clearData() {
        mobileText.setText("");
        officeNameText.setText("");
        emailText.setText("");
        addressText.setText("");
        cityText.setText("");

    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, showing the message
     * written for that field. Only mobileText, addressText and cityText are trimmed, so spaces
     * alone satisfy the officeNameText check. emailText must be at least 10 characters, and
     * addressText at least 10 after trimming.
     */
    private boolean validation() {
        if (mobileText.getText().toString().trim().length() < 1) {
            setFocus(mobileText, "Please enter Flat/Room number");
            return false;
        } else if (officeNameText.getText().toString().length() < 1) {
            setFocus(officeNameText, "Please enter Building/Chawl/Bungalow name");
            return false;
        } else if (emailText.getText().toString().length() < 10) {
            setFocus(emailText, "Please enter correct Contact Number 1");
            return false;
        } else if (addressText.getText().toString().trim().length() < 10) {
            setFocus(addressText, "Please enter correct Contact Number 2");
            return false;
        } else if (cityText.getText().toString().trim().length() < 1) {
            setFocus(cityText, "Please enter address");
            return false;
        } else {
            return true;
        }
    }


    /**
     * True only when fine location is granted; the save handler requires this and
     * checkPermissionLocation2 together.
     */
    private boolean checkPermissionLocation() {
        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when coarse location is granted.
     */
    private boolean checkPermissionLocation2() {
        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Resets count so save works again, then empties the form.
     */
    @Override
    public void onSuccessOfficeInsert() {
        progressDialog.dismiss();
        count = 0;
        Toast.makeText(getContext(), "Quarantine location inserted successfully", Toast.LENGTH_SHORT).show();
        clearData();
    }

    /**
     * Resets count so the user can retry; the form is left as entered.
     */
    @Override
    public void onFailureOfficeInsert() {
        progressDialog.dismiss();
        count = 0;
        Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets count and keeps the form so the same data can be resent once the network is back.
     */
    @Override
    public void onNetworkOfficeInsert() {
        progressDialog.dismiss();
        count = 0;
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaving the screen ends the location updates and the client that a save with GPS off
     * started; a reply that comes after it reaches no one.
     */
    @Override
    public void onDestroyView() {
        PresenterManager.getmInstance().setOfficeInsertListner(null);
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroyView();
    }
}
