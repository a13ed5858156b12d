/*
 * Callback contract for three outcomes, success, network problem or failure, without data.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface InsertLocationListner {
    void onSuccessInsertLocation();
    void onNetworkInsertLocation();
    void onFailureInsertLocation();
}
