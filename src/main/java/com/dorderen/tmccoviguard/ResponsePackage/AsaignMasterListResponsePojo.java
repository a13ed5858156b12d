/*
 * Carries a success string and two arrays of Locationlist and Patientlist entries, each behind a
 * plain getter and setter; no field is initialized, so an array never set stays null and callers
 * must check before iterating.
 */
package com.dorderen.tmccoviguard.ResponsePackage;

import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Locationlist;
import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Patientlist;

public class AsaignMasterListResponsePojo {
    private Locationlist[] locationlist;

    private String success;

    private Patientlist[] patientlist;

    public Locationlist[] getLocationlist ()
    {
        return locationlist;
    }

    public void setLocationlist (Locationlist[] locationlist)
    {
        this.locationlist = locationlist;
    }

    public String getSuccess ()
    {
        return success;
    }

    public void setSuccess (String success)
    {
        this.success = success;
    }

    public Patientlist[] getPatientlist ()
    {
        return patientlist;
    }

    public void setPatientlist (Patientlist[] patientlist)
    {
        this.patientlist = patientlist;
    }

    /**
     * Arrays are joined into the text directly, so the output shows each array's type and identity
     * hash rather than its entries, under the fixed label ClassPojo.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [locationlist = "+locationlist+", success = "+success+", patientlist = "+patientlist+"]";
    }
}
