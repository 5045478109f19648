package com.arcsoft.MediaPlayer;

/**
 * Stand-in for the native media player library class com.arcsoft.MediaPlayer.ArcMediaPlayer (a
 * renderer-side .so that cannot be had here); it loads no library, plays nothing and answers
 * with defaults.
 */
public class ArcMediaPlayer {
    public interface OnPlayerMessageListener {
        void onPlayerMessage(ArcMediaPlayer player, int msg, int param1, int param2);
    }

    public static String getVersion() {
        return "";
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void stop() {
    }

    public void reset() {
    }

    public void release() {
    }
}
