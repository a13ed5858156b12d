/*
 * Stand-in for Google Play services (FusedLocationProviderClient). The real library only forwards to the Play services
 * app, which is absent here; this one does the work itself through android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Location client over LocationManager's GPS provider. Like Play services, a callback has at most
 * one live request (shared by all clients): requesting again with the same callback replaces it.
 */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Registration> REGISTRATIONS = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Succeeds with the GPS provider's last known fix (null when none); fails on SecurityException. */
    public Task<Location> getLastLocation() {
        try {
            return Task.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        } catch (SecurityException e) {
            return Task.forException(e);
        }
    }

    /** Each GPS fix reaches callback as a LocationResult on looper (main looper when null). */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback,
            Looper looper) {
        removeLocationUpdates(callback);
        Registration reg = new Registration(locationManager, callback, request.numUpdates);
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.put(callback, reg);
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f,
                reg, looper != null ? looper : Looper.getMainLooper());
        return Task.forResult(null);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        Registration old;
        synchronized (REGISTRATIONS) {
            old = REGISTRATIONS.remove(callback);
        }
        if (old != null) {
            old.manager.removeUpdates(old);
        }
    }

    private static final class Registration implements LocationListener {
        final LocationManager manager;
        final LocationCallback callback;
        int remaining;

        Registration(LocationManager manager, LocationCallback callback, int numUpdates) {
            this.manager = manager;
            this.callback = callback;
            this.remaining = numUpdates;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (remaining <= 0) {
                return;
            }
            if (--remaining == 0) {
                synchronized (REGISTRATIONS) {
                    if (REGISTRATIONS.get(callback) == this) {
                        REGISTRATIONS.remove(callback);
                    }
                }
                manager.removeUpdates(this);
            }
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }
    }
}
