/*
 * Carries one registered patient of the patient list and assignment master replies: id, name,
 * contact number and age, all plain strings behind a getter and setter. The red spot and sealed
 * area screens show the name, contact and age and send the id; a field never set stays null.
 */
package com.dorderen.tmccoviguard.ResponsePackage.ResponseClass;

public class Patientlist {
    private String id;
    private String name;
    private String contact;
    private String age;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", name = " + name + ", contact = " + contact + ", age = " + age + "]";
    }
}
