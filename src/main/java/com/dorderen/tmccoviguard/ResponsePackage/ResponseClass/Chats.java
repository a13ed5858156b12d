/*
 * Carries one complaint entry as a mutable bean of sixteen string fields, each with a plain getter
 * and setter and no validation, conversion or defaults. The fields come in inserted, modified and
 * deleted groups alongside the complaint text and the contact and place details. toString prints
 * all of them in declaration order.
 */
package com.dorderen.tmccoviguard.ResponsePackage.ResponseClass;

public class Chats {

    /**
     * The modify, deleted and inserted groups each pair a _DT, a _by and a _SI field; all are kept
     * as raw strings, so a value that is never set simply stays null.
     */
    private String modify_DT;
    private String deleted_DT;
    private String city;
    /**
     * Held as a String, so leading zeros or a plus sign survive unchanged.
     */
    private String mobile_no;
    private String deleted_SI;
    private String deleted_by;
    private String office;
    private String modify_by;
    /**
     * Stored as text like every other field; any numeric use needs parsing by the caller, which
     * fails on null or non-digit values.
     */
    private String comp_id;
    private String modify_SI;
    private String inserted_DT;
    /**
     * complaint and complaint_desc are separate values; setting one never touches the other.
     */
    private String complaint_desc;
    private String complaint;
    private String inserted_by;
    private String inserted_SI;
    /**
     * Set and read independently like the rest; nothing ties it to inserted_by or modify_by.
     */
    private String guard_name;

    public String getModify_DT() {
        return modify_DT;
    }

    public void setModify_DT(String modify_DT) {
        this.modify_DT = modify_DT;
    }

    public String getDeleted_DT() {
        return deleted_DT;
    }

    public void setDeleted_DT(String deleted_DT) {
        this.deleted_DT = deleted_DT;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getDeleted_SI() {
        return deleted_SI;
    }

    public void setDeleted_SI(String deleted_SI) {
        this.deleted_SI = deleted_SI;
    }

    public String getDeleted_by() {
        return deleted_by;
    }

    public void setDeleted_by(String deleted_by) {
        this.deleted_by = deleted_by;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getModify_by() {
        return modify_by;
    }

    public void setModify_by(String modify_by) {
        this.modify_by = modify_by;
    }

    public String getComp_id() {
        return comp_id;
    }

    public void setComp_id(String comp_id) {
        this.comp_id = comp_id;
    }

    public String getModify_SI() {
        return modify_SI;
    }

    public void setModify_SI(String modify_SI) {
        this.modify_SI = modify_SI;
    }

    public String getInserted_DT() {
        return inserted_DT;
    }

    public void setInserted_DT(String inserted_DT) {
        this.inserted_DT = inserted_DT;
    }

    public String getComplaint_desc() {
        return complaint_desc;
    }

    public void setComplaint_desc(String complaint_desc) {
        this.complaint_desc = complaint_desc;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getInserted_by() {
        return inserted_by;
    }

    public void setInserted_by(String inserted_by) {
        this.inserted_by = inserted_by;
    }

    public String getInserted_SI() {
        return inserted_SI;
    }

    public void setInserted_SI(String inserted_SI) {
        this.inserted_SI = inserted_SI;
    }

    public String getGuard_name() {
        return guard_name;
    }

    public void setGuard_name(String guard_name) {
        this.guard_name = guard_name;
    }

    @Override
    public String toString() {
        // Builds a single line of name = value pairs under a ClassPojo label rather than the class
        // name; null fields print as null.
        return "ClassPojo [modify_DT = " + modify_DT + ", deleted_DT = " + deleted_DT + ", city = " + city + ", mobile_no = " + mobile_no + ", deleted_SI = " + deleted_SI + ", deleted_by = " + deleted_by + ", office = " + office + ", modify_by = " + modify_by + ", comp_id = " + comp_id + ", modify_SI = " + modify_SI + ", inserted_DT = " + inserted_DT + ", complaint_desc = " + complaint_desc + ", complaint = " + complaint + ", inserted_by = " + inserted_by + ", inserted_SI = " + inserted_SI + ", guard_name = " + guard_name + "]";
    }
}
