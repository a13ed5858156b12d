/*
 * Success, network-problem and failure callbacks, each taking no arguments.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface HospitalListListner {
    void onSuccessHospitalList();
    void onNetworkHospitalList();
    void onFailureHospitalList();
}
