/*
 * Holds password, userid and username, set once by the constructor; nothing here checks or
 * transforms any value before it is stored.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class ChangePasswordRequestPojo {
    private String password;
    private String userid;
    private String username;

    public ChangePasswordRequestPojo(String password, String userid, String username) {
        this.password = password;
        this.userid = userid;
        this.username = username;
    }
}
