/*
 * Holds a username and password pair, set once by the constructor and never changed.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class LoginRequestPojo {
    private String username;
    private String password;

    public LoginRequestPojo(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
