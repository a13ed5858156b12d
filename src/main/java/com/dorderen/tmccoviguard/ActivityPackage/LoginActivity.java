/*
 * Login screen that checks the username and password fields, then sends the request through the
 * shared PresenterManager instance and waits for a callback. Before each request this activity
 * registers itself as that presenter's login or forgot-password listener, so the result reaches it
 * through one of the six callback methods. Every callback closes the shared progress dialog. A
 * successful login copies the first employee record of the presenter's stored response into
 * SessionManager and opens MainActivity. When the remember flag is saved, the fields start filled
 * with the stored username and password.
 */
package com.dorderen.tmccoviguard.ActivityPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dorderen.tmccoviguard.ListnerPackage.ForgotPasswordListner;
import com.dorderen.tmccoviguard.ListnerPackage.LoginListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;

public class LoginActivity extends AppCompatActivity
    implements View.OnClickListener, LoginListner, ForgotPasswordListner {
  private static String TAG = LoginActivity.class.getSimpleName();
  private EditText usernametext;
  private EditText passwordText;
  private CardView loginCard;
  private CheckBox rememberMeCheck;
  private TextView forgotPasswordText;
  private SessionManager sessionManager;
  /**
   * One dialog serves both the login and forgot-password requests; only the callbacks dismiss it.
   */
  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    usernametext = (EditText) findViewById(R.id.usernameTextLogin);
    passwordText = (EditText) findViewById(R.id.passwordTextLogin);
    loginCard = (CardView) findViewById(R.id.loginCardLogin);
    rememberMeCheck = (CheckBox) findViewById(R.id.rememberTextLogin);
    forgotPasswordText = (TextView) findViewById(R.id.forgotTextLogin);
    loginCard.setOnClickListener(this);
    rememberMeCheck.setOnClickListener(this);
    forgotPasswordText.setOnClickListener(this);
    sessionManager = new SessionManager(this);
    progressDialog = new ProgressDialog(this);
    // Not cancelable, so the user cannot close the dialog while a request is pending; it stays
    // until a callback runs.
    progressDialog.setCancelable(false);
    // The prefilled password is the one copied from the last successful login response, not the
    // text the user typed.
    if (sessionManager.getRemember()) {
      usernametext.setText(sessionManager.getUsername());
      passwordText.setText(sessionManager.getPassword());
      rememberMeCheck.setChecked(true);
    }
  }

  @Override
  public void onClick(View view) {
    // Clicks on the remember checkbox match no case and do nothing here; its state is read only
    // when a login succeeds.
    switch (view.getId()) {
      case R.id.loginCardLogin:
        userLogin();
        break;
      case R.id.forgotTextLogin:
        forgotPassworD();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Opens the home screen instead of calling super, so this activity is not finished and stays
    // in its task.
    Intent in = new Intent(Intent.ACTION_MAIN);
    in.addCategory(Intent.CATEGORY_HOME);
    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(in);
  }

  private void userLogin() {
    // The check trims the text, so "  " counts as empty, but the untrimmed text is what gets sent.
    if (usernametext.getText().toString().trim().length() < 1) {
      usernametext.setError("Please enter username");
      usernametext.requestFocus();
    } else if (passwordText.getText().toString().trim().length() < 1) {
      passwordText.setError("Please enter password");
      passwordText.requestFocus();
    } else {
      progressDialog.setMessage("Login...");
      progressDialog.show();
      // The listener is set before the request so that the result is delivered to this activity
      // instance.
      PresenterManager.getmInstance().setLoginListner(this);
      PresenterManager.getmInstance()
          .userlogin(usernametext.getText().toString(), passwordText.getText().toString());
    }
  }

  private void forgotPassworD() {
    if (usernametext.getText().toString().trim().length() < 1) {
      usernametext.setError("Please enter username");
      usernametext.requestFocus();
    } else {
      progressDialog.setMessage("Please wait...");
      progressDialog.show();
      PresenterManager.getmInstance().setForgotPasswordListner(this);
      PresenterManager.getmInstance().forgotPasword(usernametext.getText().toString());
    }
  }

  @Override
  public void onSuccessLoginListner() {
    progressDialog.dismiss();
    // Every field is taken from the employee entry at index 0 of the login response.
    sessionManager.setFname(
        PresenterManager.getmInstance().getLoginResponsePojo().getEmployee()[0].getFname());
    sessionManager.setLname(
        PresenterManager.getmInstance().getLoginResponsePojo().getEmployee()[0].getLname());
    sessionManager.setMobile(
        PresenterManager.getmInstance().getLoginResponsePojo().getEmployee()[0].getMobileno());
    sessionManager.setAddress(
        PresenterManager.getmInstance().getLoginResponsePojo().getEmployee()[0].getAddress());
    sessionManager.setEmail(
        PresenterManager.getmInstance().getLoginResponsePojo().getEmployee()[0].getEmailid());
    sessionManager.setPassword(
        PresenterManager.getmInstance().getLoginResponsePojo().getEmployee()[0].getPassword());
    sessionManager.setUserid(
        PresenterManager.getmInstance().getLoginResponsePojo().getEmployee()[0].getLogin_id());
    sessionManager.setUsername(
        PresenterManager.getmInstance().getLoginResponsePojo().getEmployee()[0].getUsername());
    // The remember choice is saved only on success, using the checkbox state at that moment.
    sessionManager.setRemember(rememberMeCheck.isChecked());
    // Resets the per-session values: the location popup count to 0 and the attendance id to "0".
    sessionManager.setLocPopupCount(0);
    // The login reply carries no office id; the home screen's reply brings it (HomeFragment).
    sessionManager.setOfficeId(null);

    sessionManager.setAttendaceID("0");
    // This activity is not finished, so it stays beneath MainActivity on the back stack.
    startActivity(new Intent(this, MainActivity.class));
  }

  @Override
  public void onFailureLoginListner() {
    progressDialog.dismiss();
    // The failure callback shows a fixed message and leaves the fields unchanged.
    Toast.makeText(this, "Wrong username or password", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onNetworkLoginListner() {
    progressDialog.dismiss();
    // Network errors use a string resource rather than an inline message.
    Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSuccessForgotPassword() {
    progressDialog.dismiss();
    Toast.makeText(this, "Password has been send to your registered mobile number", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onFailureForgotPassword() {
    progressDialog.dismiss();
    Toast.makeText(this, "Wrong username", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onNetworkForgotPassword() {
    progressDialog.dismiss();
    Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
  }
}
