/*
 * Wraps a single userid string, set once by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class PatientListRequestPojo {
    private String userid;

    public PatientListRequestPojo(String userid) {
        this.userid = userid;
    }
}
