/*
 * Holds six strings, pid, area, road1, road2, userid and username, fixed by the constructor; with
 * no getters or setters, the values are reachable only through the private fields.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class AreaSealedRequestPojo {
    private String pid;
    private String area;
    private String road1;
    private String road2;
    private String userid;
    private String username;

    public AreaSealedRequestPojo(String pid, String area, String road1, String road2, String userid, String username) {
        this.pid = pid;
        this.area = area;
        this.road1 = road1;
        this.road2 = road2;
        this.userid = userid;
        this.username = username;
    }
}
