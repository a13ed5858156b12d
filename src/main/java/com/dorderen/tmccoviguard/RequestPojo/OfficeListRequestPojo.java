/*
 * Wraps a single userid string, set once by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class OfficeListRequestPojo {
    private String userid;

    public OfficeListRequestPojo(String userid) {
        this.userid = userid;
    }
}
