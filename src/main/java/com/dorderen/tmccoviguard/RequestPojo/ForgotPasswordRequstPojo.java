/*
 * Wraps only a username string, set once by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class ForgotPasswordRequstPojo {
    private String username;

    public ForgotPasswordRequstPojo(String username) {
        this.username = username;
    }
}
