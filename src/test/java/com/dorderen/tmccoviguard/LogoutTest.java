/*
 * Checks the logout confirmation on the main screen. logout opens MainActivity with the
 * permissions it needs, taps the drawer's logout entry and presses one button of the dialog that
 * appears. Cancel keeps the session and the activity. OK opens LoginActivity, finishes the main
 * screen and clears the user id, while the username and password survive only while remember is
 * set.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dorderen.tmccoviguard.ActivityPackage.LoginActivity;
import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LogoutTest extends AppTest {

    private MainActivity logout(int button) {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.logoutMenuLayoutMainAct).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the button click queued before the session is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void cancelKeepsTheSession() {
        signIn();
        MainActivity main = logout(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("101", session().getUSERID());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void okClearsSessionKeepingRememberedLogin() {
        signIn();
        SessionManager s = session();
        s.setPassword("pass123");
        s.setRemember(true);
        MainActivity main = logout(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing()); // back on the sign-in screen leaves the app
        assertNull(session().getUSERID());
        assertEquals("guard1", session().getUsername());
        assertEquals("pass123", session().getPassword());

        // The SessionManager held in s is still used after logout. With remember cleared, a second
        // logout removes the username too.
        s.setRemember(false);
        logout(DialogInterface.BUTTON_POSITIVE);
        assertNull(session().getUsername());
    }
}
