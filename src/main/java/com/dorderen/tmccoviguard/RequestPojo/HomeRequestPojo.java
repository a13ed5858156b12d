/*
 * Wraps a single userid string, set once by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class HomeRequestPojo {
    private String userid;

    public HomeRequestPojo(String userid) {
        this.userid = userid;
    }
}
