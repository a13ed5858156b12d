/*
 * Wraps a list of LocationInsertClass entries; the constructor keeps the caller's list object
 * itself, so later changes to that list show through.
 */
package com.dorderen.tmccoviguard.RequestPojo;

import com.dorderen.tmccoviguard.ClassPackage.LocationInsertClass;

import java.util.ArrayList;

public class LocationInsertRequestPojo {
    private ArrayList<LocationInsertClass> loclist;

    public LocationInsertRequestPojo(ArrayList<LocationInsertClass> loclist) {
        this.loclist = loclist;
    }
}
