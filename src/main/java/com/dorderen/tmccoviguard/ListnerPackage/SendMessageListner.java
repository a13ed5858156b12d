package com.dorderen.tmccoviguard.ListnerPackage;

public interface SendMessageListner {
    void onSuccessSendMessage(String value);
    void onNetworkSendMessage();
    void onFailureSendMessage();
}
