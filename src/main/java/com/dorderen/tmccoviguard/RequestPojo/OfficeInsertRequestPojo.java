/*
 * Holds nine strings describing one office entry, from name and address to longitude, latitude,
 * username and userid, all fixed by the constructor.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class OfficeInsertRequestPojo {
    private String name;
    private String address;
    private String emailid;
    private String contact;
    private String city;
    private String longitude;
    private String latitude;
    private String username;
    private String userid;

    /**
     * In this order longitude comes before latitude and username before userid; since all are
     * strings, a swapped argument compiles without error.
     */
    public OfficeInsertRequestPojo(String name, String address, String emailid, String contact, String city, String longitude, String latitude, String username, String userid) {
        this.name = name;
        this.address = address;
        this.emailid = emailid;
        this.contact = contact;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
        this.username = username;
        this.userid = userid;
    }
}
