package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.APModeParam (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class APModeParam {
    public String servername;
    public int port;
    public String iv;
    public String key;
    public String deskey;
}
