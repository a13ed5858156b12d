/*
 * Has no fields, so every instance is an empty request with nothing to set.
 */
package com.dorderen.tmccoviguard.RequestPojo;

public class HospitalListRequestPojo {


    public HospitalListRequestPojo() {

    }
}
