/*
 * Three parameterless outcome callbacks: success, network problem and failure.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface HealthSurveyListner {
    void onSuccessHealthSurvey();
    void onNetworkHealthSurvey();
    void onFailureHealthSurvey();
}
