/*
 * Wraps one Patientlist array behind a getter and setter; the getter returns the stored array
 * itself, which stays null until set.
 */
package com.dorderen.tmccoviguard.ResponsePackage;

import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Patientlist;

public class PatientListResponsePojo {
    private Patientlist[] patientlist;

    public Patientlist[] getPatientlist ()
    {
        return patientlist;
    }

    public void setPatientlist (Patientlist[] patientlist)
    {
        this.patientlist = patientlist;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [patientlist = "+patientlist+"]";
    }
}
