/*
 * One stored location fix, as LocationsDB writes and reads it: row id, latitude, longitude,
 * area, the popup count kept in "other", and the date and time of the fix.
 */
package com.dorderen.tmccoviguard.ClassPackage;

public class LocationClass {
    private int id;
    private String lat;
    private String log;
    private String area;
    private String other;
    private String datetime;

    public LocationClass() {
    }

    public LocationClass(String lat, String log, String area, String other, String datetime) {
        this.lat = lat;
        this.log = log;
        this.area = area;
        this.other = other;
        this.datetime = datetime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
