/*
 * NetworkManager implements these callbacks, which deliver the raw response text or a network
 * problem, each tagged with the RequestType so one receiver can tell requests apart.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

import com.dorderen.tmccoviguard.NetworkPackage.RequestManager;

public interface NetworkManagerListner {
    void onSuccessNetworkManager(String mResponse, RequestManager.RequestType requestType);
    void onNetworkProblemManager(RequestManager.RequestType requestType);
}
