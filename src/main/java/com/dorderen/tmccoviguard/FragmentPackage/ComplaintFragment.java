/*
 * Form for filing a complaint. A title and a description, both required after trimming, are sent
 * through the shared PresenterManager together with the user id, office id, mobile number and
 * username from SessionManager. The fragment registers itself as the insert listener before the
 * call. Each of the three callbacks closes the progress dialog, and success replaces the main
 * container's fragment with HomeFragment.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.ListnerPackage.ComplaintInsertListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;

public class ComplaintFragment extends Fragment implements ComplaintInsertListner {

    private static String TAG = ComplaintFragment.class.getSimpleName();
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;

    //ui
    private EditText complaintText;
    private EditText descText;
    private CardView submitCard;

    private CommonClass commonClass;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint,container,false);

        complaintText = view.findViewById(R.id.complaintTitleText);
        descText = view.findViewById(R.id.complaintDescText);
        submitCard = view.findViewById(R.id.complaintSubmitCard);

        progressDialog = new ProgressDialog(getContext());
        // Not cancelable, so the dialog stays over the form until a callback dismisses it.
        progressDialog.setCancelable(false);

        sessionManager = new SessionManager(getContext());

        commonClass = new CommonClass();

        submitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is checked before the description, and only the first empty field gets
                // the error and focus.
                if (complaintText.getText().toString().trim().length() < 1){
                    complaintText.setError("Please enter complaint title");
                    complaintText.requestFocus();
                }else if (descText.getText().toString().trim().length() < 1){
                    descText.setError("Please enter complaint description");
                    descText.requestFocus();
                }else {
                    insertComplaint();
                }
            }
        });

        return view;
    }

    private void insertComplaint(){
        progressDialog.setMessage("Saving....");
        progressDialog.show();
        PresenterManager.getmInstance().setComplaintInsertListner(this);
        // The texts are sent as typed, untrimmed, and the session user id fills two argument
        // positions.
        PresenterManager.getmInstance().insertComplaint(complaintText.getText().toString(),descText.getText().toString(),sessionManager.getUSERID(),sessionManager.getOfficeId(),sessionManager.getMobile(),sessionManager.getUSERID(),sessionManager.getUsername());
    }

    @Override
    public void onSuccessComplaintInsert() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Complaint registered successfully", Toast.LENGTH_SHORT).show();
        // On success the main_fragment container switches to HomeFragment, which leaves the form.
        commonClass.changeFragment(R.id.main_fragment,new HomeFragment(),getActivity());
    }

    @Override
    public void onFailureComplaintInsert() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Complaint registration failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkComplaintInsert() {
        // Kept apart from onFailureComplaintInsert so that a network problem shows the
        // network_error string.
        progressDialog.dismiss();
        Toast.makeText(getContext(),R.string.network_error, Toast.LENGTH_SHORT).show();
    }

}
