/*
 * Signals success, a network problem or failure, and no callback carries data.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface ComplaintInsertListner {
    void onSuccessComplaintInsert();
    void onNetworkComplaintInsert();
    void onFailureComplaintInsert();
}
