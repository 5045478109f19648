package com.arcsoft.MediaPlayer.fisheye;

/**
 * Stand-in for the native library class com.arcsoft.MediaPlayer.fisheye.FishEyeView (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class FishEyeView {
}
