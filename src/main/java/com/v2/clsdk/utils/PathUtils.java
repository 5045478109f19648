package com.v2.clsdk.utils;

public class PathUtils {
    public static String getDirectory() { return null; }
    public static String getBasePath() { return null; }
}
