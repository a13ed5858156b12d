/*
 * Carries two arrays of Guard_detail and Employee entries, each behind a plain getter and setter;
 * either stays null if never set, so callers must check both.
 */
package com.dorderen.tmccoviguard.ResponsePackage;

import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Employee;
import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Guard_detail;

public class LoginResponsePojo {
    private Guard_detail[] guard_detail;

    private Employee[] employee;

    public Employee[] getEmployee() {
        return employee;
    }

    public void setEmployee(Employee[] employee) {
        this.employee = employee;
    }

    public Guard_detail[] getGuard_detail() {
        return guard_detail;
    }

    public void setGuard_detail(Guard_detail[] guard_detail) {
        this.guard_detail = guard_detail;
    }

    /**
     * Both arrays print as their type and identity hash, not their contents.
     */
    @Override
    public String toString() {
        return "ClassPojo [guard_detail = " + guard_detail + ", employee = " + employee + "]";
    }
}
