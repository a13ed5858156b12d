/*
 * Carries one signed-in employee as returned by the login reply: names, contact details, the
 * password, the login id and the username, each a plain string behind a getter and setter.
 * LoginActivity copies every one of them into SessionManager; a field never set stays null.
 */
package com.dorderen.tmccoviguard.ResponsePackage.ResponseClass;

public class Employee {
    private String fname;
    private String lname;
    private String mobileno;
    private String address;
    private String emailid;
    private String password;
    private String login_id;
    private String username;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "ClassPojo [fname = " + fname + ", lname = " + lname + ", mobileno = " + mobileno + ", address = " + address + ", emailid = " + emailid + ", login_id = " + login_id + ", username = " + username + "]";
    }
}
