/*
 * Three no-argument outcome callbacks of the LOGIN request.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface LoginListner {
    void onSuccessLoginListner();
    void onNetworkLoginListner();
    void onFailureLoginListner();
}
