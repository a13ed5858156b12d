/*
 * Hosts the signed-in screen: a navigation drawer and a bottom bar whose entries all go through
 * one click handler. That handler swaps fragments into the main_fragment container through
 * CommonClass.changeFragment and then closes the drawer. onCreate wires every menu view to the
 * handler, shows HomeFragment first, reads SessionManager to choose whether the punch-in or
 * punch-out entry is shown, requests any missing location permission and logs the locations stored
 * in LocationsDB. Logout goes through a confirmation dialog before the session is cleared and
 * LoginActivity opens. A back press leaves the app for the home screen when HomeFragment or no
 * fragment is showing.
 */
package com.dorderen.tmccoviguard.ActivityPackage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.ClassPackage.ContactModel;
import com.dorderen.tmccoviguard.ClassPackage.LocationClass;
import com.dorderen.tmccoviguard.FragmentPackage.AreaSealedFragment;
import com.dorderen.tmccoviguard.FragmentPackage.AssignLocationFragment;
import com.dorderen.tmccoviguard.FragmentPackage.ChangePasswordFragment;
import com.dorderen.tmccoviguard.FragmentPackage.ChatFragment;
import com.dorderen.tmccoviguard.FragmentPackage.ComplaintFragment;
import com.dorderen.tmccoviguard.FragmentPackage.ComplaintListFragment;
import com.dorderen.tmccoviguard.FragmentPackage.HomeFragment;
import com.dorderen.tmccoviguard.FragmentPackage.HospitalIsolationFragment;
import com.dorderen.tmccoviguard.FragmentPackage.NotificationFragment;
import com.dorderen.tmccoviguard.FragmentPackage.OfficeInsertFragment;
import com.dorderen.tmccoviguard.FragmentPackage.PatientRegistrationFragment;
import com.dorderen.tmccoviguard.FragmentPackage.PunchInFragment;
import com.dorderen.tmccoviguard.FragmentPackage.PunchOutFragment;
import com.dorderen.tmccoviguard.FragmentPackage.RedSpotFragment;
import com.dorderen.tmccoviguard.ListnerPackage.ContactListListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
import com.dorderen.tmccoviguard.SQLiteDatabasePackage.LocationsDB;
import com.dorderen.tmccoviguard.ServicePackage.HealthSurveyWork;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the single click listener for every drawer and bottom-bar view. It is also the
 * ContactListListner, and its success callback sets the contact-list flag in SessionManager.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ContactListListner {
    private static String TAG = MainActivity.class.getSimpleName();
    private ActionBarDrawerToggle mToggle;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    /**
     * Drawer and bottom-bar entries. The bottom home, notification and logout views share their
     * actions with the drawer entries of the same name. hidePunchInLayout and hidePunchOutLayout
     * wrap the two punch entries and are shown one at a time.
     */
    private LinearLayout homeBottomLayout, notificationBottomLayout, logoutBottomLayout, homeLayout,
            profileLayout, punchInLayout, punchOutLayout, officeLayout,
            notificationLayout, logoutLayout, hidePunchInLayout, hidePunchOutLayout,
            complaintLayout, changePwdLayout,
            assingLocationlyout, patientregLayout, hospitalLayout, redSpotLayout, areaSealedLayout,
            healthSurveyLayout, chatLayout;
    private CardView profileCard;
    private SessionManager sessionManager;
    private CommonClass commonClass;
    private ProgressDialog progressDialog;
    private TextView componyURL;
    private LocationsDB locationsDB;
    private ArrayList<ContactModel> contactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.mainDrawer);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toggle links the toolbar's home button to the drawer. Registering it as a drawer
        // listener keeps the icon in step with the sliding drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tints the drawer icon with the appWhite colour resource so that it stands out on the
        // toolbar.
        mToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.appWhite));

        // Layout Initialise
        homeBottomLayout = findViewById(R.id.homeLayoutBottomMainAct);
        notificationBottomLayout = findViewById(R.id.notificationLayoutBottomMainAct);
        logoutBottomLayout = findViewById(R.id.logoutLayoutBottomMainAct);
        homeLayout = findViewById(R.id.homeMenuLayoutMainAct);
        officeLayout = findViewById(R.id.officeMenuLayoutMainAct);
        profileLayout = findViewById(R.id.profileMenuLayoutMainAct);
        punchInLayout = findViewById(R.id.punchInAttendanceMenuLayoutMainAct);
        punchOutLayout = findViewById(R.id.punchOutAttendanceMenuLayoutMainAct);
        notificationLayout = findViewById(R.id.notificationMenuLayoutMainAct);
        logoutLayout = findViewById(R.id.logoutMenuLayoutMainAct);
        profileCard = findViewById(R.id.profileCardMainAct);
        hidePunchInLayout = findViewById(R.id.hidePunchInLayout);
        hidePunchOutLayout = findViewById(R.id.hidePunchOutLayout);
        complaintLayout = findViewById(R.id.complaintMenuLayoutMainAct);
        changePwdLayout = findViewById(R.id.changePwdMenuLayoutMainAct);
        assingLocationlyout = findViewById(R.id.assingLocMenuLayoutMainAct);
        patientregLayout = findViewById(R.id.patinetRegLocMenuLayoutMainAct);
        hospitalLayout = findViewById(R.id.hospitalMenuLayoutMainAct);
        redSpotLayout = findViewById(R.id.redSpotMenuLayoutMainAct);
        areaSealedLayout = findViewById(R.id.areaSealdMenuLayoutMainAct);
        healthSurveyLayout = findViewById(R.id.healthSurveyMenuLayoutMainAct);
        chatLayout = findViewById(R.id.chatMenuLayoutMainAct);
        componyURL = findViewById(R.id.company_url_text_main);

        // Layout functions
        homeBottomLayout.setOnClickListener(this);
        notificationBottomLayout.setOnClickListener(this);
        logoutBottomLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        punchInLayout.setOnClickListener(this);
        punchOutLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        profileCard.setOnClickListener(this);
        complaintLayout.setOnClickListener(this);
        officeLayout.setOnClickListener(this);
        changePwdLayout.setOnClickListener(this);
        assingLocationlyout.setOnClickListener(this);
        patientregLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        componyURL.setOnClickListener(this);
        redSpotLayout.setOnClickListener(this);
        areaSealedLayout.setOnClickListener(this);
        healthSurveyLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        // Class Functions callings
        contactList = new ArrayList<>();
        commonClass = new CommonClass();
        sessionManager = new SessionManager(this);
        // HomeFragment is loaded on every creation, so the screen always starts on home.
        // onBackPressed treats home as the point where back leaves the app.
        commonClass.changeFragment(R.id.main_fragment, new HomeFragment(), this);
        locationsDB = new LocationsDB(this);
        // The daily health survey reminder is enqueued once; its id is kept in the session.
        if (sessionManager.getWorkId() == null) {
            PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(HealthSurveyWork.class, 1, TimeUnit.DAYS).build();
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("HealthSurveyWork", ExistingPeriodicWorkPolicy.REPLACE, workRequest);
            sessionManager.setWorkID(workRequest.getId().toString());
        }
        // The phone's contacts are uploaded once, when the permission is granted.
        if (!sessionManager.getContactLis()) {
            if (checkPermissionContact()) {
                insertContacts();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 100);
            }
        }
        // Checking punch in and punch out show and hide layout
        if (sessionManager.getAllowPunchOut()) {
            hidePunchInLayout.setVisibility(View.GONE);
            hidePunchOutLayout.setVisibility(View.VISIBLE);
        } else {
            hidePunchInLayout.setVisibility(View.VISIBLE);
            hidePunchOutLayout.setVisibility(View.GONE);
        }
        Log.d(TAG, "onCreate: userid = " + sessionManager.getUSERID());
        // getLocation permission
        if (!checkPermissionLocation() || !checkPermissionLocation2()) {
            //if permission denied ask for permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Reached when either location permission is missing. Both are asked in one request,
                // since a second request made while the first is pending is dropped; a user who
                // already granted fine location is asked only for coarse.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
            }
        }
        // Fetching saved location
        for (int o = 0; o < locationsDB.getAllLocationCount(); o++) {
            // Logs the area, latitude and longitude of each saved location. An empty table skips
            // the loop entirely.
            LocationClass locationClass = locationsDB.getAllLocations().get(o);
            Log.d(TAG, "onCreate: Location = " + locationClass.getArea() + "  \n lat  " + locationClass.getLat() + " Long = " + locationClass.getLog());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle take the toolbar home button to open or close the drawer. Every
        // other item falls through to the default handling.
        if (mToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Drawer and bottom-bar views that share an action are listed as paired cases; for
        // example, homeMenuLayoutMainAct and homeLayoutBottomMainAct both load HomeFragment. Each
        // navigation builds a new fragment instance. An id that is not listed reaches default and
        // only closes the drawer.
        switch (view.getId()) {
            case R.id.homeMenuLayoutMainAct:
            case R.id.homeLayoutBottomMainAct:
                commonClass.changeFragment(R.id.main_fragment, new HomeFragment(), this);
                break;
            case R.id.profileCardMainAct:
            case R.id.profileMenuLayoutMainAct:
                Toast.makeText(this, "Not implemented", Toast.LENGTH_SHORT).show();
                break;
            case R.id.punchInAttendanceMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new PunchInFragment(), this);
                break;
            case R.id.punchOutAttendanceMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new PunchOutFragment(), this);
                break;
            case R.id.notificationLayoutBottomMainAct:
            case R.id.notificationMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new NotificationFragment(), this);
                break;
            case R.id.logoutLayoutBottomMainAct:
            case R.id.logoutMenuLayoutMainAct:
                logoutMethod();
                break;
            case R.id.complaintMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new ComplaintFragment(), this);
                break;
            case R.id.officeMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new OfficeInsertFragment(), this);
                break;
            case R.id.changePwdMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new ChangePasswordFragment(), this);
                break;
            case R.id.assingLocMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new AssignLocationFragment(), this);
                break;
            case R.id.patinetRegLocMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new PatientRegistrationFragment(), this);
                break;
            case R.id.redSpotMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new RedSpotFragment(), this);
                break;
            case R.id.areaSealdMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new AreaSealedFragment(), this);
                break;
            case R.id.healthSurveyMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new ComplaintListFragment(), this);
                break;
            case R.id.chatMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new ChatFragment(), this);
                break;
            case R.id.hospitalMenuLayoutMainAct:
                commonClass.changeFragment(R.id.main_fragment, new HospitalIsolationFragment(), this);
                break;
            case R.id.company_url_text_main:
                opneWebSite();
                break;
            default:
                break;
        }
        // Runs after every case, including the website and logout cases, so the drawer never stays
        // open over a new screen or dialog. Closing a drawer that is already closed has no effect.
        mDrawerLayout.closeDrawers();
    }

    /**
     * Opens the company site in whichever app handles ACTION_VIEW for a web address.
     */
    private void opneWebSite() {
        String URL = "http://www.company.example/";
        Intent weIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        startActivity(weIntent);
    }

    /**
     * Logout never happens on a single tap. OK calls logoutUser, while Cancel only dismisses the
     * dialog and leaves the session untouched.
     */
    private void logoutMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm");
        builder.setMessage("Do you want to Logout?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                logoutUser();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertdialog = builder.create();
        alertdialog.show();
    }

    /**
     * Clears the stored session, then opens LoginActivity and closes this screen.
     */
    private void logoutUser() {
        Log.d(TAG, "logoutUser: is Remeber " + sessionManager.getRemember());
        if (sessionManager.getRemember()) {
            // When the user chose to be remembered, the username, password and remember flag are
            // read from the session before any clearing and passed to clearCustomCache. A user who
            // did not choose this gets clearCache, with no values carried over.
            sessionManager.clearCustomCache(sessionManager.getUsername(), sessionManager.getPassword(), sessionManager.getRemember());
        } else {
            sessionManager.clearCache();
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The home check compares the visible fragment's fully qualified class name with this
        // literal. If HomeFragment is moved or renamed and this string is not updated, back on the
        // home screen falls through to the default handling instead of leaving the app.
        String fragRemov = "com.dorderen.tmccoviguard.FragmentPackage.HomeFragment";
        // When no fragment is visible, or HomeFragment is showing, back starts the launcher's home
        // screen in a new task instead of finishing this activity.
        if (getVisibleFragment() == null) {
            Intent in = new Intent(Intent.ACTION_MAIN);
            in.addCategory(Intent.CATEGORY_HOME);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
        } else if (getVisibleFragment().getClass().getName().equals(fragRemov)) {
            Intent in = new Intent(Intent.ACTION_MAIN);
            in.addCategory(Intent.CATEGORY_HOME);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
        } else {
            Log.d("TAG", "onBackPressed: open fragasd " + getVisibleFragment().getClass().getName());
            // Any other visible fragment gets the default AppCompatActivity back behaviour.
            super.onBackPressed();
        }
    }

    /**
     * Returns the first fragment in the support FragmentManager's list that is currently visible,
     * or null when none is. If several are visible, the list's order decides which one is
     * returned.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Null entries are skipped, so a gap in the list cannot cause a crash.
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }


    /**
     * Each permission check returns true only when that permission is granted. onCreate makes its
     * requests when either of the two location checks is false.
     */
    private boolean checkPermissionLocation() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionLocation2() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionContact() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads every phone number with its contact name into contactList and sends the list.
     */
    private void insertContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null)
            return;
        while (cursor.moveToNext()) {
            contactList.add(new ContactModel(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        PresenterManager.getmInstance().setContactListListner(this);
        PresenterManager.getmInstance().insertContact(contactList);
    }

    @Override
    public void onSuccessContactList() {
        // A successful contact-list result sets the contact-list flag in SessionManager. The
        // failure and network callbacks below leave it unchanged.
        sessionManager.setContactList(true);
    }

    @Override
    public void onFailureContactList() {

    }

    @Override
    public void onNetworkContactList() {

    }

}
