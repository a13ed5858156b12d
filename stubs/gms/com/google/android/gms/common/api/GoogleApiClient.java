/*
 * Stand-in for Google Play services (GoogleApiClient). The real library only forwards to the Play services
 * app, which is absent here; this one does the work itself through android.location.LocationManager.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/** Client that carries the Context; connect() always succeeds (onConnected on the main looper). */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /** Connects at once; each ConnectionCallbacks gets onConnected(null), posted on the main looper. */
    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        Handler main = new Handler(Looper.getMainLooper());
        for (final ConnectionCallbacks c : callbacks) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    c.onConnected(null);
                }
            });
        }
    }

    /** Ends the connection; a later connect() connects again. */
    public void disconnect() {
        connected = false;
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** Any API (here only LocationServices.API) is accepted; there is nothing to select. */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /** Kept for the call form only: the stand-in's connection cannot fail. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new ArrayList<>(callbacks));
        }
    }
}
