/*
 * Robolectric tests of the red spot form. Two patients are first registered through the API, and
 * the patient spinner then loads them after a placeholder entry. Saving takes two presses: the
 * first copies the current fix into the latitude and longitude fields and shows them, and the
 * second sends the red spot. The tests cover a good save, the order of the form and location
 * checks, and a screen with no patients.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorderen.tmccoviguard.FragmentPackage.HomeFragment;
import com.dorderen.tmccoviguard.FragmentPackage.RedSpotFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RedSpotTest extends FormTest {
    private static final int SAVE = R.id.saveCardRedSpotFrag;

    private Spinner patients() {
        return main.findViewById(R.id.patientNameSpinerPatientRedSpotFrag);
    }

    /** Two registered patients, then the red spot screen with their list loaded. */
    private void openWithPatients(boolean permitted) throws Exception {
        // Posted straight to the API so that the patient list holds these two, in this order,
        // before the screen loads it.
        post("insert_registration_new", "{\"name\":\"Ravi Kumar\",\"contact\":\"9811111111\",\"age\":\"34\",\"status\":\"Active\"}");
        post("insert_registration_new", "{\"name\":\"Sita Rao\",\"contact\":\"9822222222\",\"age\":\"61\",\"status\":\"Active\"}");
        open(R.id.redSpotMenuLayoutMainAct, permitted);
        // Three entries are the placeholder plus the two patients.
        waitFor(() -> patients().getCount() == 3);
    }

    private void fill() {
        // Position 2 is the second patient; the saved red spot carries that patient's id "2" as
        // pid.
        patients().setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.buidlingNameTextRedSpotFrag, "Shanti Niwas");
        type(R.id.areaTextRedSpotFrag, "Ward 5");
    }

    @Test
    public void redSpotIsSavedInTwoSteps() throws Exception {
        gps(true);
        fix(19.0761, 72.8775);
        openWithPatients(true);
        assertEquals("Sita Rao", patients().getItemAtPosition(2));
        fill();
        // Choosing a patient fills in their contact and age from the loaded list.
        assertEquals("9822222222", field(R.id.contacTextPatientRedSpotFrag).getText().toString());
        assertEquals("61", field(R.id.ageTextPatientRedSpotFrag).getText().toString());

        // The first press sends nothing: it shows the coordinates and relabels the button "Save".
        press(SAVE, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.latLogLayoutRedSpot).getVisibility());
        assertEquals("19.0761", field(R.id.latTextRedSpotFrag).getText().toString());
        assertEquals("72.8775", field(R.id.longTextRedSpotFrag).getText().toString());
        assertEquals("Save", ((TextView) main.findViewById(SAVE)).getText().toString());
        assertTrue(server.held("redSpots").isEmpty());

        press(SAVE, "Red Spot saved successfully");
        JsonObject spot = server.held("redSpots").get(0);
        assertEquals("2", spot.get("pid").getAsString());
        assertEquals("Shanti Niwas", spot.get("bname").getAsString());
        assertEquals("19.0761", spot.get("lat").getAsString());
        assertEquals("72.8775", spot.get("longt").getAsString());
        // After a successful save the main screen goes back to the home fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HomeFragment);
    }

    @Test
    public void formAndLocationAreChecked() throws Exception {
        gps(false);
        openWithPatients(false);
        // The screen was opened without permission, so the first press asks for it before any
        // field check.
        press(SAVE, "Give location access permission");
        grant(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        press(SAVE, "Please select patient name");
        patients().setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        pressFlags(SAVE, R.id.buidlingNameTextRedSpotFrag, "Please enter building name");
        type(R.id.buidlingNameTextRedSpotFrag, "Shanti Niwas");
        // A lone space counts as no area.
        type(R.id.areaTextRedSpotFrag, " ");
        pressFlags(SAVE, R.id.areaTextRedSpotFrag, "Please enter area ");
        type(R.id.areaTextRedSpotFrag, "Ward 5");
        // GPS off: the press opens the location settings screen for a result.
        press(SAVE, null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        gps(true);
        // GPS on without a fix gives the wait message; the next press, after a fix, fills the
        // coordinates.
        press(SAVE, "Please wait for few seconds");
        fix(19.0761, 72.8775);
        press(SAVE, null);
        server.stop();
        // A failed send leaves the red spot form on screen for another try.
        press(SAVE, main.getString(R.string.network_error));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof RedSpotFragment);
        gps(false);
        press(SAVE, null); // GPS off again: the settings check starts its updates anew
        leaveEndsLocationUpdates();
    }

    @Test
    public void noPatientsLeavesOnlyThePlaceholder() {
        open(R.id.redSpotMenuLayoutMainAct, true);
        waitFor(() -> "Patient lists are not found".equals(ShadowToast.getTextOfLatestToast()));
        // With no patients held, the spinner keeps only its placeholder entry.
        assertEquals(1, patients().getCount());
    }
}
