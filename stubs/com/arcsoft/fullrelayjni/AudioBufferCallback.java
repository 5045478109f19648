package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.AudioBufferCallback (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public interface AudioBufferCallback {
}
