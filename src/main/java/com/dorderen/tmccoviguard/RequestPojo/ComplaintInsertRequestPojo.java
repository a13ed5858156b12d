/*
 * Holds seven strings, title, desc, gid, offid, mobile, userid and username, set once by the
 * constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class ComplaintInsertRequestPojo {
    private String title;
    private String desc;
    private String gid;
    private String offid;
    private String mobile;
    private String userid;
    private String username;
    /**
     * All parameters are strings, so a swapped argument still compiles; callers must pass them in
     * exactly this order.
     */
    public ComplaintInsertRequestPojo(String title, String desc, String gid, String offid, String mobile, String userid, String username) {
        this.title = title;
        this.desc = desc;
        this.gid = gid;
        this.offid = offid;
        this.mobile = mobile;
        this.userid = userid;
        this.username = username;
    }
}
