/*
 * Stand-in for Google Play services (LocationServices). The real library only forwards to the Play services
 * app, which is absent here; this one does the work itself through android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

/** Entry points: the API token, the settings check and the fused location client. */
public final class LocationServices {
    /** Token for GoogleApiClient.Builder.addApi; nothing to select in the stand-in. */
    public static final Object API = new Object();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
