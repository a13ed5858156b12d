/*
 * One chat line in ChatFragment: its message id, its text and who wrote it ("you" or "admin").
 */
package com.dorderen.tmccoviguard.ClassPackage;

public class MessageModel {
    private String msgid;
    private String msg;
    private String type;

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
