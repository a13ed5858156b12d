package com.dorderen.tmccoviguard.ListnerPackage;

public interface RedSpotListner {
    void onSuccessRedSpot();
    void onNetworkRedSpot();
    void onFailureRedSpot();
}
