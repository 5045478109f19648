package com.onenet.fullrelayjni;

/**
 * Stand-in for the native library class com.onenet.fullrelayjni.Mp4MuxProxy (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class Mp4MuxProxy {
    public static class AM_mp4mux_Get_Version {
    }
    public static class AM_mp4mux_proxy_Get_Version {
    }
    public static String AM_mp4mux_Get_Version() { return null; }
    public static String AM_mp4mux_proxy_Get_Version() { return null; }
}
