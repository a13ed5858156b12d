/*
 * Runs a form that registers a suspected patient: it gathers text, date, radio and spinner inputs,
 * checks them in a fixed order, obtains a device location, and sends everything through the
 * PresenterManager singleton. onCreateView wires the views, fills the spinners, starts the
 * hospital list download and asks for location permissions. A save tap goes through a permission
 * check, the count guard, validation() and a GPS check. Then either enableLoc() starts location
 * updates and the user must tap again, or getLastLocationNewMethod() reads a fix and calls
 * insertData(). One of the four registration callbacks always resets count. The date flags, the
 * latitude and longitude strings and the paired display/value lists are state shared by the
 * listeners, validation() and insertData().
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.ListnerPackage.HospitalListListner;
import com.dorderen.tmccoviguard.ListnerPackage.PatientRegistrationListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements both listener interfaces so that PresenterManager can report the registration result
 * and the hospital list result straight back to this fragment. getHospitalList() and insertData()
 * register it just before each request.
 */
public class PatientRegistrationFragment extends Fragment implements PatientRegistrationListner, HospitalListListner {
    private static String TAG=PatientRegistrationFragment.class.getSimpleName();

    private EditText pnameText,mobileText,emailText,addressText,quantDateText;
    private EditText detecteDate,usernameText,pwdText,ageText,travelFramText,hospitalosationDate,leavingAfectDate;
    private EditText travelHistory,recieptInfoDate,countryNameText,stateNameText;
    private Spinner  statusSpin, ptypeSpin,informationSourceSpin,hospitalSpin;
    private LinearLayout hideLayout,migrationLayout,hideHospitalisationDateLayout;
    private CardView saveCard;
    /**
     * The calendar is read only once, in onCreateView, so every date picker opens on the day the
     * view was created.
     */
    private Calendar mCalender;
    private int mYear,mMonth,mDate;
    /**
     * The lists come in index-aligned pairs. ptypeList is what the user sees and ptypeIDList is
     * the value sent for the same position. hospitalNameList is shown and hospitalIdLIst is sent.
     * Position 0 of each pair is a placeholder that validation() rejects.
     */
    private ArrayList<String> statusList,ptypeList,typeList,infoSourceList,hospitalNameList,hospitalIdLIst,ptypeIDList;
    /**
     * Each date flag is set only inside its picker's onDateSet. validation() reads them instead of
     * the field text, and cleardata() turns them all back to false.
     */
    private boolean isDetectedDateSelectd =false;
    private boolean isQdateSelected=false,isLeavingAfectDateSelected=false;
    private boolean isRecieptInfoDateSelected=false,isHospitalosationDateSelected=false;
    private CommonClass commonClass;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private String patientTypeString="";
    /**
     * Both strings start empty and are filled by getLastLocationNewMethod() or mLocationCallback.
     * insertData() treats a latitude shorter than 3 characters as "no fix yet".
     */
    private String lattitudeString="",longtitudeString="",AREA;
    private RadioButton maleRadio,femaleRadio,yesHospitaRadio,noHospitalRadio,yesMigrationRadio,noNigrationRadio;
    private RadioButton yesTraceRadio,noTraceRadio;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * enableLoc() builds a client only while this is null. The save handler nulls it each time GPS
     * is off, so every such tap builds a new client and sends a new settings check.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Request code passed to startResolutionForResult when the system dialog for turning location
     * on is shown.
     */
    static final int REQUEST_LOCATION = 199;
    /**
     * Kept from onAttach and used only by getLocality() to build the Geocoder.
     */
    private Context mContext;
    /**
     * Submission guard. 0 means no registration request is in flight. insertData() sets 1 and
     * every registration callback sets it back to 0, so repeated save taps during a request do
     * nothing.
     */
    private int count=0;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_patient_registration, container, false);

        pnameText=(EditText) view.findViewById(R.id.officeNameTextOfficeInsert);
        mobileText=(EditText) view.findViewById(R.id.mobileNumTextPatientRegistration);
        emailText=(EditText) view.findViewById(R.id.emailTextPatientRegistration);
        addressText=(EditText) view.findViewById(R.id.addressTextPatientRegistration);
        quantDateText=(EditText) view.findViewById(R.id.quarantineTextPatientRegistration);
        travelFramText=(EditText) view.findViewById(R.id.travelFromTextOfficeInsert);
        detecteDate=(EditText) view.findViewById(R.id.detectedTextPatientRegistration);
        usernameText=(EditText) view.findViewById(R.id.usernameTextPatientRegistration);
        pwdText=(EditText) view.findViewById(R.id.pwdTextPatientRegistration);
        hideLayout=(LinearLayout) view.findViewById(R.id.hideLayoutPatientRegistration);
        saveCard=(CardView) view.findViewById(R.id.saveCardpatientRegist);
        ptypeSpin=(Spinner) view.findViewById(R.id.patientTypeSpinerPatientRegistration);
        statusSpin=(Spinner) view.findViewById(R.id.statusPatientRegistration);
        hospitalSpin=(Spinner) view.findViewById(R.id.hospitalSpinerPatientRegistration);
        ageText=(EditText) view.findViewById(R.id.ageTextPatientRegistration);
        travelHistory=(EditText) view.findViewById(R.id.thistoryTextPatientRegistration);
        leavingAfectDate=(EditText) view.findViewById(R.id.leavingDateTextPatientRegistration);
        recieptInfoDate=(EditText) view.findViewById(R.id.receiptInfoTextPatientRegistration);
        hospitalosationDate=(EditText) view.findViewById(R.id.hospitalizationDateTextPatientRegistration);
        maleRadio=(RadioButton) view.findViewById(R.id.maleRadioPatientRegistration);
        femaleRadio=(RadioButton) view.findViewById(R.id.femaleRadioPatientRegistration);
        yesHospitaRadio=(RadioButton) view.findViewById(R.id.yesHospitalRadioPatientRegistration);
        noHospitalRadio=(RadioButton) view.findViewById(R.id.noHospitalRadioPatientRegistration);
        yesMigrationRadio=(RadioButton) view.findViewById(R.id.yesMigrationRadioPatientRegistration);
        noNigrationRadio=(RadioButton) view.findViewById(R.id.noMigrationRadioPatientRegistration);
        informationSourceSpin=(Spinner) view.findViewById(R.id.informationSourceSpinerPatientRegistration);
        yesTraceRadio=(RadioButton) view.findViewById(R.id.yesTraceRadioPatientRegistration);
        noTraceRadio=(RadioButton) view.findViewById(R.id.noTraceRadioPatientRegistration);
        migrationLayout=(LinearLayout) view.findViewById(R.id.migrationLayoutOfficeInsert);
        hideHospitalisationDateLayout=(LinearLayout) view.findViewById(R.id.hospitalizationDateLayoutPatientRegistration);
        countryNameText=(EditText) view.findViewById(R.id.countryNameTextOfficeInsert);
        stateNameText=(EditText) view.findViewById(R.id.stateNameTextOfficeInsert);



        // mYear, mMonth and mDate below come from this single instance. mMonth is zero-based, the
        // form DatePickerDialog expects.
        mCalender=Calendar.getInstance();

        commonClass=new CommonClass();

        statusList=new ArrayList<String>();
        statusList.add("Select status");
        statusList.add("Active");
        statusList.add("Deactive");

        // The order here must match ptypeIDList exactly, because insertData() sends ptypeIDList at
        // the selected position. Position 1 ("Traveler") is also the value that reveals hideLayout
        // and switches on the traveler-only checks in validation().
        ptypeList=new ArrayList<String>();
        ptypeList.add("Select Suspect Type");
        ptypeList.add("Traveler");
        ptypeList.add("Non Traveler");
        ptypeList.add("Symptomatics");
        ptypeList.add("OPD Referal");
        ptypeList.add("Survey Referal");
        ptypeList.add("Private Hospital Referal");
        ptypeList.add("Other");

        ptypeIDList=new ArrayList<String>();
        ptypeIDList.add("Select Suspect Type");
        ptypeIDList.add("Traveler");
        ptypeIDList.add("Non Traveler");
        ptypeIDList.add("symptomatic");
        ptypeIDList.add("opd");
        ptypeIDList.add("survey");
        ptypeIDList.add("private");
        ptypeIDList.add("other");


        // insertData() sends the selected position as a string, not the label, so this order acts
        // as the code table. For example, picking "HQ" sends "2" and "Home Survey" sends "9".
        // Reordering the entries changes the submitted codes.
        infoSourceList=new ArrayList<String>();
        infoSourceList.add("Select Information Source");
        infoSourceList.add("Other");
        infoSourceList.add("HQ");
        infoSourceList.add("Hospital");
        infoSourceList.add("Society");
        infoSourceList.add("Airport");
        infoSourceList.add("Self Reporting");
        infoSourceList.add("Contact Tracing");
        infoSourceList.add("Police");
        infoSourceList.add("Home Survey");



        mMonth=mCalender.get(Calendar.MONTH);
        mYear=mCalender.get(Calendar.YEAR);
        mDate=mCalender.get(Calendar.DATE);

        // Not cancelable, so the user cannot dismiss it while a request runs. Only the listener
        // callbacks dismiss it.
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving...");

        sessionManager=new SessionManager(getContext());


        // Both lists start with the same placeholder, so a hospitalSpin position is also a valid
        // index into hospitalIdLIst once onSuccessHospitalList appends the real entries in pairs.
        hospitalNameList=new ArrayList<String>();
        hospitalIdLIst=new ArrayList<String>();
        hospitalIdLIst.add("Select Hospital");
        hospitalNameList.add("Select Hospital");


        statusSpin.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner,statusList));
        ptypeSpin.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner,ptypeList));
        informationSourceSpin.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner,infoSourceList));
        hospitalSpin.setAdapter(new ArrayAdapter(getContext(),R.layout.custom_spinner,hospitalNameList));

        detecteDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectDetecrtedDate();
            }
        });
        // The traveler-only section stays hidden until the ptypeSpin listener sees position 1.
        hideLayout.setVisibility(View.GONE);

        mobileText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Fires each time the length becomes exactly 10. The mobile number is copied as
                // the username, and a fresh password is generated on every such change. Deleting a
                // digit and retyping it therefore replaces the password. Any other length leaves
                // both fields unchanged.
                if(editable.toString().length()==10)
                {
                    usernameText.setText(mobileText.getText());
                    pwdText.setText(generatePassword());
                }
            }
        });

        quantDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectQuartdDate();
            }
        });

        leavingAfectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectLeavingCountryDate();
            }
        });

        recieptInfoDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectReciptInfoDate();
            }
        });

        hospitalosationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectHospitalisationDate();
            }
        });


        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Both fine and coarse permissions must be granted before anything else runs. If
                // either is missing, only the missing ones are requested, each with its own
                // request code (123 fine, 111 coarse), and the tap ends here.
                if (!checkPermissionLocation() || !checkPermissionLocation2()) {
                    Toast.makeText(getContext(),"Give location access permission",Toast.LENGTH_SHORT).show();
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                123);
                    }

                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                111);
                    }

                }
                else {

                    // count==0 is checked first, so validation() (and its error messages) is
                    // skipped while a submission is pending.
                    if (count==0 && validation()) {

                        if (!checkLocationService()) {

                      // Clearing the client lets enableLoc() pass its null check and redo the
                      // settings check. That path only starts background location updates and
                      // never calls insertData(), so a second tap, taken once GPS is on, is needed
                      // to submit.
                      if (googleApiClient != null) {
                          googleApiClient.disconnect();
                      }
                      googleApiClient=null;

                            enableLoc();
                        }else{
                            // Set at the tap, so a second tap before the location arrives is
                            // ignored; insertData or a failed lookup resets it.
                            count=1;
                            getLastLocationNewMethod();
                        }

                    }
                }
            }
        });


        // Runs on every view creation. It shows the progress dialog, which stays up until one of
        // the hospital list callbacks dismisses it.
        getHospitalList();

        // Hospital and migration details start hidden and appear only through the matching "yes"
        // radio.
        hospitalSpin.setVisibility(View.GONE);
        hideHospitalisationDateLayout.setVisibility(View.GONE);
        migrationLayout.setVisibility(View.GONE);

        // The yes/no buttons of each pair are handled by hand. Checking one unchecks the other and
        // toggles the matching detail section, so the pair never ends up with both set.
        yesMigrationRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(yesMigrationRadio.isChecked())
                {
                    migrationLayout.setVisibility(View.VISIBLE);
                    noNigrationRadio.setChecked(false);
                }else{
                    noNigrationRadio.setChecked(true);
                }
            }
        });

        noNigrationRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(noNigrationRadio.isChecked())
                {
                    migrationLayout.setVisibility(View.GONE);
                    yesMigrationRadio.setChecked(false);
                }else{
                    yesMigrationRadio.setChecked(true);
                }
            }
        });




        // Checking "yes" reveals the hospital spinner and the hospitalization date. validation()
        // then requires both, while "no" hides them again.
        yesHospitaRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(yesHospitaRadio.isChecked())
                {
                    hospitalSpin.setVisibility(View.VISIBLE);
                    hideHospitalisationDateLayout.setVisibility(View.VISIBLE);
                    noHospitalRadio.setChecked(false);
                }
                else{
                    noHospitalRadio.setChecked(true);
                }
            }
        });
        noHospitalRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(noHospitalRadio.isChecked())
                {
                    hospitalSpin.setVisibility(View.GONE);
                    hideHospitalisationDateLayout.setVisibility(View.GONE);
                    yesHospitaRadio.setChecked(false);
                }
                else{
                    yesHospitaRadio.setChecked(true);
                }
            }
        });

        // Unlike the other pairs, the trace pair shows or hides nothing. It only keeps the two
        // buttons exclusive for validation() and insertData().
        yesTraceRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(yesTraceRadio.isChecked())
                {

                    noTraceRadio.setChecked(false);
                }
                else{
                    noTraceRadio.setChecked(true);
                }
            }
        });

        noTraceRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(noTraceRadio.isChecked())
                {

                    yesTraceRadio.setChecked(false);
                }
                else{
                    yesTraceRadio.setChecked(true);
                }
            }
        });

        ptypeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Reads the spinner position rather than the label, so position 1 ("Traveler") is
                // the only one that shows the travel fields. Every other type, including the
                // placeholder, hides them.
                if (ptypeSpin.getSelectedItemPosition()==1){
                    hideLayout.setVisibility(View.VISIBLE);

                }else{hideLayout.setVisibility(View.GONE);}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Created here so getLastLocationNewMethod() has a client even when enableLoc() and
        // requestNewLocationData() never run. Both of those later replace it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // Asks for any missing location permission as soon as the form opens, so the first save
        // tap usually finds them granted. It uses the same request codes as the save handler.
        if (!checkPermissionLocation() || !checkPermissionLocation2()) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        123);
            }

            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        111);
            }

        }




        return view;
    }


    /**
     * Registers this fragment before starting the request so the result callbacks reach it. The
     * "Loading data" message replaces "Saving..." on the shared progress dialog.
     */
    private void getHospitalList() {

        progressDialog.setMessage("Loading data");
        progressDialog.show();

        PresenterManager.getmInstance().setHospitalListListner(this);
        PresenterManager.getmInstance().getHospitalList();
    }

    /**
     * Builds an 8-character string of independent decimal digits 0–9 from SecureRandom. Leading
     * zeros are kept because the result is a string, not a number.
     */
    private String generatePassword(){
        SecureRandom random=new SecureRandom();
        StringBuilder builder=new StringBuilder(8);
        for(int i=0;i<8;i++){
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    /**
     * Shows the message as the field's inline error and moves focus there, so the user lands on
     * the first failing field.
     */
    private void setFocus(EditText editText,String msg){
        editText.setError(msg);
        editText.requestFocus();
    }
    /**
     * Maps the numeric age to a group code: 10 through 60 inclusive gives "2" and anything else
     * gives "3". For example, 9 gives "3", 10 gives "2", 60 gives "2" and 61 gives "3". It assumes
     * ageText is not empty, which validation() checks before insertData() calls this.
     */
    private String calAgeGrp(){

        int age=Integer.parseInt(ageText.getText().toString().trim());
        if(age>=10 && age<=60)
        {
            return "2";
        }else{return "3";}
    }


    /**
     * Checks the rules in a fixed order and stops at the first failure, so only one message shows
     * per tap. Text fields fail through setFocus with an inline error, while dates, spinners and
     * radio pairs fail with a toast. It returns true only when every rule passes.
     */
    private boolean validation() {

        // Length checks are on trimmed text, so input made only of spaces counts as empty.
        if (pnameText.getText().toString().trim().length() < 1) {

            setFocus(pnameText, "Please enter suspect name");
            return false;
        }
        else if (ageText.getText().toString().trim().length() < 1) {

            setFocus(ageText, "Please enter age");
            return false;
        }
        else if (mobileText.getText().toString().trim().length() != 10) {

            // Exactly 10 characters after trimming, the same length that the mobileText watcher
            // uses to fill the username and password.
            setFocus(mobileText, "Please enter 10 digit mobile number");
            return false;
        }
        else if (emailText.getText().toString().trim().length() != 0
                && !commonClass.isEmailValid(emailText.getText().toString().trim())) {

            // Email is optional. This fails only when the field is non-empty and
            // commonClass.isEmailValid rejects it, so an empty field passes.
            setFocus(emailText, "Please enter correct email id");
            return false;
        }

        else if (addressText.getText().toString().trim().length() < 1) {

            setFocus(addressText, "Please enter address");
            return false;
        }
        else if(!isQdateSelected){
            // Only the flags matter here, and they can be set only through the pickers. That means
            // a date is always in the picker's year-month-day form.
            Toast.makeText(getContext(),"Please select observation started from date",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(!isRecieptInfoDateSelected){
            Toast.makeText(getContext(),"Please select date of receipt of information",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (ptypeSpin.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), "Please select suspect type", Toast.LENGTH_SHORT).show();
            return  false;
        }else if (ptypeSpin.getSelectedItemPosition() == 1 && travelFramText.getText().toString().trim().length() < 1) {

            // This check and the next three apply only when the suspect type is Traveler (position
            // 1). For other types, the travel fields may stay empty and are sent as they are.
            setFocus(travelFramText, "Please enter travel from");
            return false;
        }
        else if (ptypeSpin.getSelectedItemPosition() == 1 && !isDetectedDateSelectd) {
            Toast.makeText(getContext(), "Please select date of arrival from affected country", Toast.LENGTH_SHORT).show();
            return false;

        }
        else if (ptypeSpin.getSelectedItemPosition() == 1 && !isLeavingAfectDateSelected) {
            Toast.makeText(getContext(), "Please select date of leaving affected country", Toast.LENGTH_SHORT).show();
            return false;

        }
        else if (ptypeSpin.getSelectedItemPosition() == 1 && travelHistory.getText().toString().trim().length() < 1) {

            setFocus(travelHistory, "Please enter travel history");
            return false;
        }
       else if(informationSourceSpin.getSelectedItemPosition()==0){
           // Position 0 is the placeholder, and any other position becomes the code sent by
           // insertData().
           Toast.makeText(getContext(), "Please select information source", Toast.LENGTH_SHORT).show();
           return false;
        }

        else if (!yesHospitaRadio.isChecked() && !noHospitalRadio.isChecked() ) {

            Toast.makeText(getContext(), "Please select hospital status", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(yesHospitaRadio.isChecked() && hospitalSpin.getSelectedItemPosition()==0){
            // These two rules apply only when "yes" is checked. With "no", the hidden hospital and
            // date fields may stay empty.
            Toast.makeText(getContext(), "Please select hospital", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(yesHospitaRadio.isChecked() && !isHospitalosationDateSelected){
            Toast.makeText(getContext(), "Please select date of hospitalization", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!yesMigrationRadio.isChecked() && !noNigrationRadio.isChecked() ) {

            Toast.makeText(getContext(), "Please select migration status", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(yesMigrationRadio.isChecked() && stateNameText.getText().toString().trim().length()==0){
            // State, then country, are required only for migration "yes". The migration layout
            // that holds them is visible only in that case.
            setFocus(stateNameText, "Please enter state name");
            return false;
        }
        else if(yesMigrationRadio.isChecked() && countryNameText.getText().toString().trim().length()==0){
            setFocus(countryNameText, "Please enter country name");
            return false;
        }
        else if (!yesTraceRadio.isChecked() && !noTraceRadio.isChecked() ) {

            Toast.makeText(getContext(), "Please select traceable status", Toast.LENGTH_SHORT).show();
            return false;
        }



        // Every rule passed. Gender is not checked here because insertData() falls back to Female
        // whenever maleRadio is unchecked.
        return true;
    }
    /**
     * Converts the form into the request and sends it, but only once a location has been stored.
     * Radio pairs become "1" for yes and "2" for no.
     */
    private void insertData() {

        // String.valueOf on a double gives at least 3 characters (for example "0.0"), so any real
        // fix passes. The initial empty string does not, and then only a toast is shown and count
        // goes back to 0.
        if (lattitudeString.length()<3) {

            count=0;
            Toast.makeText(getContext(),"Please wait for few seconds",Toast.LENGTH_SHORT).show();

        }
        else {
            progressDialog.show();
            // Set before the request so that save taps during the request are ignored. Every
            // registration callback resets it.
            count=1;

            String gender,hospital,migrationStatus,hospitalId="",traceStatus="2";
            // Gender is Female whenever maleRadio is unchecked, including when neither button is
            // set.
            if(maleRadio.isChecked()){
                gender="Male";

            }else{
                gender="Female";}

            if(yesHospitaRadio.isChecked()){
                hospital="1";
            }else{hospital="2";}

            if(yesMigrationRadio.isChecked()){
                migrationStatus="1";
            }else{migrationStatus="2";}
            // Sends the hospital id, not its name, using the aligned list. The value stays empty
            // when the placeholder is selected or when hospitalization is "no".
            if(yesHospitaRadio.isChecked() && hospitalSpin.getSelectedItemPosition()>0){
                hospitalId=hospitalIdLIst.get(hospitalSpin.getSelectedItemPosition());
            }
            if(yesTraceRadio.isChecked()){
                traceStatus="1";
            }else{
                traceStatus="2";
            }

            // The listener is registered right before the call so the result reaches this
            // instance.
            PresenterManager.getmInstance().registerPatientRegisterlistner(this);
            // The status is always sent as "Active". The creator id and name come from the
            // session, the suspect type comes from ptypeIDList, the information source is its
            // spinner position, and the age group comes from calAgeGrp(). The coordinates are the
            // strings stored by the location code.
            PresenterManager.getmInstance().patiendRegistration(pnameText.getText().toString(),addressText.getText().toString(),emailText.getText().toString(),
                    mobileText.getText().toString(),quantDateText.getText().toString(),detecteDate.getText().toString(),usernameText.getText().toString(),
                    pwdText.getText().toString(),"Active",sessionManager.getUSERID(),sessionManager.getUsername(),
                    ptypeIDList.get(ptypeSpin.getSelectedItemPosition()),travelFramText.getText().toString(),ageText.getText().toString(),gender,
                    travelHistory.getText().toString(),String.valueOf(informationSourceSpin.getSelectedItemPosition()),hospital,hospitalId,migrationStatus,
                    stateNameText.getText().toString(),countryNameText.getText().toString(),calAgeGrp(),traceStatus,leavingAfectDate.getText().toString(),
                    recieptInfoDate.getText().toString(),hospitalosationDate.getText().toString(),lattitudeString,longtitudeString);
        }
    }

    /**
     * Resets the form after a successful registration so the next suspect can be entered. The date
     * flags are cleared too, so validation() will require the dates again.
     */
    private void cleardata() {

        pnameText.setText("");
        mobileText.setText("");
        emailText.setText("");
        addressText.setText("");
        quantDateText.setText("");
        detecteDate.setText("");
        usernameText.setText("");
        pwdText.setText("");
        stateNameText.setText("");
        countryNameText.setText("");
        isDetectedDateSelectd =false;
        isQdateSelected=false;
        isLeavingAfectDateSelected=false;
        isRecieptInfoDateSelected=false;isHospitalosationDateSelected=false;
        // Male is restored as the default, while every yes/no pair is cleared to neither, so
        // validation() asks for those choices again.
        maleRadio.setChecked(true);
        statusSpin.setSelection(0);
        // Back to the placeholder. When the selection changes, the ptypeSpin listener hides the
        // traveler section.
        ptypeSpin.setSelection(0);

        travelHistory.setText("");
        travelFramText.setText("");
        ageText.setText("");
        leavingAfectDate.setText("");
        recieptInfoDate.setText("");
        hospitalosationDate.setText("");
        yesHospitaRadio.setChecked(false);
        yesMigrationRadio.setChecked(false);
        noHospitalRadio.setChecked(false);
        noNigrationRadio.setChecked(false);
        yesTraceRadio.setChecked(false);
        noTraceRadio.setChecked(false);
        informationSourceSpin.setSelection(0);
        hospitalSpin.setVisibility(View.GONE);
        hideHospitalisationDateLayout.setVisibility(View.GONE);
        hospitalSpin.setSelection(0);
        migrationLayout.setVisibility(View.GONE);
    }

    /**
     * Each date picker follows the same pattern. It opens on the date captured in onCreateView,
     * rejects future days, and on confirmation writes year-month-day and sets its validation flag.
     */
    private void selectDetecrtedDate() {

        DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                // The month from the picker is zero-based, hence the +1. Nothing is zero-padded,
                // so month index 2 and day 5 are written as "3" and "5".
                detecteDate.setText(i +"-"+(i1+1) +"-"+i2);
                isDetectedDateSelectd =true;

            }
        },mYear,mMonth,mDate);
        // Future days cannot be chosen, so every stored date is today or earlier.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Fills the date the observation started, which validation() always requires.
     */
    private void selectQuartdDate() {

        DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                quantDateText.setText(i +"-"+(i1+1) +"-"+i2);
                isQdateSelected=true;

            }
        },mYear,mMonth,mDate);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
 /**
  * Fills the date the information was received, which is required for every suspect type.
  */
 private void selectReciptInfoDate() {

        DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                recieptInfoDate.setText(i +"-"+(i1+1) +"-"+i2);
                isRecieptInfoDateSelected=true;

            }
        },mYear,mMonth,mDate);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
 /**
  * Fills the date of leaving the affected country, which validation() requires only for travelers.
  */
 private void selectLeavingCountryDate() {

        DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                leavingAfectDate.setText(i +"-"+(i1+1) +"-"+i2);
                isLeavingAfectDateSelected=true;

            }
        },mYear,mMonth,mDate);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Fills the date of hospitalization, which is required only when the hospitalization radio is
     * "yes".
     */
    private void selectHospitalisationDate() {

        DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                hospitalosationDate.setText(i +"-"+(i1+1) +"-"+i2);
                isHospitalosationDateSelected=true;

            }
        },mYear,mMonth,mDate);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Only the success path clears the form. All four registration callbacks dismiss the dialog
     * and reset count so the next save can go through.
     */
    @Override
    public void onSuccessPatientRegistration() {
        progressDialog.dismiss();
        Toast.makeText(getContext(),"Patient registration successfully done",Toast.LENGTH_SHORT).show();
        cleardata();
        count=0;

    }

    /**
     * The form is kept so the user can try again without retyping.
     */
    @Override
    public void onFailurePatientRegistration() {
        progressDialog.dismiss();
        Toast.makeText(getContext(),"Registration failed",Toast.LENGTH_SHORT).show();
        count=0;

    }

    /**
     * Connection problems share the app's network error string, and the entered data stays in
     * place.
     */
    @Override
    public void onNetworkPatientRegistration() {
        progressDialog.dismiss();
        Toast.makeText(getContext(),R.string.network_error,Toast.LENGTH_SHORT).show();
        count=0;

    }

    /**
     * Reported when the mobile number is already registered. The form is kept so the number can be
     * corrected.
     */
    @Override
    public void onAlreadyPatientRegistration() {
        progressDialog.dismiss();
        Toast.makeText(getContext(),"Mobile number already exist",Toast.LENGTH_SHORT).show();
        count=0;


    }

    /**
     * Reads the response stored on the PresenterManager singleton rather than a parameter. The
     * data must already be there when this callback runs.
     */
    @Override
    public void onSuccessHospitalList() {
        progressDialog.dismiss();
        // A null or empty array leaves only the placeholder in the spinner, so "yes" for
        // hospitalization cannot pass validation().
        if (PresenterManager.getmInstance().getHospitalListResponsePojo().getHospitallist() != null && PresenterManager.getmInstance().getHospitalListResponsePojo().getHospitallist().length > 0) {
            for (int i = 0; i < PresenterManager.getmInstance().getHospitalListResponsePojo().getHospitallist().length; i++) {

                hospitalNameList.add(PresenterManager.getmInstance().getHospitalListResponsePojo().getHospitallist()[i].getHos_name());
                hospitalIdLIst.add(PresenterManager.getmInstance().getHospitalListResponsePojo().getHospitallist()[i].getHos_id());
            }

            // A new adapter is set over the filled list. Names and ids were appended in pairs, so
            // position n in the spinner matches hospitalIdLIst at n.
            hospitalSpin.setAdapter(new ArrayAdapter(getContext(), R.layout.custom_spinner, hospitalNameList));

        } else {

            Toast.makeText(getContext(), "Hospital list not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failed or unreachable hospital request leaves only the placeholder in the spinner. The
     * form can still be saved with hospitalization "no".
     */
    @Override
    public void onFailureHospitalList() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Hospital list not found", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkHospitalList() {
        progressDialog.dismiss();
        Toast.makeText(getContext(),R.string.network_error,Toast.LENGTH_SHORT).show();
    }


    /**
     * Stores the context for getLocality(), which runs later inside location callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * True only when fine location is granted. The save handler needs this and
     * checkPermissionLocation2() both to be true.
     */
    private boolean checkPermissionLocation() {
        int result =
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;

    }
    /**
     * True only when coarse location is granted.
     */
    private boolean checkPermissionLocation2() {
        int result =
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Reads the provider's cached location and then always calls insertData(). When no cached fix
     * exists, it asks for one fresh update, but insertData() runs before that update arrives. So
     * with no earlier fix, it only shows the wait toast and the user must tap save again.
     */
    @SuppressLint("MissingPermission")
    public void getLastLocationNewMethod() {
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {

                        // A fix overwrites both coordinate strings. AREA gets the locality name,
                        // and a geocoder IOException is only logged and does not stop submission.
                        if (location != null) {

                            lattitudeString = String.valueOf(location.getLatitude());
                            longtitudeString = String.valueOf(location.getLongitude());


                            try {
                                AREA = getLocality(location.getLatitude(), location.getLongitude());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The result arrives later through mLocationCallback, which stores the
                            // coordinates but does not submit.
                            requestNewLocationData();
                        }
                        // Runs for both branches. The latitude length check inside decides whether
                        // anything is sent.
                        insertData();


                        }

                })
                .addOnFailureListener(new OnFailureListener() {
                    // On failure, no insertData() call is made and count goes back to 0, so the
                    // user can simply tap save again.
                    @Override
                    public void onFailure(Exception e) {
                        count=0;
                        Toast.makeText(getContext(),"Error trying to get last GPS location",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Looks only at the GPS provider. With GPS off, even if network location works, the save
     * handler takes the enableLoc() path.
     */
    private boolean checkLocationService() {
        LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks the user to turn on high-accuracy location and starts repeating updates into
     * mLocationCallback. It does nothing while googleApiClient is non-null, which is why the save
     * handler clears it first.
     */
    private void enableLoc() {


        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {
                        }

                        // Reconnects the same client after a suspension so the settings check can
                        // finish.
                        @Override
                        public void onConnectionSuspended(int i) {
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                            Log.d("Location error","Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            // Connection starts here. The settings request below is queued on this client.
            googleApiClient.connect();


            // Updates are requested every 30 seconds, but faster ones are accepted at up to one
            // every 5 seconds. Each one refreshes the stored coordinates.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Always show the dialog that asks to turn location on
            builder.setAlwaysShow(true);

            // The answer comes back asynchronously in onResult. The update request below is sent
            // without waiting for it.
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied.
                            break;
                        // startResolutionForResult shows the system dialog for turning location
                        // on. The user's choice goes to the activity with request code
                        // REQUEST_LOCATION, not to this method.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(
                                        getActivity(), REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.

                            break;
                    }
                }
            });


            // Replaces the client made in onCreateView. Both point at the same location services.
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext()); //Get fused location

            // Returns without requesting updates only when both fine and coarse permissions are
            // missing. The save handler has already required both before reaching here.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // These updates keep running and overwrite lattitudeString and longtitudeString. They
            // never call insertData(), so the next save tap finds GPS on and submits with the
            // freshest fix.
            mFusedLocationClient.requestLocationUpdates(locationRequest,mLocationCallback, Looper.myLooper()); //Specify the location request you created into the FusedLocationProviderApi’s requestLocationUpdates() method.


        }
    }






    /**
     * Shared by enableLoc() and requestNewLocationData(). It only stores coordinates and the
     * locality, so submission always waits for a later save tap.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {

            // Takes the newest location in the batch. Both strings are replaced together, so
            // latitude and longitude always belong to the same fix.
            Location mLastLocation = locationResult.getLastLocation();
            lattitudeString = String.valueOf(mLastLocation.getLatitude());
            longtitudeString = String.valueOf(mLastLocation.getLongitude());

            try {
                AREA = getLocality(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Requests exactly one fresh high-accuracy fix for when getLastLocation returned null. The
     * result is stored through mLocationCallback.
     */
    private void requestNewLocationData() {

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // An interval of 0 asks for the update as soon as possible rather than on a schedule.
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        // After one delivery, the request ends by itself, so this path leaves no repeating updates
        // running.
        mLocationRequest.setNumUpdates(1);

        // Replaces the shared client again. The permission check was already done by the save
        // handler before this path is reached.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }



    /**
     * Reverse-geocodes a coordinate to a locality name in English. It returns null when the
     * geocoder finds no address or the address has no locality. IOException is passed to the
     * callers, which only log it.
     */
    public String getLocality(Double mLat, Double mLog)
            throws IOException {
        Geocoder geocoder = new Geocoder(mContext, Locale.ENGLISH);


            // Asks for at most one address, and only the first result's locality is used.
            List<Address> addresses = geocoder.getFromLocation(mLat, mLog, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                return address.getLocality();
            }
            // Null here means no address was found.
            return null;
    }




    /**
     * Leaving the screen ends the location updates and the client that a save with GPS off
     * started; a reply that comes after it reaches no one.
     */
    @Override
    public void onDestroyView() {
        PresenterManager.getmInstance().setHospitalListListner(null);
        PresenterManager.getmInstance().registerPatientRegisterlistner(null);
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroyView();
    }
}
