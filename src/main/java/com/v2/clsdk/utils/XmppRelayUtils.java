package com.v2.clsdk.utils;

public class XmppRelayUtils {
    public static boolean isRelayBoostSubrequest(int arg0) { return false; }
}
