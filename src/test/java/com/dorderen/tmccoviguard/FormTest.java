/*
 * Shared steps of the location forms' tests (quarantine location, patient registration, red spot,
 * hospital): open a screen from MainActivity's drawer as a signed-in guard, switch the phone's GPS
 * provider and send it fixes through Robolectric's LocationManager, type, press and read toasts.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public abstract class FormTest extends AppTest {
    protected MainActivity main;
    private static long fixes;

    /** Signs in, opens MainActivity (Home answered) and taps the drawer entry. */
    protected void open(int drawerEntry, boolean permitted) {
        signIn();
        if (permitted)
            grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog home = ShadowDialog.getLatestDialog();
        waitFor(() -> !home.isShowing());
        main.findViewById(drawerEntry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix; each one a minute after the previous, so none is dropped as too early. */
    protected static void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + 60_000_000_000L * ++fixes);
        shadowOf(locationManager()).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected EditText field(int id) {
        return main.findViewById(id);
    }

    protected void type(int id, String value) {
        field(id).setText(value);
    }

    /** Taps the view; with a toast given, waits for it (the server may answer first). */
    protected void press(int id, String toast) {
        ShadowToast.reset();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (toast != null) {
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Goes back from the screen, which leaves nothing of it listening to the GPS. */
    protected void leaveEndsLocationUpdates() {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gpsListeners().isEmpty());
    }

    protected void pressFlags(int id, int fieldId, String error) {
        press(id, null);
        assertEquals(error, String.valueOf(field(fieldId).getError()));
    }
}
