/*
 * Stand-in for Google Play services (ResultCallback). The real library only forwards to the Play services
 * app, which is absent here; this one does the work itself through android.location.LocationManager.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
