/*
 * Helpers shared by the screens: swapping the fragment shown in a container, with the
 * transaction kept on the back stack so that Back returns to the previous screen, and the
 * e-mail address check of the registration form.
 */
package com.dorderen.tmccoviguard.ClassPackage;

import android.util.Patterns;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class CommonClass {

    public void changeFragment(int containerId, Fragment fragment, FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    public boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
