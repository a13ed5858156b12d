/*
 * Three data-free callbacks: success, network problem and failure of one operation.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface ChangePasswordListner {
    void onSuccessChangePassword();
    void onNetworkChangePassword();
    void onFailureChangePassword();
}
