package com.v2.clsdk.utils;

public class DeviceUtils {
    public static int getSdkVersion() { return 0; }
    public static String getDeviceId(android.content.Context arg0) { return null; }
}
