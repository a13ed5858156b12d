/*
 * Wraps one Hospitallist array behind a getter and setter; the getter returns the stored array
 * itself, which stays null until set.
 */
package com.dorderen.tmccoviguard.ResponsePackage;

import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Hospitallist;

public class HospitalListResponsePojo {
    private Hospitallist[] hospitallist;

    public Hospitallist[] getHospitallist ()
    {
        return hospitallist;
    }

    public void setHospitallist (Hospitallist[] hospitallist)
    {
        this.hospitallist = hospitallist;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [hospitallist = "+hospitallist+"]";
    }
}
