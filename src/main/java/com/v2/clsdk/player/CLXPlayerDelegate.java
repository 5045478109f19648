package com.v2.clsdk.player;

import com.cmmf.MediaPlayer.CMMFMediaPlayer;

/**
 * Told of the player's state, messages, video size and collected statistics.
 */
public interface CLXPlayerDelegate {
    void onPlayStateChanged(int state, int extraParam);

    void onPlayerVideoSize(CLXPlayerInterface player, int width, int height);

    void onPlayerDataCollection(CMMFMediaPlayer player, String name, String value);

    void onPlayMessage(int reason, int extraParam);
}
