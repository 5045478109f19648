package com.v2.clsdk.utils;

public class ByteConverter {
    public static void bytesToString(byte[] arg0, int arg1, int arg2) {  }
    public static void bytesToLong(byte[] arg0) {  }
}
