/*
 * Drives the Hospital/Isolation form on the main screen through FormTest's helpers: fill picks a
 * type in the spinner and types a name, a contact number and an address, and press taps save and
 * checks the toast that follows. The first test stores a centre and reads back the JSON the server
 * holds. It then checks that a second entry with the same contact number is refused, and that the
 * new centre appears in the patient-registration spinner. The second test walks the form's checks
 * in order: permission, type, name, contact, address, GPS, fix and network.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

public class HospitalIsolationTest extends FormTest {
    private static final int SAVE = R.id.saveCardIILOcation;

    private void fill(int type, String name, String contact) {
        ((Spinner) main.findViewById(R.id.typeSpinnerTextIILOcation)).setSelection(type);
        // Idling the main looper delivers the spinner's selection before the text fields are
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.hospitalNameIILOcation, name);
        type(R.id.contactNumberTextIILOcation, contact);
        type(R.id.addressIILOcation, "Ring Road, Ward 7");
    }

    @Test
    public void isolationCentreIsStoredOnceAndListedForRegistration() throws Exception {
        gps(true);
        fix(19.0761, 72.8775);
        open(R.id.hospitalMenuLayoutMainAct, true);
        fill(2, "Ward 7 Isolation Centre", "02200000077");
        press(SAVE, "Hospital/Isolation location inserted successfully");
        List<JsonObject> hospitals = server.held("hospitals");
        // The server already holds one hospital, so the centre inserted here is the second entry,
        // at index 1.
        assertEquals(2, hospitals.size());
        JsonObject h = hospitals.get(1);
        assertEquals("2", h.get("type").getAsString());
        assertEquals("Ward 7 Isolation Centre", h.get("hname").getAsString());
        // The coordinates passed to fix come back as strings in the lat and log fields.
        assertEquals("19.0761", h.get("lat").getAsString());
        assertEquals("72.8775", h.get("log").getAsString());
        // A successful save empties the name field.
        assertEquals("", field(R.id.hospitalNameIILOcation).getText().toString());

        fill(1, "Another Name", "02200000077");
        // Only the contact number is repeated here; a different name and type do not get past the
        // duplicate check, and nothing is added.
        press(SAVE, "Contact number already exist");
        assertEquals(2, server.held("hospitals").size());

        press(R.id.patinetRegLocMenuLayoutMainAct, null);
        Spinner list = main.findViewById(R.id.hospitalSpinerPatientRegistration);
        // The registration spinner is filled asynchronously. After the insert it holds three
        // items, with the new centre at index 2.
        waitFor(() -> list.getCount() == 3);
        assertEquals("Ward 7 Isolation Centre", list.getItemAtPosition(2));
    }

    @Test
    public void formAndLocationAreChecked() throws Exception {
        gps(false);
        open(R.id.hospitalMenuLayoutMainAct, false);
        press(SAVE, "Give location access permission");
        grant(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        press(SAVE, "Please select type");
        // A single space as the name counts as empty, and a nine-digit contact number fails the
        // contact check once the name is fixed.
        fill(1, " ", "022000000");
        pressFlags(SAVE, R.id.hospitalNameIILOcation, "Please enter Hospital/Isolation name");
        type(R.id.hospitalNameIILOcation, "Civic Hospital");
        pressFlags(SAVE, R.id.contactNumberTextIILOcation, "Please enter correct Contact Number ");
        type(R.id.contactNumberTextIILOcation, "0220000007");
        type(R.id.addressIILOcation, " ");
        pressFlags(SAVE, R.id.addressIILOcation, "Please enter address ");
        type(R.id.addressIILOcation, "Ring Road");
        press(SAVE, null);
        // While GPS is off, save opens the system location settings for a result instead of
        // saving.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        gps(true);
        press(SAVE, "Please wait for few seconds");
        fix(19.0761, 72.8775);
        server.stop();
        // With a fix available but the server stopped, the form keeps its fields and the server
        // still holds only its one hospital.
        press(SAVE, main.getString(R.string.network_error));
        assertEquals("Civic Hospital", field(R.id.hospitalNameIILOcation).getText().toString());
        assertEquals(1, server.held("hospitals").size());
        gps(false);
        press(SAVE, null); // GPS off again: the settings check starts its updates anew
        leaveEndsLocationUpdates();
    }
}
