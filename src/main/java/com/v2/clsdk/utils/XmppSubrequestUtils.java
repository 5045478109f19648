package com.v2.clsdk.utils;

public class XmppSubrequestUtils {
    public static boolean isPtzRequest(int arg0) { return false; }
    public static boolean isLiveCountRequest(int arg0) { return false; }
}
