package com.v2.clsdk.player;

/**
 * The player as its delegate sees it.
 */
public interface CLXPlayerInterface {
    int getPlayStatus();

    long getCurrentTime();
}
