/*
 * Carries the chat messages newer than the id the app sent, as a Chats array, and lastid, the id
 * of the newest one, which ChatFragment sends on its next poll. Both are plain getters and
 * setters; either stays null if never set.
 */
package com.dorderen.tmccoviguard.ResponsePackage;

import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Chats;

public class ReceivedMessageResponsePojo {
    private Chats[] chats;

    private String lastid;

    public Chats[] getChats ()
    {
        return chats;
    }

    public void setChats (Chats[] chats)
    {
        this.chats = chats;
    }

    public String getLastid ()
    {
        return lastid;
    }

    public void setLastid (String lastid)
    {
        this.lastid = lastid;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [chats = "+chats+", lastid = "+lastid+"]";
    }
}
