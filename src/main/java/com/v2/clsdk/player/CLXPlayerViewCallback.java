package com.v2.clsdk.player;

public interface CLXPlayerViewCallback {
    boolean isPlaySdCard();
    String getNextTimeList();
    boolean enableRetry();
    String getRecordingHandler();
}
