/*
 * Stand-in for Google Play services (Status). The real library only forwards to the Play services
 * app, which is absent here; this one does the work itself through android.location.LocationManager.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

/** Status code of a location settings check; RESOLUTION_REQUIRED (6) resolves via system settings. */
public final class Status {
    private static final int RESOLUTION_REQUIRED = 6; // LocationSettingsStatusCodes.RESOLUTION_REQUIRED

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Status getStatus() {
        return this;
    }

    /** Opens the location source settings screen with startActivityForResult when a fix is needed. */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (statusCode == RESOLUTION_REQUIRED) {
            activity.startActivityForResult(
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
