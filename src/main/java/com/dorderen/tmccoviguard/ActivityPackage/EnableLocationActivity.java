/*
 * Opened by MyService and MyServiceTemp when GPS is off. Runs the same location-settings check
 * as the fragments' enableLoc(): when location must be switched on, the resolution (the location
 * settings screen) is shown for a result, and the activity finishes when it returns; when
 * location is already on, it finishes at once.
 */
package com.dorderen.tmccoviguard.ActivityPackage;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Request code handed to startResolutionForResult; onActivityResult finishes the activity only
 * when this same code comes back.
 */
public class EnableLocationActivity extends AppCompatActivity {
    private static String TAG = EnableLocationActivity.class.getSimpleName();
    private static final int REQUEST_LOCATION = 199;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API).build();
        // connect() returns at once, and the settings check below is issued right after it without
        // waiting for a connection callback.
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        // High accuracy needs GPS, so with GPS off the check answers RESOLUTION_REQUIRED;
        // setAlwaysShow(true) asks Play services to show the enable prompt as a dialog.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED opens a prompt; SUCCESS, SETTINGS_CHANGE_UNAVAILABLE or
                // any other code falls through to finish().
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        status.startResolutionForResult(EnableLocationActivity.this, REQUEST_LOCATION);
                        // Returning keeps the activity alive until the prompt reports to
                        // onActivityResult; if the launch throws, the exception is only logged and
                        // the activity finishes below without a prompt.
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        Log.d(TAG, "onResult: " + e.getMessage());
                    }
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION) {
            // resultCode and data are not read, so the activity closes whether the user switched
            // location on or declined.
            finish();
        }
    }
}
