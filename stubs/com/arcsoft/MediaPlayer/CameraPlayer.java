package com.arcsoft.MediaPlayer;

/**
 * Stand-in for the native media player library class com.arcsoft.MediaPlayer.CameraPlayer (a
 * renderer-side .so that cannot be had here); it loads no library, plays nothing and answers
 * with defaults.
 */
public class CameraPlayer extends ArcMediaPlayer {
}
