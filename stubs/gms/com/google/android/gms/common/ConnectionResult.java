/*
 * Stand-in for Google Play services (ConnectionResult). The real library only forwards to the Play services
 * app, which is absent here; this one does the work itself through android.location.LocationManager.
 */
package com.google.android.gms.common;

/** Outcome of a failed client connection; the stand-in client never fails to connect. */
public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
