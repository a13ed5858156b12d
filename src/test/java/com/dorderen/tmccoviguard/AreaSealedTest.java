/*
 * Drives MainActivity's area-sealed screen against the API stub. Each test posts patients to the
 * stub, signs in, opens the screen from the menu, and waits for the patient spinner to fill from
 * the server. It then checks three things: the order of the form's checks, the body the stub holds
 * under "sealedAreas" after a save, and the messages shown when the stub has no patients or is
 * stopped. Because replies arrive on Volley threads, every check of a server result goes through
 * waitFor.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.dorderen.tmccoviguard.FragmentPackage.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AreaSealedTest extends AppTest {

    private MainActivity main;

    /**
     * The second patient in the first test has no age, so a field left out of the reply can be
     * checked.
     */
    private static final String RAVI = "{\"name\":\"Ravi Kale\",\"contact\":\"9811111111\",\"age\":\"42\",\"status\":\"Active\"}";

    /** Registers a patient at the server, as the registration screen would have. */
    private void patientAtServer(String json) throws Exception {
        post("insert_registration_new", json);
    }

    private Spinner open() {
        signIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        // Set before MainActivity is built, so its start-up reads this session state.
        session().setContactList(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after start-up, so a toast from MainActivity's own launch cannot satisfy the
        // later waits.
        ShadowToast.reset();
        main.findViewById(R.id.areaSealdMenuLayoutMainAct).performClick();
        // The fragment replacement commits asynchronously, so the spinner's view is only found
        // after the main looper has run.
        waitFor(() -> main.findViewById(R.id.patientNameSpinerPatientAreaSealed) != null);
        return main.findViewById(R.id.patientNameSpinerPatientAreaSealed);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /**
     * Validation toasts are posted synchronously, so one idle is enough here; a server reply needs
     * waitFor instead, and a save that shows no toast returns null.
     */
    private String save() {
        ShadowToast.reset();
        main.findViewById(R.id.saveCardRedSAreaSealed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sealsTheAreaOfAPatientFromTheServer() throws Exception {
        patientAtServer(RAVI);
        patientAtServer("{\"name\":\"Sunita Rao\",\"contact\":\"9822222222\",\"status\":\"Active\"}");
        Spinner patients = open();
        // Two patients give a count of 3, because position 0 holds the prompt entry; with none
        // seeded the count is 1.
        waitFor(() -> patients.getCount() == 3);
        assertEquals("Ravi Kale", patients.getItemAtPosition(1));
        patients.setSelection(1);
        waitFor(() -> main.findViewById(R.id.contacTextLayoutPatientAreaSealed).getVisibility() == View.VISIBLE);
        assertEquals("42", ((EditText) main.findViewById(R.id.ageTextPatientAreaSealed)).getText().toString());
        // A patient without an age shows none, not the previous patient's.
        patients.setSelection(2);
        waitFor(() -> main.findViewById(R.id.ageTextLayoutPatientAreaSealed).getVisibility() == View.GONE);
        assertEquals("", ((EditText) main.findViewById(R.id.ageTextPatientAreaSealed)).getText().toString());
        patients.setSelection(1);
        type(R.id.areaNameTextAreaSealed, "Shivaji Nagar");
        type(R.id.roadNumer1TextAreaSealed, "12");
        type(R.id.roadNumer2TextAreaSealed, "14");
        // Clicked directly instead of calling save(), because the success toast comes only after
        // the stub answers.
        main.findViewById(R.id.saveCardRedSAreaSealed).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Area sealed successfully saved", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getVisibleFragment() instanceof HomeFragment);
        List<JsonObject> held = server.held("sealedAreas");
        assertEquals(1, held.size());
        // "1" is the id of the first patient registered on the stub's fresh seed, which here is
        // RAVI.
        assertEquals("1", held.get(0).get("pid").getAsString());
        assertEquals("Shivaji Nagar", held.get(0).get("area").getAsString());
        assertEquals("14", held.get(0).get("road2").getAsString());
        assertEquals("101", held.get(0).get("userid").getAsString());
    }

    @Test
    public void formChecksPatientThenEachField() throws Exception {
        patientAtServer(RAVI);
        Spinner patients = open();
        waitFor(() -> patients.getCount() == 2);
        // With the prompt entry still selected, the patient check fires before any field gets an
        // error.
        assertEquals("Please select positive patient", save());
        patients.setSelection(1);
        waitFor(() -> main.findViewById(R.id.contacTextLayoutPatientAreaSealed).getVisibility() == View.VISIBLE);
        save();
        // Each save sets an error on the first empty field only, so filling one field per step
        // walks the checks in order.
        assertEquals("Please enter area name", ((EditText) main.findViewById(R.id.areaNameTextAreaSealed)).getError().toString());
        type(R.id.areaNameTextAreaSealed, "Shivaji Nagar");
        save();
        assertEquals("Please enter road number 1", ((EditText) main.findViewById(R.id.roadNumer1TextAreaSealed)).getError().toString());
        type(R.id.roadNumer1TextAreaSealed, "12");
        save();
        assertEquals("Please enter road number 2", ((EditText) main.findViewById(R.id.roadNumer2TextAreaSealed)).getError().toString());
        // None of the invalid saves reached the stub.
        assertEquals(0, server.held("sealedAreas").size());

        // The server goes away before the save.
        type(R.id.roadNumer2TextAreaSealed, "14");
        server.stop();
        save();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPatientsOrNoServerIsSaid() {
        Spinner patients = open();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // An empty patient list yields this toast, and the spinner keeps only its prompt entry.
        assertEquals("Patient lists are not found", ShadowToast.getTextOfLatestToast());
        assertEquals(1, patients.getCount());

        server.stop();
        // Builds a new MainActivity and reassigns main, so the network-error text is read from the
        // new activity.
        open();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
