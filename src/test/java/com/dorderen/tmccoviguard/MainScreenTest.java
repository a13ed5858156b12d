/*
 * Exercises MainActivity's screens. It checks the Home fragment's session details, announcement
 * list and counts, and the fragment shown by each drawer and bottom-bar entry. It also checks the
 * punch-in and punch-out entries, which follow the session's allowPunchOut flag, and back
 * navigation. openMain, tap and text are static so that NotificationTest can reuse them. tap idles
 * the main looper so the fragment transaction has run before the visible fragment is read.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.dorderen.tmccoviguard.FragmentPackage.*;
import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Announcement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    /** Opens the signed-in main screen as the launcher does after sign-in; returns once Home has its counts. */
    static MainActivity openMain() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the latest dialog has closed, so callers see Home after its requests have
        // finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** Taps a drawer or bottom-bar entry and returns the fragment shown. */
    static Object tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getVisibleFragment();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: Robolectric's default 470dp leaves the list no room
    public void homeShowsSessionAndCountsAndOpensTheirScreens() throws Exception {
        signIn();
        MainActivity main = openMain();
        assertEquals(HomeFragment.class, main.getVisibleFragment().getClass());
        assertEquals("Asha More", text(main, R.id.nameTextHomeFragment));
        assertEquals("9800000001", text(main, R.id.mobileNumberTextHomeFragment));
        assertEquals("Ward 5, Civic Centre Road", text(main, R.id.addressTextHomeFragment));
        // The office id "5" reaches the session only after Home's request answers, so the test
        // polls for it.
        waitFor(() -> "5".equals(session().getOfficeId()));
        ListView list = main.findViewById(R.id.notificationListHome);
        waitFor(() -> list.getChildCount() > 0);
        // Two announcements are listed, Duty timings at index 0 and Masks at index 1, and the
        // first row's title view reads Duty timings.
        assertEquals(2, list.getCount());
        assertEquals("Masks", ((Announcement) list.getItemAtPosition(1)).getA_title());
        assertEquals("Duty timings", text(main, R.id.titleTextListNotification));
        // Tapping a row opens a popup showing that announcement's title.
        list.getChildAt(0).findViewById(R.id.clickCardNotificationList).performClick();
        assertEquals("Duty timings", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTextPopupNotification)).getText().toString());

        // These posts give the server one active patient, one office and one assignment for user
        // 101, so Home's counts become 1 after it reloads.
        post("insert_registration_new", "{\"name\":\"Ravi Patil\",\"contact\":\"9811111111\",\"status\":\"Active\"}");
        post("insert_office", "{\"name\":\"Hostel A\"}");
        post("assign_insertloc", "{\"office_name\":\"1\",\"guard_name\":\"1\",\"userid\":\"101\"}");
        // Tapping Home in the bottom bar reloads it, and the new counts are fetched.
        tap(main, R.id.homeLayoutBottomMainAct);
        waitFor(() -> text(main, R.id.countAssinTextHomeFragmetn).equals("1"));
        assertEquals("1", text(main, R.id.activePatientCountTextHome));

        // The count views work as links: the office count opens OfficeInsertFragment, and the
        // assignment count opens AssignLocationFragment.
        assertEquals(OfficeInsertFragment.class, tap(main, R.id.countTextHomeFragmetn).getClass());
        // Going back from OfficeInsertFragment returns to Home, where the assignment count can be
        // tapped.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AssignLocationFragment.class, tap(main, R.id.countAssinTextHomeFragmetn).getClass());
    }

    @Test
    public void networkErrorOnHomeIsShown() {
        signIn();
        server.stop();
        MainActivity main = openMain();
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // When Home's request fails, the active-patient count shows the count_zero string.
        assertEquals(main.getString(R.string.count_zero), text(main, R.id.activePatientCountTextHome));
    }

    @Test
    public void drawerAndBottomBarOpenEachScreen() {
        signIn();
        MainActivity main = openMain();
        // ids and screens are parallel arrays, so the entry at index i must show screens[i]. For
        // example, the health-survey entry opens ComplaintListFragment, and both Home entries
        // return to HomeFragment.
        int[] ids = {R.id.officeMenuLayoutMainAct, R.id.punchInAttendanceMenuLayoutMainAct,
                R.id.punchOutAttendanceMenuLayoutMainAct, R.id.notificationMenuLayoutMainAct,
                R.id.complaintMenuLayoutMainAct, R.id.healthSurveyMenuLayoutMainAct, R.id.chatMenuLayoutMainAct,
                R.id.changePwdMenuLayoutMainAct, R.id.assingLocMenuLayoutMainAct, R.id.patinetRegLocMenuLayoutMainAct,
                R.id.hospitalMenuLayoutMainAct, R.id.redSpotMenuLayoutMainAct, R.id.areaSealdMenuLayoutMainAct,
                R.id.homeMenuLayoutMainAct, R.id.notificationLayoutBottomMainAct, R.id.homeLayoutBottomMainAct};
        Class<?>[] screens = {OfficeInsertFragment.class, PunchInFragment.class, PunchOutFragment.class,
                NotificationFragment.class, ComplaintFragment.class, ComplaintListFragment.class, ChatFragment.class,
                ChangePasswordFragment.class, AssignLocationFragment.class, PatientRegistrationFragment.class,
                HospitalIsolationFragment.class, RedSpotFragment.class, AreaSealedFragment.class,
                HomeFragment.class, NotificationFragment.class, HomeFragment.class};
        for (int i = 0; i < ids.length; i++)
            assertEquals(screens[i], tap(main, ids[i]).getClass());

        // Profile shows a toast instead of a fragment.
        tap(main, R.id.profileMenuLayoutMainAct);
        assertEquals("Not implemented", ShadowToast.getTextOfLatestToast());
        // With allowPunchOut unset, the drawer shows the punch-in entry and hides punch-out.
        assertEquals(View.VISIBLE, main.findViewById(R.id.hidePunchInLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.hidePunchOutLayout).getVisibility());
        session().setAllowPunchOut(true);
        // A main screen opened after the flag is set shows the two entries swapped.
        MainActivity onDuty = openMain();
        assertEquals(View.GONE, onDuty.findViewById(R.id.hidePunchInLayout).getVisibility());
        assertEquals(View.VISIBLE, onDuty.findViewById(R.id.hidePunchOutLayout).getVisibility());
    }

    @Test
    public void backReturnsToThePreviousScreenAndLeavesFromHome() {
        signIn();
        MainActivity main = openMain();
        tap(main, R.id.complaintMenuLayoutMainAct);
        tap(main, R.id.notificationMenuLayoutMainAct);
        // Back pops fragments in the reverse order of the taps, from Notification to Complaint and
        // then to Home.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ComplaintFragment.class, main.getVisibleFragment().getClass());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeFragment.class, main.getVisibleFragment().getClass());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Back on Home starts the launcher home intent instead of popping, and HomeFragment stays
        // visible.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(HomeFragment.class, main.getVisibleFragment().getClass());
    }
}
