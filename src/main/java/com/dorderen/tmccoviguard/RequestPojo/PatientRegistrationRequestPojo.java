/*
 * Holds twenty-nine strings for one patient registration, set only through the single constructor
 * and never changed afterwards; there are no getters or setters, so the private fields are the
 * only place the values live.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class PatientRegistrationRequestPojo {
    private String name;
    private String address;
    private String emailid;
    private String contact;
    /**
     * DOB and DOJ are kept as raw strings; no date format is checked here.
     */
    private String DOB;
    private String DOJ;
    private String username;
    private String password;
    private String status;
    private String userid;
    private String musername;
    private String ptype;
    private String travel_from;
    private String age;
    private String gender;
    private String history;
    private String info;
    private String hospital;
    private String hname;
    private String migration;
    private String state;
    private String country;
    private String pstatus;
    /**
     * treace, lcdate, ridate and hodate, like every other field, are stored as given without
     * parsing.
     */
    private String treace;
    private String lcdate;
    private String ridate;
    private String hodate;
    private String lat;
    private String longt;

    /**
     * Every parameter is a String and the list is long, so the compiler cannot catch a misplaced
     * argument; callers must follow this exact order, where username and password come before
     * status and userid, and lat and longt come last.
     */
    public PatientRegistrationRequestPojo(String name, String address, String emailid, String contact, String DOB, String DOJ, String username, String password, String status, String userid, String musername, String ptype, String travel_from, String age, String gender, String history, String info, String hospital, String hname, String migration, String state, String country, String pstatus, String treace, String lcdate, String ridate, String hodate, String lat, String longt) {
        this.name = name;
        this.address = address;
        this.emailid = emailid;
        this.contact = contact;
        this.DOB = DOB;
        this.DOJ = DOJ;
        this.username = username;
        this.password = password;
        this.status = status;
        this.userid = userid;
        this.musername = musername;
        this.ptype = ptype;
        this.travel_from = travel_from;
        this.age = age;
        this.gender = gender;
        this.history = history;
        this.info = info;
        this.hospital = hospital;
        this.hname = hname;
        this.migration = migration;
        this.state = state;
        this.country = country;
        this.pstatus = pstatus;
        this.treace = treace;
        this.lcdate = lcdate;
        this.ridate = ridate;
        this.hodate = hodate;
        this.lat = lat;
        this.longt = longt;
    }
}
