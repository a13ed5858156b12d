/*
 * Three parameterless callbacks for success, network problem and failure.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

public interface NotificationListListner {
    void onSuccessNotificationList();
    void onNetworkNotificationList();
    void onFailureNotificationList();
}
