/*
 * Punch out: the punch-in screen with the last punch-out date and time. It sends the stored
 * attendance id; on success it stores the date and time, closes the duty (no punch out allowed,
 * attendance id back to "0"), stops MyServiceNew and opens MainActivity, whose drawer then offers
 * Punch In.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.content.Intent;
import android.widget.TextView;

import com.dorderen.tmccoviguard.ServicePackage.MyServiceNew;

public class PunchOutFragment extends PunchInFragment {

    @Override
    protected void showPunch(TextView punchLabelText, TextView lastPunchText) {
        punchLabelText.setText("Punch Out");
        lastPunchText.setText("Last punch out: " + (sessionManager.getPunchOutDate() == null ? "none" : sessionManager.getPunchOutDate() + " " + sessionManager.getPunchOutTime()));
    }

    @Override
    public void onSuccessAttendanceInsert(String response) {
        sessionManager.setPunchOutDateTime(punchDate, punchTime);
        sessionManager.setAllowPunchOut(false);
        sessionManager.setAttendaceID("0");
        getActivity().stopService(new Intent(getActivity(), MyServiceNew.class));
        openMain("Punch out successful");
    }
}
