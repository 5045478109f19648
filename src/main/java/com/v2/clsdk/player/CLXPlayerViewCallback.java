package com.v2.clsdk.player;

/**
 * What the player view asks its screen: whether the SD card is played, the next playback times,
 * whether to retry, and the recorder's mux handle.
 */
public interface CLXPlayerViewCallback {
    boolean isPlaySdCard();

    long[] getNextTimeList();

    boolean enableRetry();

    long getRecordingHandler();
}
