package com.cmmf.MediaPlayer;

import android.graphics.Bitmap;

/**
 * Stand-in for the native media player library class com.cmmf.MediaPlayer.CMMFMediaPlayer (a
 * renderer-side .so that cannot be had here); it loads no library, plays nothing and answers
 * with defaults.
 */
public class CMMFMediaPlayer {
    public static String getVersion() {
        return "";
    }

    public void setDataSource(String url) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void seekTo(long time) {
    }

    public void setVolume(float left, float right) {
    }

    public Bitmap captureFrame() {
        return null;
    }

    public long getCurrentPosition() {
        return 0;
    }
}
