/*
 * Bundles office_name, guard_name, userid and username, set once by the constructor; without
 * accessors, the values can be read only through the private fields.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class AssignLocationRequestPojo {
    private String office_name;
    private String guard_name;
    private String userid;
    private String username;

    public AssignLocationRequestPojo(String office_name, String guard_name, String userid, String username) {
        this.office_name = office_name;
        this.guard_name = guard_name;
        this.userid = userid;
        this.username = username;
    }
}
