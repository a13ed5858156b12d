/*
 * Outcome callbacks of the HOME request: success, network error and failure.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface HomeListner {
    void onSuccessHomeListner();
    void onNetworkHomeListner();
    void onFailureHomeListner();
}
