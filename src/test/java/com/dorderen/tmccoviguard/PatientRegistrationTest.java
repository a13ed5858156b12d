/*
 * Robolectric tests of the patient registration form, covering three cases: a full registration,
 * the order in which the form checks its fields, and the location checks before sending. Each test
 * opens the form from the main screen and waits for the hospital spinner to load. It then drives
 * the widgets the way a user would, through the typing and pressing helpers inherited from
 * FormTest. The first test compares the JSON the server holds against the values typed and picked.
 * The other two check which message each save press gives as fields are filled in one at a time.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

public class PatientRegistrationTest extends FormTest {
    /**
     * Every submission in these tests taps this save card; the validation messages below come from
     * pressing it in different states of the form.
     */
    private static final int SAVE = R.id.saveCardpatientRegist;

    private void openForm() {
        gps(true);
        open(R.id.patinetRegLocMenuLayoutMainAct, true);
        // The hospital list arrives after the form opens, so the test waits for more than the
        // first entry; selecting position 1 before then would pick no hospital.
        waitFor(() -> spinner(R.id.hospitalSpinerPatientRegistration).getCount() > 1);
    }

    private Spinner spinner(int id) {
        return main.findViewById(id);
    }

    private void select(int id, int position) {
        spinner(id).setSelection(position);
        // Android delivers a spinner's selection callback through the main looper, so idling here
        // lets the form react to the new item before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a date field and accepts the picker's date (today). */
    private void pickDate(int id) {
        main.findViewById(id).performClick();
        // The click has just opened the picker, so the latest dialog is that DatePickerDialog; the
        // cast fails if the field opened something else.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills every field the form requires in the first test's path; the travel fields stay empty,
     * which works only because patient type 3 needs no travel details.
     */
    private void fill(String mobile) {
        type(R.id.officeNameTextOfficeInsert, "Ravi Kumar");
        type(R.id.ageTextPatientRegistration, "34");
        type(R.id.mobileNumTextPatientRegistration, mobile);
        type(R.id.addressTextPatientRegistration, "Ward 5, Civic Centre Road");
        pickDate(R.id.quarantineTextPatientRegistration);
        pickDate(R.id.receiptInfoTextPatientRegistration);
        // Position 3 is sent as ptype "symptomatic", and information source position 2 is sent as
        // info "2" (see the expected table below).
        select(R.id.patientTypeSpinerPatientRegistration, 3);
        select(R.id.informationSourceSpinerPatientRegistration, 2);
        // The yes/no radios are sent as codes: yes hospital gives hospital "1", no migration gives
        // migration "2", and yes trace gives treace "1".
        press(R.id.yesHospitalRadioPatientRegistration, null);
        select(R.id.hospitalSpinerPatientRegistration, 1);
        pickDate(R.id.hospitalizationDateTextPatientRegistration);
        press(R.id.noMigrationRadioPatientRegistration, null);
        press(R.id.yesTraceRadioPatientRegistration, null);
    }

    @Test
    public void patientIsRegisteredWithCoordinatesOnce() throws Exception {
        // This fix becomes the lat "19.0761" and longt "72.8775" expected in the stored patient.
        fix(19.0761, 72.8775);
        openForm();
        assertEquals("City General Hospital", spinner(R.id.hospitalSpinerPatientRegistration).getItemAtPosition(1));
        fill("9811111111");
        // The form copies the mobile number into the username field as it is typed.
        assertEquals("9811111111", field(R.id.usernameTextPatientRegistration).getText().toString());
        // The password field is filled by the form itself; the test asks only that it be exactly
        // eight digits.
        assertTrue(field(R.id.pwdTextPatientRegistration).getText().toString().matches("\\d{8}"));
        press(SAVE, "Patient registration successfully done");
        List<JsonObject> patients = server.held("patients");
        assertEquals(1, patients.size());
        JsonObject p = patients.get(0);
        Calendar now = Calendar.getInstance();
        // Built the way the form formats picked dates, with the month made one-based and no zero
        // padding, so a single-digit month or day appears as one digit.
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE);
        // Besides the typed values, this table checks fields the form fills without direct input,
        // such as gender, status, pstatus and userid.
        String[][] sent = {{"name", "Ravi Kumar"}, {"contact", "9811111111"}, {"username", "9811111111"},
                {"DOB", today}, {"ridate", today}, {"hodate", today}, {"ptype", "symptomatic"}, {"info", "2"},
                {"hospital", "1"}, {"hname", "1"}, {"migration", "2"}, {"treace", "1"}, {"pstatus", "2"},
                {"gender", "Male"}, {"status", "Active"}, {"userid", "101"}, {"lat", "19.0761"}, {"longt", "72.8775"}};
        // The key is the assertion message, so a mismatch reports which field differed.
        for (String[] kv : sent)
            assertEquals(kv[0], kv[1], p.get(kv[0]).getAsString());
        // After a successful save the form clears its fields; the second fill below types
        // everything again from scratch.
        assertEquals("", field(R.id.mobileNumTextPatientRegistration).getText().toString());

        // Registering the same mobile again gives the duplicate message, and the server still
        // holds one patient.
        fill("9811111111");
        press(SAVE, "Mobile number already exist");
        assertEquals(1, server.held("patients").size());
    }

    @Test
    public void longFormIsCheckedRuleByRule() {
        openForm();
        pressFlags(SAVE, R.id.officeNameTextOfficeInsert, "Please enter suspect name");
        type(R.id.officeNameTextOfficeInsert, "Ravi Kumar");
        pressFlags(SAVE, R.id.ageTextPatientRegistration, "Please enter age");
        type(R.id.ageTextPatientRegistration, "34");
        // Nine digits fail the ten-digit rule.
        type(R.id.mobileNumTextPatientRegistration, "981111111");
        pressFlags(SAVE, R.id.mobileNumTextPatientRegistration, "Please enter 10 digit mobile number");
        type(R.id.mobileNumTextPatientRegistration, "9811111111");
        // Email is optional, but a value given must be a valid address; clearing it lets
        // validation move on to the address.
        type(R.id.emailTextPatientRegistration, "ravi@");
        pressFlags(SAVE, R.id.emailTextPatientRegistration, "Please enter correct email id");
        type(R.id.emailTextPatientRegistration, "");
        pressFlags(SAVE, R.id.addressTextPatientRegistration, "Please enter address");
        type(R.id.addressTextPatientRegistration, "Ward 5");
        // The date checks only show a message, so press is used here instead of pressFlags, which
        // also names a field.
        press(SAVE, "Please select observation started from date");
        pickDate(R.id.quarantineTextPatientRegistration);
        press(SAVE, "Please select date of receipt of information");
        pickDate(R.id.receiptInfoTextPatientRegistration);
        press(SAVE, "Please select suspect type");
        // The travel section stays hidden until patient type 1 is chosen; once shown, its fields
        // are checked before the information source.
        View travel = main.findViewById(R.id.hideLayoutPatientRegistration);
        assertEquals(View.GONE, travel.getVisibility());
        select(R.id.patientTypeSpinerPatientRegistration, 1);
        assertEquals(View.VISIBLE, travel.getVisibility());
        pressFlags(SAVE, R.id.travelFromTextOfficeInsert, "Please enter travel from");
        type(R.id.travelFromTextOfficeInsert, "Dubai");
        press(SAVE, "Please select date of arrival from affected country");
        pickDate(R.id.detectedTextPatientRegistration);
        press(SAVE, "Please select date of leaving affected country");
        pickDate(R.id.leavingDateTextPatientRegistration);
        pressFlags(SAVE, R.id.thistoryTextPatientRegistration, "Please enter travel history");
        type(R.id.thistoryTextPatientRegistration, "Dubai to Mumbai");
        press(SAVE, "Please select information source");
        select(R.id.informationSourceSpinerPatientRegistration, 1);
        press(SAVE, "Please select hospital status");
        press(R.id.yesHospitalRadioPatientRegistration, null);
        press(SAVE, "Please select hospital");
        select(R.id.hospitalSpinerPatientRegistration, 1);
        press(SAVE, "Please select date of hospitalization");
        pickDate(R.id.hospitalizationDateTextPatientRegistration);
        press(SAVE, "Please select migration status");
        // Choosing yes for migration makes the state and country names required.
        press(R.id.yesMigrationRadioPatientRegistration, null);
        pressFlags(SAVE, R.id.stateNameTextOfficeInsert, "Please enter state name");
        type(R.id.stateNameTextOfficeInsert, "Kerala");
        pressFlags(SAVE, R.id.countryNameTextOfficeInsert, "Please enter country name");
        type(R.id.countryNameTextOfficeInsert, "India");
        press(SAVE, "Please select traceable status");
        press(R.id.noTraceRadioPatientRegistration, null);
        // Openform turned GPS on but gave no fix, so a complete form stops at the
        // wait-for-location message.
        press(SAVE, "Please wait for few seconds");
    }

    @Test
    public void locationIsNeededBeforeSending() throws Exception {
        // The test starts with GPS off and opens the form with false instead of true; the first
        // save below then asks for location permission.
        gps(false);
        open(R.id.patinetRegLocMenuLayoutMainAct, false);
        waitFor(() -> spinner(R.id.hospitalSpinerPatientRegistration).getCount() > 1);
        fill("9811111111");
        press(SAVE, "Give location access permission");
        grant(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission granted but GPS still off, saving opens the system location settings for
        // a result instead of showing a message.
        press(SAVE, null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        gps(true);
        // The server is stopped before the fix arrives, so the send that the fix allows fails with
        // the network error text.
        server.stop();
        fix(19.0761, 72.8775);
        press(SAVE, main.getString(R.string.network_error));
        // A failed send leaves the typed mobile number in place, unlike the cleared form after
        // success.
        assertEquals("9811111111", field(R.id.mobileNumTextPatientRegistration).getText().toString());
        leaveEndsLocationUpdates();
    }
}
