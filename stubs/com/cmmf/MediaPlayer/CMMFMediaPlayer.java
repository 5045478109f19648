// Stand-in for the camera SDK's native media player (com.cmmf.MediaPlayer), which no registry serves: a plain
// player that keeps its position and volume but decodes nothing, so the camera screens and the SDK's player run.
package com.cmmf.MediaPlayer;

import android.graphics.Bitmap;

public class CMMFMediaPlayer {

    private String mDataSource;
    private long mPosition;
    private boolean mPlaying;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;

    public static String getVersion() {
        return "stand-in";
    }

    public void setDataSource(String url) {
        mDataSource = url;
        mPosition = 0;
    }

    public void start() {
        mPlaying = mDataSource != null;
    }

    public void stop() {
        mPlaying = false;
    }

    public void seekTo(long position) {
        mPosition = position;
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
    }

    /** No frame is ever decoded, so there is none to capture. */
    public Bitmap captureFrame() {
        return null;
    }

    public long getCurrentPosition() {
        return mPosition;
    }
}
