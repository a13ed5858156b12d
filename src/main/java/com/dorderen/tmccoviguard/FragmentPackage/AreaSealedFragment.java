/*
 * Records a sealed area against a positive patient: the user picks the patient from a spinner,
 * enters an area name and two road numbers, and saves. onCreateView wires the views and starts
 * loading the patient list through the shared PresenterManager, registering this fragment as its
 * listener. onSuccessPatientList then reads the loaded response from the same manager and fills
 * the spinner. Choosing a patient shows their contact and age and stores their id in PID, which
 * insertArea sends with the form texts and the session's user id and name. Every callback
 * dismisses the single progress dialog, and a successful save swaps in HomeFragment.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.ListnerPackage.AreaSealedListner;
import com.dorderen.tmccoviguard.ListnerPackage.PatientListListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Patientlist;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class AreaSealedFragment extends Fragment implements PatientListListner, AreaSealedListner {
    private static String TAG = OfficeInsertFragment.class.getSimpleName();
    private EditText areaText, roadNum1Text, roadNum2Text, ageText, contactNumberText;
    private TextInputLayout contactLayout, ageLayout;
    private TextView saveCard;
    private Spinner patientNameSpin;
    /**
     * Holds the loaded patients in the same order as nameList without its prompt entry, so spinner
     * position n maps to patientlists index n-1.
     */
    private ArrayList<Patientlist> patientlists;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private CommonClass commonClass;
    private ArrayList<String> nameList;
    private int count = 0;
    /**
     * Stays empty until a real patient is picked, and keeps the last choice if the spinner later
     * returns to the prompt, since position 0 is ignored by the selection handler.
     */
    private String PID = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_sealed, container, false);
        areaText = (EditText)view.findViewById(R.id.areaNameTextAreaSealed);
        roadNum1Text = (EditText)view.findViewById(R.id.roadNumer1TextAreaSealed);
        roadNum2Text = (EditText)view.findViewById(R.id.roadNumer2TextAreaSealed);
        contactNumberText = (EditText)view.findViewById(R.id.contacTextPatientAreaSealed);
        ageText = (EditText)view.findViewById(R.id.ageTextPatientAreaSealed);
        saveCard = (TextView) view.findViewById(R.id.saveCardRedSAreaSealed);
        contactLayout = (TextInputLayout)view.findViewById(R.id.contacTextLayoutPatientAreaSealed);
        ageLayout = (TextInputLayout)view.findViewById(R.id.ageTextLayoutPatientAreaSealed);
        patientNameSpin = (Spinner)view.findViewById(R.id.patientNameSpinerPatientAreaSealed);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving...");
        sessionManager = new SessionManager(getContext());
        commonClass = new CommonClass();
        patientlists = new ArrayList<>();
        nameList = new ArrayList<>();
        // Index 0 is a prompt, not a patient; validation and the selection handler both treat
        // position 0 as no choice.
        nameList.add("Select Positive Patient");
        patientNameSpin.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner, nameList));
        patientNameSpin.requestFocusFromTouch();
        // Contact and age stay hidden until a chosen patient has a non-null value for them.
        contactLayout.setVisibility(View.GONE);
        ageLayout.setVisibility(View.GONE);

        patientNameSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 3 reads patientlists.get(2), the third loaded patient. Any
                // exception, such as an index past the loaded list, is printed, and the fields
                // keep their previous values.
                if (patientNameSpin.getSelectedItemPosition() != 0){
                    try{
                       Patientlist patientlist = patientlists.get(patientNameSpin.getSelectedItemPosition()-1);
                       if (patientlist.getContact() != null){
                           contactNumberText.setText(patientlist.getContact());
                           contactLayout.setVisibility(View.VISIBLE);
                       } else {
                           contactNumberText.setText("");
                           contactLayout.setVisibility(View.GONE);
                       }
                       if (patientlist.getAge() != null){
                           ageText.setText(patientlist.getAge());
                           ageLayout.setVisibility(View.VISIBLE);
                       } else {
                           ageText.setText("");
                           ageLayout.setVisibility(View.GONE);
                       }
                       PID = patientlist.getId();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Changes the dialog message set above to Loading... (insertArea sets it back) and shows
        // the dialog until one of the patient-list callbacks dismisses it.
        getPatientList();

        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()){
                    insertArea();
                }
            }
        });
        return view;
    }

    /**
     * Registers this fragment on the shared PresenterManager before sending, so the result reaches
     * onSuccessAreaSealed, onFailureAreaSealed or onNetworkAreaSealed. Each of these dismisses the
     * dialog and sets count back to 0.
     */
    private void insertArea() {
        count = 1;
        progressDialog.setMessage("Saving...");
        progressDialog.show();
        PresenterManager.getmInstance().setAreaSealedListner(this);
        PresenterManager.getmInstance().insertSealedArea(PID, areaText.getText().toString(), roadNum1Text.getText().toString(), roadNum2Text.getText().toString(), sessionManager.getUSERID(), sessionManager.getUsername());
    }

    private void getPatientList() {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        PresenterManager.getmInstance().setPatientListListner(this);
        PresenterManager.getmInstance().getPaientList(sessionManager.getUSERID());
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, so only one message shows
     * per tap. The patient comes first and gets a toast; then area, road 1 and road 2 are checked,
     * and an empty field gets an error and focus. A field holding only spaces passes, since only
     * the length is checked.
     */
    private boolean validation() {
        if (patientNameSpin.getSelectedItemPosition() == 0){
         Toast.makeText(getContext(), "Please select positive patient", Toast.LENGTH_SHORT).show();
         return false;
        }else if (areaText.getText().toString().length() < 1){
            areaText.setError("Please enter area name");
            areaText.requestFocus();
         return false;
        }else if (roadNum1Text.getText().toString().length() < 1){
            roadNum1Text.setError("Please enter road number 1");
            roadNum1Text.requestFocus();
            return false;
        }else if (roadNum2Text.getText().toString().length() < 1){
            roadNum2Text.setError("Please enter road number 2");
            roadNum2Text.requestFocus();
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void onSuccessPatientList() {
        progressDialog.dismiss();
        // Copies each loaded patient into patientlists and its name into nameList at matching
        // positions, then sets a new adapter so the names appear. With a null or empty array the
        // spinner keeps only the prompt.
        if (PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist() != null && PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist().length >0){
            for (int i=0; i< PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist().length ; i++){
                patientlists.add(PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist()[i]);
                nameList.add(PresenterManager.getmInstance().getPatientListResponsePojo().getPatientlist()[i].getName());
            }
            patientNameSpin.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner, nameList));
        }
    }

    @Override
    public void onFailurePatientList() {
        Toast.makeText(getContext(), "Patient lists are not found", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    @Override
    public void onNetworkPatientList() {
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    @Override
    public void onSuccessAreaSealed() {
        progressDialog.dismiss();
        count = 0;
        // After a successful save the form is replaced by HomeFragment in R.id.main_fragment.
        commonClass.changeFragment(R.id.main_fragment, new HomeFragment(), getActivity());
        Toast.makeText(getContext(), "Area sealed successfully saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailureAreaSealed() {
        progressDialog.dismiss();
        count = 0;
        Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkAreaSealed() {
        progressDialog.dismiss();
        count = 0;
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A reply that comes after the screen is gone reaches no one; the next view asks again.
     */
    @Override
    public void onDestroyView() {
        PresenterManager.getmInstance().setPatientListListner(null);
        PresenterManager.getmInstance().setAreaSealedListner(null);
        super.onDestroyView();
    }
}
