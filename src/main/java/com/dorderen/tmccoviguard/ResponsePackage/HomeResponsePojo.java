/*
 * Carries guard_status, totcount, office_id, acount and an Announcement array, each exposed
 * through a plain getter and setter with no checks. The counts are kept as strings, so callers
 * must parse them, and any field never set stays null, including the announcement array.
 */
package com.dorderen.tmccoviguard.ResponsePackage;

import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Announcement;

public class HomeResponsePojo {

    private String guard_status;
    private String totcount;
    private String office_id;
    private Announcement[] announcement;
    private String acount;

    public String getOffice_id() {
        return office_id;
    }

    public void setOffice_id(String office_id) {
        this.office_id = office_id;
    }

    public String getGuard_status() {
        return guard_status;
    }

    public void setGuard_status(String guard_status) {
        this.guard_status = guard_status;
    }

    public Announcement[] getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(Announcement[] announcement) {
        this.announcement = announcement;
    }

    public String getTotcount() {
        return totcount;
    }

    public void setTotcount(String totcount) {
        this.totcount = totcount;
    }

    public String getAcount() {
        return acount;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    /**
     * The announcement array is concatenated directly, so the text shows its type and identity
     * hash, not its entries, under the label ClassPojo rather than the class name.
     */
    @Override
    public String toString() {
        return "ClassPojo [office_id = " + office_id + ", guard_status = " + guard_status + ", announcement = " + announcement + ", totcount = " + totcount + ", acount = " + acount + "]";
    }
}
