/*
 * Checks EnableLocationActivity with the GPS provider off and on. When off, it opens the system
 * location settings for a result and stays open until that result comes back, then finishes. When
 * on, it starts nothing and finishes at once.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.dorderen.tmccoviguard.ActivityPackage.EnableLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class EnableLocationActivityTest extends AppTest {

    @Test
    public void gpsOffOpensLocationSettingsAndFinishesOnReturn() {
        gps(false);
        EnableLocationActivity activity = Robolectric.buildActivity(EnableLocationActivity.class).setup().get();
        // Idling runs any work the activity posted during setup before the started intents are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertFalse(activity.isFinishing());
        // Delivering the settings screen's result is what makes the activity finish.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gpsOnFinishesAtOnce() {
        gps(true);
        EnableLocationActivity activity = Robolectric.buildActivity(EnableLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
    }
}
