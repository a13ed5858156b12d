/*
 * Returns the device's last known GPS fix on request, after checking the fine-location permission
 * and that the GPS provider is on, and shows a toast when either check fails. getLocation also
 * registers this object for GPS updates every 1000 ms or 1 m of movement, until the first fix
 * arrives. That fix is only logged by onLocationChanged, so callers see only the value getLocation
 * returns, which is null when a check fails or no fix is cached.
 */
package com.dorderen.tmccoviguard.ClassPackage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class GPSLocation implements LocationListener {
Context mContext;

private static String TAG =GPSLocation.class.getSimpleName();

public GPSLocation(Context mContext) {
        this.mContext = mContext;
        }

public Location getLocation() {

        Location l = null;
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
Toast.makeText(mContext,"Permission not granted",Toast.LENGTH_LONG).show();
        } else {
         LocationManager   lm =
        (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    if(isGPSEnabled) {

        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
        1000,
         1, this);

         // This returns the cached fix at once, not one produced by the request above.
         l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Log.d(TAG, "getLocation: "+l);
        }
    else {
    Toast.makeText(mContext,"Please Enable Location",Toast.LENGTH_LONG).show();
    }
    }
        return l;
        }

@Override
public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged: "+location);
        ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        }

@Override
public void onStatusChanged(String provider, int status, Bundle extras) {}

@Override
public void onProviderEnabled(String provider) {}

@Override
public void onProviderDisabled(String provider) {}


}
