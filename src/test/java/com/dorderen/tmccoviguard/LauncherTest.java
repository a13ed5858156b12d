/*
 * Starts the app through its launcher intent and checks where SplashScreenActivity sends it. It
 * goes to LoginActivity when no user is stored, to LoginActivity after a connection warning when
 * offline, and to MainActivity once signIn has stored a user. reached first asserts that the
 * launcher entry is the splash screen. It then polls for the next started activity, because that
 * start may come after setup returns.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorderen.tmccoviguard.ActivityPackage.LoginActivity;
import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.dorderen.tmccoviguard.ActivityPackage.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LauncherTest extends AppTest {

    /** Starts the app as the launcher does and returns the screen the splash screen opens. */
    private String reached() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        String screen = shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
        System.out.println("Screen reached from the launcher: " + screen);
        return screen;
    }

    @Test
    public void launcherOpensLoginWithoutStoredUser() {
        assertEquals(LoginActivity.class.getName(), reached());
    }

    @Test
    public void offlineStartWarnsAndStillOpensLogin() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the splash screen warn about the connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(LoginActivity.class.getName(), reached());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launcherOpensMainWithStoredUser() {
        signIn();
        assertEquals(MainActivity.class.getName(), reached());
    }
}
