/*
 * Shared set-up of the app's tests: the API server stand-in (stubs/api) runs on 127.0.0.1 for
 * each test, fresh from its seed, and the app's base address points at it. waitFor runs the main
 * looper until a condition holds, since Volley answers on other threads.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        // A pooled connection to the previous test's server would fail the first request.
        System.setProperty("http.keepAlive", "false");
        String url = System.getProperty("tmc.api.url");
        if (url == null) {
            server = ApiStubServer.start(0);
            System.setProperty("tmc.api.url", server.baseUrl());
        } else {
            server = ApiStubServer.start(Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1")));
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void waitFor(BooleanSupplier condition) {
        waitFor(10000, condition);
    }

    protected static void waitFor(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    protected static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Switches the phone's GPS provider on or off. */
    protected static void gps(boolean on) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The listeners that the phone's GPS provider is feeding fixes to. */
    protected static List<LocationListener> gpsListeners() {
        return shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER);
    }

    /** Sends a body to the stub as the web office or another phone would (the app's own calls are tested elsewhere). */
    protected void post(String endpoint, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "tmc/Guardapi/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    protected static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** The session LoginActivity leaves after signing in the seeded guard. */
    protected static void signIn() {
        SessionManager s = session();
        s.setFname("Asha");
        s.setLname("More");
        s.setMobile("9800000001");
        s.setAddress("Ward 5, Civic Centre Road");
        s.setUserid("101");
        s.setUsername("guard1");
        s.setAttendaceID("0");
    }
}
