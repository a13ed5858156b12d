/*
 * Assigns a patient to a quarantine location, both chosen from spinners filled by one master-list
 * request. Two pairs of parallel lists hold the ids and display names, and index 0 of each is a
 * prompt, so a spinner position reads the id at the same index. getMaster and assingLoc register
 * this fragment with the shared PresenterManager before each request and show the single progress
 * dialog, which every callback dismisses. After a successful assignment the lists are reset and
 * the master list is requested again.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ListnerPackage.AssignLocationListner;
import com.dorderen.tmccoviguard.ListnerPackage.AssignMasterListListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;

import java.util.ArrayList;

public class AssignLocationFragment extends Fragment implements AssignLocationListner, AssignMasterListListner {
    private static String TAG = AssignLocationFragment.class.getSimpleName();
    private Spinner quarantineSpinner, patientSpinner;
    private CardView saveCard;
    private SessionManager sessionManager;
    /**
     * Each id list runs parallel to its name list: the spinner shows the names, and the chosen
     * position picks the id at that same index.
     */
    private ArrayList<String> quaranIdList, quaranNameList, patientIdList, patientNameList;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assign_location, container, false);

        quarantineSpinner = (Spinner) view.findViewById(R.id.quarantineSpinerListAssignLocation);
        patientSpinner = (Spinner)view.findViewById(R.id.patientSpinerListAssignLocation);
        saveCard = (CardView) view.findViewById(R.id.saveCardOfficeInserst);

        quaranNameList = new ArrayList<>();
        quaranIdList = new ArrayList<>();
        patientNameList = new ArrayList<>();
        patientIdList = new ArrayList<>();

        // The prompt also goes into the id lists so that ids stay aligned with names. Position 0
        // is never sent, because the save handler rejects it.
        quaranNameList.add("Select Quarantine Location");
        quaranIdList.add("Select Quarantine Location");
        patientNameList.add("Select Patient");
        patientIdList.add("Select Patient");
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager(getContext());
        quarantineSpinner.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner, quaranNameList));
        patientSpinner.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner, patientNameList));

        getMaster();

        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quarantine is checked before patient, so with neither chosen only the quarantine
                // toast appears.
                if (quarantineSpinner.getSelectedItemPosition() == 0){
                    Toast.makeText(getContext(), "Please select quarantine location", Toast.LENGTH_SHORT).show();
                }else if (patientSpinner.getSelectedItemPosition() == 0){
                    Toast.makeText(getContext(), "Please select patient name", Toast.LENGTH_SHORT).show();
                }else {
                    assingLoc();
                }
            }
        });

        return view;
    }

    private void getMaster() {
        progressDialog.setMessage("Loading data...");
        progressDialog.show();
        PresenterManager.getmInstance().registerAssingMasterListner(this);
        PresenterManager.getmInstance().getAssignMaster(sessionManager.getUSERID());
    }

    private void assingLoc() {
        progressDialog.setMessage("Assigning location...");
        progressDialog.show();

        PresenterManager.getmInstance().registerAssingLocationListner(this);
        // For example, with location names [prompt, A, B] and ids [prompt, idA, idB], choosing B
        // at position 2 sends idB.
        PresenterManager.getmInstance().assingLocation(quaranIdList.get(quarantineSpinner.getSelectedItemPosition()), patientIdList.get(patientSpinner.getSelectedItemPosition()), sessionManager.getUSERID(), sessionManager.getUsername());
    }

    @Override
    public void onSuccessAssignLocation() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Assign location successfully done", Toast.LENGTH_SHORT).show();
        // Detaches the spinners, requests a fresh master list, and rebuilds both list pairs with
        // only their prompts. The next load's entries are then appended after index 0, and new
        // adapters are set over the reset lists.
        quarantineSpinner.setAdapter(null);
        patientSpinner.setAdapter(null);
        getMaster();
        quaranNameList.clear();
        quaranIdList.clear();
        patientNameList.clear();
        patientIdList.clear();

        quaranNameList.add("Select Quarantine Location");
        quaranIdList.add("Select Quarantine Location");
        patientNameList.add("Select Patient");
        patientIdList.add("Select Patient");
        quarantineSpinner.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner, quaranNameList));
        patientSpinner.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner, patientNameList));
    }

    @Override
    public void onFailureAssignLocation() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkAssignLocation() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessAssignMasterList() {
        progressDialog.dismiss();
        Log.d(TAG, "onSuccessAssignMasterList: cursdghshdf 13212332");
        // Appends each location's office id and name, and each patient's id and name, after
        // whatever the lists already hold, so id and name positions stay aligned. A null or empty
        // array adds nothing and leaves only the prompt.
        if (PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getLocationlist() != null && PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getLocationlist().length > 0){
            for (int i=0; i< PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getLocationlist().length; i++){
                quaranIdList.add(PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getLocationlist()[i].getOfficeid());
                quaranNameList.add(PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getLocationlist()[i].getName());
            }
        }
        if (PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getPatientlist() != null && PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getPatientlist().length > 0){
            for (int i=0; i < PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getPatientlist().length ; i++){
                patientIdList.add(PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getPatientlist()[i].getId());
                patientNameList.add(PresenterManager.getmInstance().getAsaignMasterListResponsePojo().getPatientlist()[i].getName());
            }
        }
        // The adapters are rebuilt in every case, so the spinners show the lists as they now
        // stand.
        quarantineSpinner.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner, quaranNameList));
        patientSpinner.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner, patientNameList));
    }

    @Override
    public void onFailureAssignMasterList() {
        progressDialog.dismiss();
        Log.d(TAG, "onSuccessAssignMasterList: cursdghshdf asdasd");
        Toast.makeText(getContext(), "data not found", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkAssignMasterList() {
        progressDialog.dismiss();
        Log.d(TAG, "onSuccessAssignMasterList: asdasdas 13212332");
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
