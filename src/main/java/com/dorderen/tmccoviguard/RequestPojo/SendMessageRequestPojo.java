/*
 * Pairs a msg string with a userid, both set once by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class SendMessageRequestPojo {
    private String msg;
    private String userid;

    public SendMessageRequestPojo(String msg, String userid) {
        this.msg = msg;
        this.userid = userid;
    }
}
