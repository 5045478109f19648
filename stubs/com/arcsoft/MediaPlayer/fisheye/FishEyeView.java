package com.arcsoft.MediaPlayer.fisheye;

/**
 * Stand-in for the native media player library's fish-eye render view (a renderer-side .so that
 * cannot be had here); the fish-eye geometry classes only hold a reference to it.
 */
public class FishEyeView {
}
