/*
 * Pairs a userid with a lastid string, both set once by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class ReceiveMessageRequestPojo {
    private String userid;
    private String lastid;

    public ReceiveMessageRequestPojo(String userid, String lastid) {
        this.userid = userid;
        this.lastid = lastid;
    }
}
