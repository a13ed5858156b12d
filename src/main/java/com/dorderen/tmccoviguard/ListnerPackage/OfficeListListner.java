/*
 * Success, network-problem and failure callbacks with no arguments.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface OfficeListListner {
    void onSuccessOfficeList();
    void onNetworkOfficeList();
    void onFailureOfficeList();
}
