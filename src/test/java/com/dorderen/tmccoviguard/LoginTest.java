/*
 * Covers LoginActivity against the test server. A correct sign-in stores the employee in
 * SessionManager and opens MainActivity, and remember-me fills in the next sign-in screen. Blank
 * fields get an error on the field and no toast, while a wrong password stores no user. A stopped
 * or silent server gives the network-error toast, and forgot-password tells a known username from
 * an unknown one. type builds a new activity on each call, so each step starts from a fresh
 * screen, and press resets toasts before clicking so an earlier toast cannot satisfy the wait.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.dorderen.tmccoviguard.ActivityPackage.LoginActivity;
import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

public class LoginTest extends AppTest {

    private LoginActivity login;

    /**
     * Rebuilding the activity drops the field errors of the previous step before new text is
     * typed.
     */
    private void type(String username, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameTextLogin)).setText(username);
        ((EditText) login.findViewById(R.id.passwordTextLogin)).setText(password);
    }

    private void press(int id, String toast) {
        ShadowToast.reset();
        login.findViewById(id).performClick();
        // A null toast means the step expects none, so press does not wait at all.
        if (toast != null) {
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void signInStoresEmployeeAndOpensMain() {
        type("guard1", "pass123");
        ((CheckBox) login.findViewById(R.id.rememberTextLogin)).setChecked(true);
        login.findViewById(R.id.loginCardLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SessionManager s = session();
        assertEquals("101", s.getUSERID());
        assertEquals("Asha", s.getFname());
        assertEquals("9800000001", s.getMobile());
        // A fresh sign-in starts with attendance id "0".
        assertEquals("0", s.getAttendanceId());

        // Remembered: the next sign-in screen is filled in.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("guard1", ((EditText) login.findViewById(R.id.usernameTextLogin)).getText().toString());
        assertEquals("pass123", ((EditText) login.findViewById(R.id.passwordTextLogin)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.rememberTextLogin)).isChecked());
    }

    @Test
    public void emptyFieldsAreFlagged() {
        type("", "pass123");
        press(R.id.loginCardLogin, null);
        assertEquals("Please enter username", ((EditText) login.findViewById(R.id.usernameTextLogin)).getError().toString());
        // A password of a single space counts as empty.
        type("guard1", " ");
        press(R.id.loginCardLogin, null);
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.passwordTextLogin)).getError().toString());
        type(" ", "");
        press(R.id.forgotTextLogin, null);
        assertEquals("Please enter username", ((EditText) login.findViewById(R.id.usernameTextLogin)).getError().toString());
        // The three blank-field steps set field errors only, so the latest toast stays null.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void wrongPasswordIsRefused() {
        type("guard1", "wrong");
        press(R.id.loginCardLogin, "Wrong username or password");
        // A refused sign-in leaves the session without a user id.
        assertNull(session().getUSERID());
    }

    @Test
    public void unreachableServerGivesNetworkError() throws Exception {
        // The port is kept so that a silent socket can take the server's place on the same
        // address.
        int port = server.getPort();
        server.stop();
        type("guard1", "pass123");
        press(R.id.loginCardLogin, login.getString(R.string.network_error));

        // A server that takes the request and never answers is given up on after the retries.
        try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            ShadowToast.reset();
            login.findViewById(R.id.loginCardLogin).performClick();
            // The 30000 ms wait leaves room for the client's timeouts and retries to run out
            // before the toast appears.
            waitFor(30000, () -> ShadowToast.getLatestToast() != null);
            assertEquals(login.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void forgotPasswordKnowsTheUser() {
        type("nobody", "");
        // An unknown username gets "Wrong username"; guard1, the user who signs in above, gets the
        // sent-password message.
        press(R.id.forgotTextLogin, "Wrong username");
        type("guard1", "");
        press(R.id.forgotTextLogin, "Password has been send to your registered mobile number");
    }
}
