package com.arcsoft.p2p;

/**
 * Stand-in for the native library class com.arcsoft.p2p.TransSessionEvent (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class TransSessionEvent {
}
