/*
 * Robolectric tests of punching in and out of duty. Each punch builds a new MainActivity, checks
 * which drawer layout it shows, taps the drawer entry and then the punch card. The tests check the
 * attendance the server holds, the session fields and whether the tracking service was started or
 * stopped. Session state carries over between the activities built within one test, and that is
 * how the second punch closes the attendance the first one opened. The static gps(on, lat) helper
 * is also used by TrackingServiceTest.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.dorderen.tmccoviguard.ServicePackage.MyServiceNew;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PunchTest extends AppTest {

    /**
     * Adds a simulated GPS fix at the given latitude and a fixed longitude of 72.97; with null
     * latitude it only switches GPS on or off.
     */
    static void gps(boolean on, Double lat) {
        gps(on);
        if (lat != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(72.97);
            // Both stamps are set to now; an Android Location without a time and an
            // elapsed-realtime stamp is not complete.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager()).simulateLocation(fix);
        }
    }

    /** Opens the drawer entry on a new MainActivity and taps the punch button. */
    private MainActivity punch(int entry, int shownLayout) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fails early if the new activity does not show the layout expected for the current duty
        // state.
        assertEquals(View.VISIBLE, main.findViewById(shownLayout).getVisibility());
        main.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing toasts just before the tap means any toast seen afterwards comes from this
        // punch, which punchGives relies on.
        ShadowToast.reset();
        main.findViewById(R.id.punchCard).performClick();
        return main;
    }

    private void punchGives(int entry, int shownLayout, String toast) {
        punch(entry, shownLayout);
        // Waits for the first toast after the reset, so a slow network reply is still caught.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void punchInThenOut() throws Exception {
        signIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Latitude 19.19 is expected back as in_lat of the attendance.
        gps(true, 19.19);
        MainActivity main = punch(R.id.punchInAttendanceMenuLayoutMainAct, R.id.hidePunchInLayout);
        // The activity finishes only after a successful punch.
        waitFor(() -> main.isFinishing());
        List<JsonObject> held = server.held("attendances");
        assertEquals(1, held.size());
        assertEquals("19.19", held.get(0).get("in_lat").getAsString());
        assertEquals("guard1", held.get(0).get("username").getAsString());
        // The id the server gave the new attendance is kept in the session; the punch out sends it
        // back to close that attendance.
        assertEquals(held.get(0).get("id").getAsString(), session().getAttendanceId());
        // The server stores the sent datetime, which must equal the session's date and time joined
        // by one space.
        assertEquals(held.get(0).get("in_datetime").getAsString(), session().getPunchInDate() + " " + session().getPunchInTime());
        assertTrue(session().getAllowPunchOut());
        // Punching in starts the tracking service and reopens MainActivity.
        assertEquals(MyServiceNew.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        gps(true, 19.2); // the first fix after the punch ends its GPS updates
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gpsListeners().isEmpty());

        // A new activity is needed because the one that punched in has finished; it must now show
        // the punch-out layout.
        MainActivity second = punch(R.id.punchOutAttendanceMenuLayoutMainAct, R.id.hidePunchOutLayout);
        waitFor(() -> second.isFinishing());
        JsonObject closed = server.held("attendances").get(0);
        assertEquals(closed.get("out_datetime").getAsString(), session().getPunchOutDate() + " " + session().getPunchOutTime());
        assertFalse(session().getAllowPunchOut());
        // Punching out stops the same tracking service that punch in started.
        Intent stopped = shadowOf(second).getNextStoppedService();
        assertEquals(MyServiceNew.class.getName(), stopped.getComponent().getClassName());
        // A fresh activity after punch out shows only the punch-in entry again.
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, third.findViewById(R.id.hidePunchInLayout).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.hidePunchOutLayout).getVisibility());
    }

    @Test
    public void noPunchWithoutPermissionOrFix() throws Exception {
        signIn();
        punchGives(R.id.punchInAttendanceMenuLayoutMainAct, R.id.hidePunchInLayout, "Give location access permission");
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps(false);
        // With permission but GPS off, the punch asks for location to be enabled.
        punchGives(R.id.punchInAttendanceMenuLayoutMainAct, R.id.hidePunchInLayout, "Please Enable Location");
        gps(true);
        // GPS on but no fix gives the wait message, and nothing is sent.
        punchGives(R.id.punchInAttendanceMenuLayoutMainAct, R.id.hidePunchInLayout, "Please wait for few seconds");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.held("attendances").isEmpty());
        // The attendance id stays at "0", the value that has the server open a new attendance.
        assertEquals("0", session().getAttendanceId());
    }

    @Test
    public void failureAndNetworkErrorKeepTheDuty() throws Exception {
        signIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps(true, 19.19);
        // Attendance 7 is marked open in the session only; the server holds no such attendance, so
        // the punch out gets a failure reply.
        session().setAttendaceID("7");
        session().setAllowPunchOut(true);
        punchGives(R.id.punchOutAttendanceMenuLayoutMainAct, R.id.hidePunchOutLayout, "Failed");
        assertTrue(session().getAllowPunchOut());

        // With the server stopped the punch out gives the network error, and the session still
        // shows the duty as open with id 7 and no punch-out date.
        server.stop();
        punchGives(R.id.punchOutAttendanceMenuLayoutMainAct, R.id.hidePunchOutLayout,
                RuntimeEnvironment.getApplication().getString(R.string.network_error));
        assertTrue(session().getAllowPunchOut());
        assertEquals("7", session().getAttendanceId());
        assertNull(session().getPunchOutDate());
    }
}
