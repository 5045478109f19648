package com.v2.clsdk.utils;

public class ByteConverter {
    public static String bytesToString(byte[] arg0, int arg1, int arg2) { return null; }
    public static int bytesToLong(byte[] arg0) { return 0; }
}
