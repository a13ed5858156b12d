/*
 * Holds nine strings for one attendance submission, from userid and officeid to lat, log, area and
 * username, all set by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class AttendanceRequestPojo {
    private String userid;
    private String officeid;
    private String gid;
    private String aid;
    private String datetime;
    private String lat;
    private String log;
    private String area;
    private String username;

    /**
     * Values are stored exactly as given, null or empty included; datetime, lat and log are not
     * parsed or checked here.
     */
    public AttendanceRequestPojo(String userid, String officeid, String gid, String aid, String datetime, String lat, String log, String area, String username) {
        this.userid = userid;
        this.officeid = officeid;
        this.gid = gid;
        this.aid = aid;
        this.datetime = datetime;
        this.lat = lat;
        this.log = log;
        this.area = area;
        this.username = username;
    }
}
