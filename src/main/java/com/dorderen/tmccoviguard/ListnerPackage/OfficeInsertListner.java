/*
 * Reports success, a network problem or failure, and no method takes data.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface OfficeInsertListner {
    void onSuccessOfficeInsert();
    void onNetworkOfficeInsert();
    void onFailureOfficeInsert();
}
