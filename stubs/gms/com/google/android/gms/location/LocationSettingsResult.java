/*
 * Stand-in for Google Play services (LocationSettingsResult). The real library only forwards to the Play services
 * app, which is absent here; this one does the work itself through android.location.LocationManager.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

/** Result of SettingsApi.checkLocationSettings. */
public final class LocationSettingsResult {
    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
