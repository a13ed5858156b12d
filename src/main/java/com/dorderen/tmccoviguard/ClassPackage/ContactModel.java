/*
 * One phone contact, name and number, as MainActivity reads it and insert_contact receives it.
 */
package com.dorderen.tmccoviguard.ClassPackage;

public class ContactModel {
    private String name;
    private String number;

    public ContactModel(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
