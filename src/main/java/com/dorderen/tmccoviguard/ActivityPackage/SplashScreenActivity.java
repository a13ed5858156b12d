/*
 * Shows a splash screen and, after a fixed delay, opens LoginActivity when SessionManager holds no
 * user id and MainActivity when it does. The connectivity check only decides whether a warning
 * toast appears; both paths lead to the same delayed navigation. A nested AsyncTask can read the
 * app's version from its Play Store page, then either continue to that same navigation or show a
 * blocking update dialog. The company link opens the company site.
 */
package com.dorderen.tmccoviguard.ActivityPackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorderen.tmccoviguard.ClassPackage.CommonClass;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;

import org.jsoup.Jsoup;

public class SplashScreenActivity extends AppCompatActivity {
    private static String TAG = SplashScreenActivity.class.getSimpleName();
    private SessionManager sessionManager;
    private TextView compnayURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        compnayURL = findViewById(R.id.company_url_text_splash);
        sessionManager = new SessionManager(SplashScreenActivity.this);
        CommonClass commonClass = new CommonClass();
        // An offline start is not blocked: the toast warns the user, and navigation still happens
        // after the same delay.
        if (getIsOnline()) {
            openActivity();
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            openActivity();
        }

        compnayURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String URL = "http://www.company.example/";
                Intent weIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                startActivity(weIntent);
            }
        });
    }

    private void openActivity() {
        // The wait runs on its own thread, so the splash layout stays drawn during the 3500 ms
        // pause instead of the UI thread stalling.
        Thread timer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even when the sleep is interrupted, so the user
                    // always moves on. A null user id selects LoginActivity, and any stored id
                    // selects MainActivity; the splash then closes.
                    if (sessionManager.getUSERID() == null) {
                        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    }
                    finish();
                }
            }
        };
        timer.start();
    }

    // Checks the Play Store listing for a newer version of the app
    private class getOnlineVersion extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Starts empty, so a failed fetch returns an empty string and onPostExecute treats it
            // as no result.
            String newVersion = "";
            try {
                // Fetches the listing with a 3000 ms timeout and reads the text of the element
                // matched by this CSS selector. If nothing matches, first() yields null, and the
                // resulting exception reaches the catch block, which continues to the normal
                // navigation.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName()).timeout(3000).get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first().ownText();
                Log.d("TAG", "doInBackground: ");
            } catch (Exception e) {
                e.printStackTrace();
                openActivity();
            }
            return newVersion;

        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            Log.d(TAG, "onPostExecute: ol  " + onlineVersion);
            // A null or empty version skips both branches, because the failure path has already
            // called openActivity. Otherwise, a version equal to the installed versionName
            // continues normally, and any difference, older or newer, shows the update dialog.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                if (getCurrentVersion().equals(onlineVersion)) {
                    openActivity();
                } else {
                    showUpdateActivity(onlineVersion);
                }
            }
        }

        /**
         * Returns the installed versionName, or an empty string when the package lookup fails. An
         * empty string never equals the non-empty online version checked above, so a failed lookup
         * shows the update dialog.
         */
        private String getCurrentVersion() {
            String currentVersion = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                currentVersion = pInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentVersion;
        }

        private void showUpdateActivity(String newVersionName) {
            final Dialog dialog = new Dialog(SplashScreenActivity.this);
            dialog.setContentView(R.layout.update_maratha_app);
            // The dialog cannot be cancelled, so a back press or an outside tap cannot dismiss it.
            // The update button opens the app's Play Store page and leaves the dialog in place.
            dialog.setCancelable(false);
            TextView newVersionText = dialog.findViewById(R.id.update_txt_versoin_update);
            Button updateButton = dialog.findViewById(R.id.update_btn_update_activty);
            newVersionText.setText("Update " + newVersionName + " is available to download .");
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent opneWebInt = new Intent(Intent.ACTION_VIEW);
                    opneWebInt.setData(Uri.parse(
                            "https://play.google.com/store/apps/details?id="
                                    + getPackageName()));
                    startActivity(opneWebInt);
                }
            });
            dialog.show();
        }
    }

    private boolean getIsOnline() {
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network or when it is neither connected nor
        // connecting. A network that is still connecting counts as online.
        if (con.getActiveNetworkInfo() == null || !con.getActiveNetworkInfo().isConnectedOrConnecting())
            return false;
        return true;
    }
}
