/*
 * Wraps a single userid string, set once by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class HealthSurveyRequestPojo {
    private String userid;

    public HealthSurveyRequestPojo(String userid) {
        this.userid = userid;
    }
}
