/*
 * Holds seven strings, pid, bname, area, lat, longt, userid and username, fixed by the
 * constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class RedSpotRequestPojo {
    private String pid;
    private String bname;
    private String area;
    private String lat;
    private String longt;
    private String userid;
    private String username;

    /**
     * lat comes before longt here; as both are strings, a swap compiles silently.
     */
    public RedSpotRequestPojo(String pid, String bname, String area, String lat, String longt, String userid, String username) {
        this.pid = pid;
        this.bname = bname;
        this.area = area;
        this.lat = lat;
        this.longt = longt;
        this.userid = userid;
        this.username = username;
    }
}
