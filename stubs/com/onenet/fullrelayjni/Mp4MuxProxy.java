package com.onenet.fullrelayjni;

/**
 * Stand-in for the native MP4 muxer library class com.onenet.fullrelayjni.Mp4MuxProxy (a .so that
 * cannot be had here); it loads no library and only answers its version queries.
 */
public class Mp4MuxProxy {
    public static String AM_mp4mux_Get_Version() { return ""; }
    public static String AM_mp4mux_proxy_Get_Version() { return ""; }
}
