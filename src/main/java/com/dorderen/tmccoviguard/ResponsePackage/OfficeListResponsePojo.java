/*
 * Wraps one Officelist array behind a getter and setter; the getter returns the stored array
 * itself, which stays null until set.
 */
package com.dorderen.tmccoviguard.ResponsePackage;

import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Officelist;

public class OfficeListResponsePojo {
    private Officelist[] officelist;

    public Officelist[] getOfficelist ()
    {
        return officelist;
    }

    public void setOfficelist (Officelist[] officelist)
    {
        this.officelist = officelist;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [officelist = "+officelist+"]";
    }
}
