/*
 * Outcome callbacks whose network and failure methods share LoginListner's names, so one class can
 * implement both.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface HomeListner {
    void onSuccessHomeListner();
    void onNetworkLoginListner();
    void onFailureLoginListner();
}
