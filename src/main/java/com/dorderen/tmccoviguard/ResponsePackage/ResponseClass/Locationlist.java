/*
 * Carries one quarantine location of the assignment master reply: its office id and its name, as
 * plain strings behind a getter and setter. AssignLocationFragment shows the name and sends the
 * id.
 */
package com.dorderen.tmccoviguard.ResponsePackage.ResponseClass;

public class Locationlist {
    private String officeid;
    private String name;

    public String getOfficeid() {
        return officeid;
    }

    public void setOfficeid(String officeid) {
        this.officeid = officeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ClassPojo [officeid = " + officeid + ", name = " + name + "]";
    }
}
