/*
 * Holds eight strings, type, hname, address, contact, lat, log, userid and username, set once by
 * the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class HospitalIsolationInsertRequestPojo {
    private String type;
    private String hname;
    private String address;
    private String contact;
    private String lat;
    private String log;
    private String userid;
    private String username;

    /**
     * Every parameter is a String, so swapping lat and log, or address and contact, compiles
     * silently; keep the arguments in this order.
     */
    public HospitalIsolationInsertRequestPojo(String type, String hname, String address, String contact, String lat, String log, String userid, String username) {
        this.type = type;
        this.hname = hname;
        this.address = address;
        this.contact = contact;
        this.lat = lat;
        this.log = log;
        this.userid = userid;
        this.username = username;
    }
}
