/*
 * Three no-argument outcome callbacks whose network and failure names HomeListner reuses.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface LoginListner {
    void onSuccessLoginListner();
    void onNetworkLoginListner();
    void onFailureLoginListner();
}
