/*
 * Element type of the login reply's guard_detail array. Nothing in the app reads an entry, so the
 * class declares no fields and Gson skips whatever the reply carries under that key.
 */
package com.dorderen.tmccoviguard.ResponsePackage.ResponseClass;

public class Guard_detail {
}
