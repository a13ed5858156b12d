/*
 * Lets a signed-in user change their password. The form is checked on the device, including the
 * old password against the one kept in SessionManager, and only a passing form is sent through the
 * shared PresenterManager. PresenterManager answers through the three ChangePasswordListner
 * callbacks below. The request opens a progress dialog that each callback closes, and success
 * sends the user to LoginActivity to sign in again.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.dorderen.tmccoviguard.ActivityPackage.LoginActivity;
import com.dorderen.tmccoviguard.ListnerPackage.ChangePasswordListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;

public class ChangePasswordFragment extends Fragment implements ChangePasswordListner {

    private static String TAG = ChangePasswordFragment.class.getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * Supplies the stored password used by validation, and the user id and username sent with the
     * request.
     */
    private SessionManager sessionManager;

    //ui
    private EditText oldPwdText;
    private EditText newPwdText;
    private EditText cnfrmNewPwdText;
    private CardView changePwdCard;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password,container,false);

        oldPwdText = view.findViewById(R.id.oldPwdTextChangePwdFragment);
        newPwdText = view.findViewById(R.id.newPwdTextChangePwdFragment);
        cnfrmNewPwdText = view.findViewById(R.id.cnfrmNewPwdTextChangePwdFragment);
        changePwdCard = view.findViewById(R.id.changeCardChangePwdFragment);

        // Not cancelable, so the dialog stays over the form until one of the callbacks dismisses
        // it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Changing Password...");

        sessionManager = new SessionManager(getContext());

        changePwdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validation()){
                    change();
                }
            }
        });

        return view;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets the error message and
     * focus. For example, an empty old password is reported even when the new fields are also
     * wrong. Every value is trimmed before it is checked.
     */
    private boolean validation(){
        if (oldPwdText.getText().toString().trim().length() < 1){
            oldPwdText.setError("Please enter old password");
            oldPwdText.requestFocus();
            return false;
        } else if (!(oldPwdText.getText().toString().trim().equals(sessionManager.getPassword()))) {
            oldPwdText.setError("Please enter correct old password");
            oldPwdText.requestFocus();
            return false;
        }else if (newPwdText.getText().toString().trim().length() <= 5){
            newPwdText.setError("Please enter minimum 6 digit new password");
            newPwdText.requestFocus();
            return false;
        }else if (cnfrmNewPwdText.getText().toString().trim().length() < 1){
            cnfrmNewPwdText.setError("Please enter confirm new password");
            cnfrmNewPwdText.requestFocus();
            return false;
        }else if (!(cnfrmNewPwdText.getText().toString().trim().equals(newPwdText.getText().toString().trim()))){
            cnfrmNewPwdText.setError("Confirm new password does not match with new password");
            cnfrmNewPwdText.requestFocus();
            return false;
        }else {
            return true;
        }
    }

    private void change(){
        progressDialog.show();
        // The listener is registered before the request is made so that the reply has this
        // fragment to go to.
        PresenterManager.getmInstance().registerChangePasswordListner(this);
        PresenterManager.getmInstance().changePwd(newPwdText.getText().toString(),sessionManager.getUSERID(),sessionManager.getUsername());
    }

    @Override
    public void onSuccessChangePassword() {
        progressDialog.dismiss();
        // The login screen is opened so the user signs in again with the new password.
        startActivity(new Intent(getContext(), LoginActivity.class));
        Toast.makeText(getContext(), "Password changed successfully \n Please re-login", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailureChangePassword() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkChangePassword() {
        progressDialog.dismiss();
        Toast.makeText(getContext(),R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
