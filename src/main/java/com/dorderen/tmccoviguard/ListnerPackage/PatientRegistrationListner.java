/*
 * Four no-argument outcomes: success, network problem, failure and an "already" case.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface PatientRegistrationListner {
    void onSuccessPatientRegistration();
    void onNetworkPatientRegistration();
    void onFailurePatientRegistration();
    void onAlreadyPatientRegistration();

}
