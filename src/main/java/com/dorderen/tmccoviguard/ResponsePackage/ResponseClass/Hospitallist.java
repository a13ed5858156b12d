/*
 * Carries one hospital or isolation centre of the hospital list reply: its id and its name, as
 * plain strings behind a getter and setter. PatientRegistrationFragment shows the name in its
 * spinner and sends the id.
 */
package com.dorderen.tmccoviguard.ResponsePackage.ResponseClass;

public class Hospitallist {
    private String hos_id;
    private String hos_name;

    public String getHos_id() {
        return hos_id;
    }

    public void setHos_id(String hos_id) {
        this.hos_id = hos_id;
    }

    public String getHos_name() {
        return hos_name;
    }

    public void setHos_name(String hos_name) {
        this.hos_name = hos_name;
    }

    @Override
    public String toString() {
        return "ClassPojo [hos_id = " + hos_id + ", hos_name = " + hos_name + "]";
    }
}
