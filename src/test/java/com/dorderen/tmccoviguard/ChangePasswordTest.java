/*
 * Tests password change end to end. signInWith drives LoginActivity as guard1 and returns the
 * started activity's class name, or null when only a toast was shown. change opens MainActivity
 * and the change-password screen once per test, then fills the old, new and confirm fields and
 * returns the first field error. A successful change sends the user back to LoginActivity; after
 * that the old password is refused and the new one signs in and is kept in the session. Local
 * checks flag fields without any toast or navigation, while a stopped server gives the
 * network-error toast.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dorderen.tmccoviguard.ActivityPackage.LoginActivity;
import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTest {

    private MainActivity main;

    /** Signs in through LoginActivity; returns the screen it opens, or null with its toast shown. */
    private String signInWith(String password) {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameTextLogin)).setText("guard1");
        ((EditText) login.findViewById(R.id.passwordTextLogin)).setText(password);
        login.findViewById(R.id.loginCardLogin).performClick();
        // Login ends either by starting an activity or by a toast, so the wait accepts either.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return opened(login);
    }

    private static String opened(Activity a) {
        // getNextStartedActivity consumes the intent that peek only looked at, so a later check on
        // the same activity starts from an empty queue.
        return shadowOf(a).peekNextStartedActivity() == null ? null : shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private String change(String old, String pwd, String confirm) {
        // main is created on the first call and reused, so later calls stay on the same screen.
        if (main == null) {
            main = MainScreenTest.openMain();
            MainScreenTest.tap(main, R.id.changePwdMenuLayoutMainAct);
        }
        int[] ids = {R.id.oldPwdTextChangePwdFragment, R.id.newPwdTextChangePwdFragment, R.id.cnfrmNewPwdTextChangePwdFragment};
        String[] values = {old, pwd, confirm};
        for (int i = 0; i < 3; i++) {
            ((EditText) main.findViewById(ids[i])).setText(values[i]);
            ((EditText) main.findViewById(ids[i])).setError(null);
        }
        ShadowToast.reset();
        main.findViewById(R.id.changeCardChangePwdFragment).performClick();
        // Idling the main looper runs the click's checks synchronously. A server reply arrives
        // later, which is why the tests wait for it separately.
        shadowOf(Looper.getMainLooper()).idle();
        // Fields are checked in screen order (old, new, confirm), so the first failing check is
        // the one reported.
        for (int id : ids) {
            CharSequence e = ((EditText) main.findViewById(id)).getError();
            if (e != null) return e.toString();
        }
        return null;
    }

    @Test
    public void newPasswordReplacesTheOldOneAtSignIn() {
        assertEquals(MainActivity.class.getName(), signInWith("pass123"));
        assertNull(change("pass123", "newpass9", "newpass9"));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), opened(main));
        assertEquals("Password changed successfully \n Please re-login", ShadowToast.getTextOfLatestToast());

        // After the change, the old password gets null (no screen started) and a wrong-credentials
        // toast.
        assertNull(signInWith("pass123"));
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), signInWith("newpass9"));
        assertEquals("newpass9", session().getPassword());
    }

    @Test
    public void checksRefuseBadInputAndNetworkErrorIsShown() {
        assertEquals(MainActivity.class.getName(), signInWith("pass123"));
        // A single space counts as an empty old password.
        assertEquals("Please enter old password", change(" ", "newpass9", "newpass9"));
        // "pass12" is not the password used to sign in, so it is refused locally before any
        // request.
        assertEquals("Please enter correct old password", change("pass12", "newpass9", "newpass9"));
        // "new12" has five characters, under the six required.
        assertEquals("Please enter minimum 6 digit new password", change("pass123", "new12", "new12"));
        assertEquals("Please enter confirm new password", change("pass123", "newpass9", ""));
        assertEquals("Confirm new password does not match with new password", change("pass123", "newpass9", "newpass8"));
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        server.stop();
        // With valid input no field error is set. The failure only shows as a toast once the
        // request to the stopped server fails.
        assertNull(change("pass123", "newpass9", "newpass9"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
