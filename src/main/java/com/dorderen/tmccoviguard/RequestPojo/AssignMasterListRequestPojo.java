/*
 * Wraps a single userid string, set once by the constructor and never changed.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class AssignMasterListRequestPojo {
    private String userid;

    public AssignMasterListRequestPojo(String userid) {
        this.userid = userid;
    }
}
