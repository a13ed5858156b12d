/*
 * Wraps a ContactModel list; the constructor keeps the caller's list object and discards the empty
 * initial list, so later edits by the caller show through.
 */
package com.dorderen.tmccoviguard.RequestPojo;

import com.dorderen.tmccoviguard.ClassPackage.ContactModel;

import java.util.ArrayList;

public class ContactListRequestPojo {

    ArrayList<ContactModel> contactlist = new ArrayList<>();

    public ContactListRequestPojo(ArrayList<ContactModel> contactlist) {
        this.contactlist = contactlist;
    }
}
