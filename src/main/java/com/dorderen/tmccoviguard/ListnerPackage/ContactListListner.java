/*
 * Callback trio for one operation's outcome: success, network problem, or failure.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface ContactListListner {
    void onSuccessContactList();
    void onNetworkContactList();
    void onFailureContactList();
}
