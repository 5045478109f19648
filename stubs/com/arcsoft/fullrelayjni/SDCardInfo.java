package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.SDCardInfo (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class SDCardInfo {
    public static class SDCardUsage {
    public String totalsize;
    public String freesize;
    public String iswriting;
    }
}
