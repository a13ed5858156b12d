/*
 * NetworkManager forwards its results here: either the response string or a network problem,
 * tagged with the RequestType of the request that produced it.
 */
package com.dorderen.tmccoviguard.ListnerPackage;

import com.dorderen.tmccoviguard.NetworkPackage.RequestManager;

public interface PresenterManagerListner {
    void onSuccessPresenterManager(String mResponse, RequestManager.RequestType requestType);
    void onNetworkPresenterManager(RequestManager.RequestType requestType);
}
