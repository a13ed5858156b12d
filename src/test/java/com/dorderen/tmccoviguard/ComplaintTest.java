/*
 * Tests the complaint screen. file opens MainActivity and the complaint screen once per test,
 * types a title and description, and taps submit. error reads a field's error text. A successful
 * submit gives a toast, returns to HomeFragment and stores a record with the typed text plus the
 * guard's office id, mobile, user id and username. A blank title or an empty description is
 * flagged with no request, and a stopped server leaves the complaint screen showing the
 * network-error toast.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.dorderen.tmccoviguard.FragmentPackage.ComplaintFragment;
import com.dorderen.tmccoviguard.FragmentPackage.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ComplaintTest extends AppTest {

    private MainActivity main;

    private void file(String title, String desc) {
        if (main == null) {
            main = MainScreenTest.openMain();
            MainScreenTest.tap(main, R.id.complaintMenuLayoutMainAct);
        }
        // Reset before each submit so the waits below see only this submit's toast.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.complaintTitleText)).setText(title);
        ((EditText) main.findViewById(R.id.complaintDescText)).setText(desc);
        main.findViewById(R.id.complaintSubmitCard).performClick();
    }

    private String error(int id) {
        CharSequence e = ((EditText) main.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void filedComplaintIsStoredAndHomeReturns() throws Exception {
        signIn();
        file("Broken barricade", "The barricade at gate 2 is down.");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Complaint registered successfully", ShadowToast.getTextOfLatestToast());
        // After a successful submit MainActivity switches its visible fragment to HomeFragment.
        waitFor(() -> main.getVisibleFragment() instanceof HomeFragment);

        List<JsonObject> held = server.held("complaints");
        assertEquals(1, held.size());
        JsonObject c = held.get(0);
        assertEquals("Broken barricade", c.get("title").getAsString());
        assertEquals("The barricade at gate 2 is down.", c.get("desc").getAsString());
        // These four values are not typed on the screen; they match the signed-in guard.
        assertEquals("5", c.get("offid").getAsString());
        assertEquals("9800000001", c.get("mobile").getAsString());
        assertEquals("101", c.get("userid").getAsString());
        assertEquals("guard1", c.get("username").getAsString());
    }

    @Test
    public void emptyFieldsAreFlaggedAndNetworkErrorShown() throws Exception {
        signIn();
        // A title of only a space counts as empty.
        file(" ", "Something");
        assertEquals("Please enter complaint title", error(R.id.complaintTitleText));
        file("Title", "");
        assertEquals("Please enter complaint description", error(R.id.complaintDescText));
        // Idling lets any queued toast post, so the assertion that none was shown is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, server.held("complaints").size());

        server.stop();
        file("Title", "Description");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // On failure the screen is not left, so what was typed can be sent again.
        assertEquals(ComplaintFragment.class, main.getVisibleFragment().getClass());
    }
}
