package com.cmmf.MediaPlayer;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native media player library class com.cmmf.MediaPlayer.CMMFMediaPlayer (a
 * renderer-side .so that cannot be had here); it loads no library and renders nothing: it keeps
 * the source it is given, its position and whether it plays, and the players now playing.
 */
public class CMMFMediaPlayer {
    /** The players started and not stopped since. */
    public static final List<CMMFMediaPlayer> PLAYING = new CopyOnWriteArrayList<>();

    private String dataSource;
    private long position;

    public static String getVersion() {
        return "";
    }

    public void setDataSource(String url) {
        dataSource = url;
        position = 0;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void start() {
        if (!PLAYING.contains(this)) {
            PLAYING.add(this);
        }
    }

    public void stop() {
        PLAYING.remove(this);
    }

    public void seekTo(long time) {
        position = time;
    }

    public void setVolume(float left, float right) {
    }

    public Bitmap captureFrame() {
        return null;
    }

    public long getCurrentPosition() {
        return position;
    }
}
