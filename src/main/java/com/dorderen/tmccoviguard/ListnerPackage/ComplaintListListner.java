/*
 * Three outcome callbacks with no parameters: success, network problem, failure.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface ComplaintListListner {
    void onSuccessComplaintList();
    void onNetworkComplaintList();
    void onFailureComplaintList();
}
