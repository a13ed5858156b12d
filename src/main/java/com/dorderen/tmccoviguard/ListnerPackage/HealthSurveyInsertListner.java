/*
 * Outcome callbacks, none with parameters, for success, network trouble or failure.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface HealthSurveyInsertListner {
    void onSuccessHealthSurveyInsert();
    void onNetworkHealthSurveyInsert();
    void onFailureHealthSurveyInsert();
}
