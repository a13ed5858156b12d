/*
 * One location row as sent to insert_location: the fix from LocationsDB with the attendance,
 * office and user it belongs to. Gson writes the fields under these names.
 */
package com.dorderen.tmccoviguard.ClassPackage;

public class LocationInsertClass {
    private String aid;
    private String area;
    private String datetime;
    private String gid;
    private String lat;
    private String log;
    private String officeid;
    private String pcount;
    private String userid;
    private String username;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setOfficeid(String officeid) {
        this.officeid = officeid;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
