/*
 * Drives the quarantine-location form reached from the drawer's office entry, using FormTest's
 * helpers for GPS state, location fixes, permissions and typing. A save passes through the field
 * checks in order, then the location permission, GPS being on and a fix being available, and
 * finally the server. The server's held "offices" list shows what was sent. Each test enters at a
 * different stage and checks the toast, permission request or started activity that stage
 * produces.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class OfficeInsertTest extends FormTest {

    /**
     * The field ids do not match their contents, going by the checks in formIsCheckedFieldByField.
     * The mobile-number field takes the flat number, the email field the first contact number, the
     * address field the second contact number, and the city field the address.
     */
    private void fill(String building) {
        type(R.id.mobileNumTextOfficeInsert, "12");
        type(R.id.officeNameTextOfficeInsert, building);
        type(R.id.emailNumTextOfficeInsert, "9800000011");
        type(R.id.addressTextOfficeInsert, "9800000012");
        type(R.id.cityNumTextOfficeInsert, "Lane 3, Ward 5");
    }

    @Test
    public void quarantineLocationIsStoredWithItsCoordinates() throws Exception {
        gps(true);
        fix(19.0761, 72.8775);
        open(R.id.officeMenuLayoutMainAct, true);
        fill("Shanti Niwas");
        press(R.id.saveCardOfficeInserst, "Quarantine location inserted successfully");
        List<JsonObject> offices = server.held("offices");
        assertEquals(1, offices.size());
        JsonObject o = offices.get(0);
        assertEquals("Shanti Niwas", o.get("name").getAsString());
        // The flat number "12", typed in the mobile-number field, is sent as contact.
        assertEquals("12", o.get("contact").getAsString());
        assertEquals("19.0761", o.get("latitude").getAsString());
        assertEquals("72.8775", o.get("longitude").getAsString());
        // userid is the user stored by signIn, 101.
        assertEquals("101", o.get("userid").getAsString());
        // After a successful save the form is emptied.
        assertEquals("", field(R.id.officeNameTextOfficeInsert).getText().toString());
    }

    @Test
    public void formIsCheckedFieldByField() {
        gps(true);
        open(R.id.officeMenuLayoutMainAct, true);
        pressFlags(R.id.saveCardOfficeInserst, R.id.mobileNumTextOfficeInsert, "Please enter Flat/Room number");
        type(R.id.mobileNumTextOfficeInsert, "12");
        pressFlags(R.id.saveCardOfficeInserst, R.id.officeNameTextOfficeInsert, "Please enter Building/Chawl/Bungalow name");
        type(R.id.officeNameTextOfficeInsert, "Shanti Niwas");
        // Nine digits fail the first contact check; the ten-digit number that follows passes it.
        type(R.id.emailNumTextOfficeInsert, "980000001");
        pressFlags(R.id.saveCardOfficeInserst, R.id.emailNumTextOfficeInsert, "Please enter correct Contact Number 1");
        type(R.id.emailNumTextOfficeInsert, "9800000011");
        // Eight digits with spaces around them fail the second contact check.
        type(R.id.addressTextOfficeInsert, " 98000000 ");
        pressFlags(R.id.saveCardOfficeInserst, R.id.addressTextOfficeInsert, "Please enter correct Contact Number 2");
        type(R.id.addressTextOfficeInsert, "9800000012");
        // An address of spaces only counts as empty.
        type(R.id.cityNumTextOfficeInsert, "  ");
        pressFlags(R.id.saveCardOfficeInserst, R.id.cityNumTextOfficeInsert, "Please enter address");
    }

    @Test
    public void withoutPermissionItAsksForIt() throws Exception {
        gps(true);
        fix(19.0761, 72.8775);
        // Passing false leaves the location permission ungranted, so save requests it instead of
        // saving.
        open(R.id.officeMenuLayoutMainAct, false);
        fill("Shanti Niwas");
        press(R.id.saveCardOfficeInserst, "Give location access permission");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The first permission in the request is coarse location.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        assertTrue(server.held("offices").isEmpty());
    }

    @Test
    public void gpsOffAsksToEnableLocationThenTheFixIsUsed() throws Exception {
        gps(false);
        open(R.id.officeMenuLayoutMainAct, true);
        fill("Shanti Niwas");
        press(R.id.saveCardOfficeInserst, null);
        // With GPS off, save opens the location settings for a result and sends nothing.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(199, settings.requestCode);
        assertTrue(server.held("offices").isEmpty());

        // The user turns location on; the updates the check started bring a fix.
        gps(true);
        fix(18.5204, 73.8567);
        press(R.id.saveCardOfficeInserst, "Quarantine location inserted successfully");
        assertEquals("18.5204", server.held("offices").get(0).get("latitude").getAsString());
        leaveEndsLocationUpdates();
    }

    @Test
    public void noFixYetAsksToWaitThenSaves() throws Exception {
        gps(true);
        open(R.id.officeMenuLayoutMainAct, true);
        fill("Shanti Niwas");
        // GPS is on but no fix has arrived yet, so save asks the user to wait and sends nothing.
        press(R.id.saveCardOfficeInserst, "Please wait for few seconds");
        assertTrue(server.held("offices").isEmpty());
        fix(19.0761, 72.8775);
        press(R.id.saveCardOfficeInserst, "Quarantine location inserted successfully");
        assertEquals(1, server.held("offices").size());
    }

    @Test
    public void refusedAndUnreachableServerKeepTheForm() throws Exception {
        gps(true);
        fix(19.0761, 72.8775);
        open(R.id.officeMenuLayoutMainAct, true);
        // A building name of spaces only gets past the form, and the save ends with the toast
        // "Failed".
        fill("   ");
        press(R.id.saveCardOfficeInserst, "Failed");
        server.stop();
        fill("Shanti Niwas");
        // A network error leaves the typed values in place.
        press(R.id.saveCardOfficeInserst, main.getString(R.string.network_error));
        assertEquals("Shanti Niwas", field(R.id.officeNameTextOfficeInsert).getText().toString());
    }
}
