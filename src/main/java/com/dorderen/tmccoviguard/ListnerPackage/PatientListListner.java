/*
 * Three outcome callbacks, none carrying data: success, network problem, failure.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface PatientListListner {
    void onSuccessPatientList();
    void onNetworkPatientList();
    void onFailurePatientList();
}
