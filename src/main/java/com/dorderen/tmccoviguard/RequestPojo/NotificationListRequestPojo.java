/*
 * Wraps one officeid string, set once by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class NotificationListRequestPojo {
        private String officeid;

    public NotificationListRequestPojo(String officeid) {
        this.officeid = officeid;
    }
}
