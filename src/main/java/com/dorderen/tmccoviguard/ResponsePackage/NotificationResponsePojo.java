/*
 * Wraps an office's announcements as one Announcement array behind a getter and setter; the
 * getter returns the stored array itself, which stays null until set (as it does for the empty
 * marker reply).
 */
package com.dorderen.tmccoviguard.ResponsePackage;

import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Announcement;

public class NotificationResponsePojo {
    private Announcement[] announcement;

    public Announcement[] getAnnouncement ()
    {
        return announcement;
    }

    public void setAnnouncement (Announcement[] announcement)
    {
        this.announcement = announcement;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [announcement = "+announcement+"]";
    }
}
