/*
 * Outcome callbacks in which only the success case receives the response string.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface AttendanceInsertListner {
    void onSuccessAttendanceInsert(String response);
    void onNetworkAttendanceInsert();
    void onFailureAttendanceInsert();
}
