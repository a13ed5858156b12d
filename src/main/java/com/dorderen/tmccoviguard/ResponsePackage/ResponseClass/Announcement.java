/*
 * Carries one announcement as a mutable bean of seven string fields with plain getters and
 * setters, so any field that is never set stays null; nothing is validated, converted or
 * defaulted, and toString lists every field for logging or debugging.
 */
package com.dorderen.tmccoviguard.ResponsePackage.ResponseClass;

public class Announcement {

    /**
     * Every field is a String, including the id and the inserted timestamp, so callers must parse
     * them themselves if they need numbers or dates.
     */
    private String a_desc;
    private String a_office;
    private String a_id;
    private String a_title;
    private String inserted_BY;
    private String type;
    private String inserted_DT;
    public String getA_desc() {
        return a_desc;
    }

    public void setA_desc(String a_desc) {
        this.a_desc = a_desc;
    }

    public String getA_office() {
        return a_office;
    }

    public void setA_office(String a_office) {
        this.a_office = a_office;
    }

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getA_title() {
        return a_title;
    }

    public void setA_title(String a_title) {
        this.a_title = a_title;
    }

    public String getInserted_BY() {
        return inserted_BY;
    }

    public void setInserted_BY(String inserted_BY) {
        this.inserted_BY = inserted_BY;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInserted_DT() {
        return inserted_DT;
    }

    public void setInserted_DT(String inserted_DT) {
        this.inserted_DT = inserted_DT;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null in the output.
        return "ClassPojo [a_desc = " + a_desc + ", a_office = " + a_office + ", a_id = " + a_id + ", a_title = " + a_title + ", inserted_BY = " + inserted_BY + ", type = " + type + ", inserted_DT = " + inserted_DT + "]";
    }
}
