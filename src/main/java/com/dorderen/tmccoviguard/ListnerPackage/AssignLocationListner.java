/*
 * Three no-argument callbacks reporting success, a network problem, or failure.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface AssignLocationListner {
    void onSuccessAssignLocation();
    void onNetworkAssignLocation();
    void onFailureAssignLocation();
}
