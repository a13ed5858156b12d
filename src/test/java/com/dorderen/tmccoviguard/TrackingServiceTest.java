/*
 * Robolectric tests that run each of the three tracking services through the same checks. With GPS
 * off, creating a service raises the session's location popup count. MyServiceNew then posts a
 * notification, while the other two start EnableLocationActivity. With GPS on, the first tick asks
 * for a fresh fix and saves nothing. A second onCreate call stores that fix in the local database,
 * uploads it, empties the table and resets the popup count. Each service is destroyed in a finally
 * block before the next one is built.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.location.LocationManager;

import com.dorderen.tmccoviguard.ActivityPackage.EnableLocationActivity;
import com.dorderen.tmccoviguard.SQLiteDatabasePackage.LocationsDB;
import com.dorderen.tmccoviguard.ServicePackage.MyService;
import com.dorderen.tmccoviguard.ServicePackage.MyServiceNew;
import com.dorderen.tmccoviguard.ServicePackage.MyServiceTemp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;

public class TrackingServiceTest extends AppTest {

    /**
     * The order matters to the first test, whose expected popup count rises by one per service: 1,
     * 2 and then 3.
     */
    private static final List<Class<? extends Service>> SERVICES = Arrays.asList(MyServiceNew.class, MyService.class, MyServiceTemp.class);

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    private static String text(Notification n) {
        // Reads the notification's main text; a notification without one throws here.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void gpsOffPromptsAndCountsEachTick() {
        signIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps(false);
        int count = 0;
        for (Class<? extends Service> cls : SERVICES) {
            ServiceController<? extends Service> service = Robolectric.buildService(cls).create();
            try {
                // The count is never reset between services, so the third service must bring it
                // from 2 to 3.
                int expected = ++count;
                waitFor(() -> session().getLocPopupCount() == expected);
                if (cls == MyServiceNew.class) {
                    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                    assertEquals("Please enable your location", text(shadowOf(nm).getNotification(0)));
                    // MyServiceNew prompts only by notification and starts no activity.
                    assertNull(shadowOf(app).getNextStartedActivity());
                } else {
                    assertEquals(EnableLocationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
                }
            } finally {
                service.destroy();
            }
        }
    }

    @Test
    public void gpsOnSavesTheFixAndUploadsIt() throws Exception {
        signIn();
        session().setAttendaceID("4");
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int uploaded = 0;
        for (Class<? extends Service> cls : SERVICES) {
            gps(true);
            // Clearing the last known fix makes the first tick ask for a fresh one instead of
            // saving an old fix.
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
            // Cleared so that notification 0 is the one this service posts.
            nm.cancelAll();
            // The count of 2 is expected in the upload as pcount "2" and then reset to 0.
            session().setLocPopupCount(2);
            ServiceController<? extends Service> service = Robolectric.buildService(cls).create();
            try {
                // First tick: no last fix yet, so one fresh fix is asked for and nothing is saved.
                waitFor(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
                // Nothing is stored locally until a fix exists.
                assertEquals(0, new LocationsDB(app).getAllLocationCount());
                PunchTest.gps(true, 19.19);
                waitFor(() -> shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
                // The next tick (the Timer's, run now rather than in 15 s) saves that fix and uploads it.
                service.get().onCreate();
                // Uploaded rows pile up on the server across services, so the third service
                // expects three rows and checks the last one.
                int expected = ++uploaded;
                waitFor(() -> shadowOf(nm).getNotification(0) != null);
                List<JsonObject> held = server.held("locations");
                assertEquals(expected, held.size());
                JsonObject row = held.get(expected - 1);
                assertEquals("19.19", row.get("lat").getAsString());
                assertEquals("72.97", row.get("log").getAsString());
                assertEquals("4", row.get("aid").getAsString());
                assertEquals("101", row.get("gid").getAsString());
                assertEquals("2", row.get("pcount").getAsString());
                assertEquals("location successfully inserted", text(shadowOf(nm).getNotification(0)));
                // The local table is emptied once its rows are uploaded.
                assertEquals(0, new LocationsDB(app).getAllLocationCount());
                assertEquals(0, (int) session().getLocPopupCount());
            } finally {
                service.destroy();
            }
        }
    }
}
