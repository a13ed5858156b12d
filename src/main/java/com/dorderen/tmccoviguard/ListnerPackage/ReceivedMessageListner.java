package com.dorderen.tmccoviguard.ListnerPackage;

public interface ReceivedMessageListner {
    void onSuccessReceivedMessage();
    void onNetworkReceivedMessage();
    void onFailureReceivedMessage();
}
