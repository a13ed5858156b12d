/*
 * Callback contract with three no-argument outcomes: success, network problem, failure.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface AreaSealedListner {
    void onSuccessAreaSealed();
    void onNetworkAreaSealed();
    void onFailureAreaSealed();
}
