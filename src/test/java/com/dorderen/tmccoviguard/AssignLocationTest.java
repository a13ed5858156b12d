/*
 * Tests the assign-location screen opened from MainActivity's drawer. Offices and patients are
 * first posted to the stub server, so signIn, then seed, then open must run in that order: the
 * screen loads both lists when it opens, and an unseeded open only toasts "data not found". save
 * picks spinner positions, taps save and returns the toast text. The first test then checks the
 * stored record and the home count, and the second checks that position 0 of either list is
 * refused and that a stopped server gives the network-error text.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AssignLocationTest extends AppTest {

    private MainActivity main;

    private void open() {
        main = MainScreenTest.openMain();
        // Clearing toasts here keeps one left over from opening MainActivity from counting as this
        // screen's answer.
        ShadowToast.reset();
        MainScreenTest.tap(main, R.id.assingLocMenuLayoutMainAct);
    }

    private Spinner spinner(int id) {
        return main.findViewById(id);
    }

    private String save(int location, int patient) {
        spinner(R.id.quarantineSpinerListAssignLocation).setSelection(location);
        spinner(R.id.patientSpinerListAssignLocation).setSelection(patient);
        // Reset right before the tap so the wait below returns only once this save has been
        // answered.
        ShadowToast.reset();
        main.findViewById(R.id.saveCardOfficeInserst).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private void seed() throws Exception {
        post("insert_office", "{\"name\":\"Hostel A\"}");
        post("insert_office", "{\"name\":\"Hostel B\"}");
        post("insert_registration_new", "{\"name\":\"Ravi Patil\",\"contact\":\"9811111111\",\"status\":\"Active\"}");
        post("insert_registration_new", "{\"name\":\"Meena Rao\",\"contact\":\"9822222222\",\"status\":\"Active\"}");
    }

    @Test
    public void assignmentIsStoredAndRaisesHomeCount() throws Exception {
        signIn();
        seed();
        open();
        Spinner locations = spinner(R.id.quarantineSpinerListAssignLocation);
        Spinner patients = spinner(R.id.patientSpinerListAssignLocation);
        // Three entries are position 0, which save refuses, plus the two seeded rows, so Hostel B
        // is at position 2 and Ravi Patil at position 1.
        waitFor(() -> locations.getCount() == 3);
        assertEquals("Hostel B", locations.getItemAtPosition(2));
        assertEquals(3, patients.getCount());
        assertEquals("Ravi Patil", patients.getItemAtPosition(1));

        assertEquals("Assign location successfully done", save(2, 1));
        List<JsonObject> held = server.held("assignments");
        assertEquals(1, held.size());
        // Position 2 maps to office id "2" and position 1 to patient id "1". The user id is not
        // picked on the screen; it comes from the signed-in guard.
        assertEquals("2", held.get(0).get("officeid").getAsString());
        assertEquals("1", held.get(0).get("patient_id").getAsString());
        assertEquals("101", held.get(0).get("userid").getAsString());
        // The masters are loaded again, once.
        waitFor(() -> spinner(R.id.patientSpinerListAssignLocation).getCount() == 3);
        assertEquals(3, spinner(R.id.quarantineSpinerListAssignLocation).getCount());

        MainScreenTest.tap(main, R.id.homeLayoutBottomMainAct);
        // One stored assignment shows as "1" on the home screen, read once its count has been
        // reloaded.
        waitFor(() -> MainScreenTest.text(main, R.id.countAssinTextHomeFragmetn).equals("1"));
    }

    @Test
    public void selectionsAreRequiredAndErrorsAreShown() throws Exception {
        signIn();
        open();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("data not found", ShadowToast.getTextOfLatestToast());

        seed();
        // Opening again after seeding reloads the lists; the first open had found none.
        open();
        waitFor(() -> spinner(R.id.patientSpinerListAssignLocation).getCount() == 3);
        // Position 0 in either spinner is refused with its own toast before any request is made.
        assertEquals("Please select quarantine location", save(0, 1));
        assertEquals("Please select patient name", save(1, 0));
        // With the server down the save passes its checks but fails on the request, and nothing is
        // stored.
        server.stop();
        assertEquals(main.getString(R.string.network_error), save(1, 2));
        assertEquals(0, server.held("assignments").size());
    }
}
