/*
 * Four no-argument outcomes: besides success, network problem and failure, there is an "already"
 * case.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface HospitalIsolationListner {
    void onSuccessHospitalIsolation();
    void onNetworkHospitalIsolation();
    void onFailureHospitalIsolation();
    void onAlreadyHospitalIsolation();
}
