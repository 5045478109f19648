package com.arcsoft.esd;

/**
 * Stand-in for the native camera-service library's JNI class com.arcsoft.esd.LeCam (a .so that
 * cannot be had here); it loads no library and answers every call with "no result".
 */
public class LeCam {
    public static Ret_PrivateShareList GetPrivateShareList(String token, String deviceId) { return null; }
    public static Ret_ShareDevice DevicePrivateShareBatch(String token, String deviceId, String users, String extra) { return null; }
    public static int DeviceShareCancel(String token, String deviceId, String shareId, int type) { return -1; }
}
