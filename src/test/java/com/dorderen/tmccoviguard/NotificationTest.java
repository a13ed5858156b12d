/*
 * Tests the announcements screen reached from the drawer. The signed-in user's office
 * announcements appear in a list and open in a popup with a title, description and date. A user
 * whose office has none, or a stopped server, gives a toast instead. An answer that arrives after
 * MainActivity is destroyed shows nothing. openAnnouncements reuses MainScreenTest's helpers and
 * resets toasts only after Home has loaded, so a toast from Home cannot be taken for the one under
 * test.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NotificationTest extends AppTest {

    private MainActivity openAnnouncements() {
        MainActivity main = MainScreenTest.openMain();
        ShadowToast.reset();
        MainScreenTest.tap(main, R.id.notificationMenuLayoutMainAct);
        return main;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void officeAnnouncementsAreListedAndOpenInThePopup() {
        signIn();
        MainActivity main = openAnnouncements();
        ListView list = main.findViewById(R.id.notificationListview);
        // The adapter is set only when the answer arrives, so the wait checks for it before
        // counting the two rows.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Duty timings", MainScreenTest.text(main, R.id.titleTextListNotification));

        // Row 1 is the second announcement, Masks, whose full text and date the popup shows.
        list.getChildAt(1).findViewById(R.id.clickCardNotificationList).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Masks", text(popup, R.id.titleTextPopupNotification));
        assertEquals("Collect masks and sanitiser from the ward office before your round.", text(popup, R.id.descTextPopupNotification));
        assertEquals("2020-04-11 10:30:00", text(popup, R.id.dateTextPopupNotification));
        popup.findViewById(R.id.closeTextPopupNotification).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void officeWithoutAnnouncementsOrServerGivesToast() {
        signIn();
        session().setUserid("102"); // guard2, whose office 6 has none
        MainActivity main = openAnnouncements();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Notification not found", ShadowToast.getTextOfLatestToast());
        // The empty answer leaves the list with no rows.
        assertEquals(0, ((ListView) main.findViewById(R.id.notificationListview)).getCount());

        server.stop();
        // This builds a new main screen with the server stopped; main is used afterwards only to
        // read the string resource.
        openAnnouncements();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerAfterTheAppIsClosedIsDropped() throws Exception {
        signIn();
        session().setUserid("102");
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        // Building the activity directly, instead of through openMain, keeps the
        // ActivityController so that the activity can be paused, stopped and destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        synchronized (server) { // the server answers once the app is gone
            MainScreenTest.tap(controller.get(), R.id.notificationMenuLayoutMainAct);
            controller.pause().stop().destroy();
        }
        // Fifty rounds, 10 ms apart, give the late answer about half a second to arrive and run
        // whatever it posts; no toast is expected from it.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowToast.getLatestToast());
    }
}
