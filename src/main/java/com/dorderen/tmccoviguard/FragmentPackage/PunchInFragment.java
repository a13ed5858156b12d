/*
 * Punch in: shows the last punch-in date and time from SessionManager and a punch button. A tap
 * needs the location permission and a fix from GPSLocation; it then sends insertAttendance with
 * the session's attendance id ("0" while no attendance is open). On success the returned id and
 * the date and time are stored, punch out is allowed, MyServiceNew starts tracking, and
 * MainActivity opens again so that its drawer offers Punch Out. PunchOutFragment reuses this
 * screen.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.dorderen.tmccoviguard.ClassPackage.GPSLocation;
import com.dorderen.tmccoviguard.ListnerPackage.AttendanceInsertListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
import com.dorderen.tmccoviguard.ServicePackage.MyServiceNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the attendance callbacks because punch() registers this instance with
 * PresenterManager before each request; PunchOutFragment changes only the label text and the
 * success handling and inherits the rest.
 */
public class PunchInFragment extends Fragment implements AttendanceInsertListner {

    /**
     * Protected so that PunchOutFragment's overrides can use it; it is created in onCreateView, so
     * the view must exist before a punch can be sent.
     */
    protected SessionManager sessionManager;
    private ProgressDialog progressDialog;
    /**
     * The "yyyy-MM-dd HH:mm" sent with the punch; split into date and time when it is stored.
     */
    protected String punchDate, punchTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_punch, container, false);
        TextView punchLabelText = view.findViewById(R.id.punchLabelText);
        TextView lastPunchText = view.findViewById(R.id.lastPunchText);
        CardView punchCard = view.findViewById(R.id.punchCard);

        sessionManager = new SessionManager(getContext());
        progressDialog = new ProgressDialog(getContext());
        // Not cancelable, so the user cannot start a second punch while one is in flight; each of
        // the three callbacks dismisses it.
        progressDialog.setCancelable(false);

        showPunch(punchLabelText, lastPunchText);
        punchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                punch();
            }
        });
        return view;
    }

    protected void showPunch(TextView punchLabelText, TextView lastPunchText) {
        punchLabelText.setText("Punch In");
        // A null stored date prints "none"; otherwise the stored date and time are joined by one
        // space.
        lastPunchText.setText("Last punch in: " + (sessionManager.getPunchInDate() == null ? "none" : sessionManager.getPunchInDate() + " " + sessionManager.getPunchInTime()));
    }

    private void punch() {
        // Without the permission the request is made with code 123 and the punch stops; this class
        // has no permission-result handler, so the user must tap again after granting.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Give location access permission", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            return;
        }
        // GPSLocation shows its own toast when GPS is off.
        Location location = new GPSLocation(getContext()).getLocation();
        // With GPS enabled, a null fix means none has arrived yet, hence the wait toast; in either
        // case no request is sent.
        if (location == null) {
            LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
                Toast.makeText(getContext(), "Please wait for few seconds", Toast.LENGTH_SHORT).show();
            return;
        }
        // Locale.ENGLISH keeps the digits ASCII so the fixed offsets below hold. The 16-character
        // text splits at index 10: substring(0, 10) is the date, and substring(11) skips the space
        // and leaves the five-character HH:mm.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());
        punchDate = dateTime.substring(0, 10);
        punchTime = dateTime.substring(11);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Registered before the request is sent, so the reply reaches this instance, including a
        // PunchOutFragment.
        PresenterManager.getmInstance().setAttendanceInsertListner(this);
        // The user id goes in both the first and third argument positions; the coordinates are
        // sent as the text of their double values, and the area is "" when no locality is found.
        PresenterManager.getmInstance().insertAttendance(sessionManager.getUSERID(), sessionManager.getOfficeId(), sessionManager.getUSERID(),
                sessionManager.getAttendanceId(), dateTime, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                getLocality(location), sessionManager.getUsername());
    }

    private String getLocality(Location location) {
        try {
            // Asks for one address only. Any exception from the geocoder, such as an unavailable
            // lookup, is printed and falls through to the empty result.
            List<Address> addresses = new Geocoder(getContext(), Locale.ENGLISH).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null)
                return addresses.get(0).getLocality();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens MainActivity anew, whose onCreate shows the punch entry that now applies.
     */
    protected void openMain(String message) {
        // Finishing the current activity after starting a new MainActivity means Back does not
        // return to a drawer that still shows the old punch entry.
        progressDialog.dismiss();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void onSuccessAttendanceInsert(String response) {
        // The reply text is stored as the attendance id, which the later punch out sends back.
        sessionManager.setAttendaceID(response);
        sessionManager.setPunchInDateTime(punchDate, punchTime);
        sessionManager.setAllowPunchOut(true);
        // The service is started before openMain finishes the activity.
        getActivity().startService(new Intent(getActivity(), MyServiceNew.class));
        openMain("Punch in successful");
    }

    @Override
    public void onNetworkAttendanceInsert() {
        // The session is left unchanged on a network error or failure, so tapping again retries
        // the same punch.
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailureAttendanceInsert() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
    }
}
