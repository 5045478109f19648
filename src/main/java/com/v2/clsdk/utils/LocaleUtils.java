package com.v2.clsdk.utils;

public class LocaleUtils {
    public static void getLocale(boolean arg0) {  }
}
