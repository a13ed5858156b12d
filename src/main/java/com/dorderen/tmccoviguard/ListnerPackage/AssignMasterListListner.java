/*
 * Reports one of three outcomes, success, network problem or failure, without data.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface AssignMasterListListner {
    void onSuccessAssignMasterList();
    void onNetworkAssignMasterList();
    void onFailureAssignMasterList();
}
