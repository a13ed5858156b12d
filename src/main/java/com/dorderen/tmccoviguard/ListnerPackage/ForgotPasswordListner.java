/*
 * No-argument callbacks for the success, network problem and failure outcomes.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface ForgotPasswordListner {
    void onSuccessForgotPassword();
    void onNetworkForgotPassword();
    void onFailureForgotPassword();
}
