package com.clplayer.videoview;

/**
 * Stand-in for the native library class com.clplayer.videoview.CommonVideoView (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class CommonVideoView {
}
