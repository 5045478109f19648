/*
 * Routes SDK log calls to android.util.Log behind one process-wide level that setLogLevel changes
 * and the getters read back. Verbose, debug, info and warning calls check only that the level is
 * above zero, so the level's value is not compared per call; error calls always log. Every message
 * passes through String.valueOf, so a null message prints as "null".
 */
package com.v2.clsdk.common;

import android.util.Log;

/**
 * The SDK's log: writes through android.util.Log when the level allows.
 */
public class CLLog {
    /**
     * Log.INFO is 4, so logging starts enabled; setting 0 or below silences everything but errors.
     */
    private static int sLogLevel = Log.INFO;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static int getPlayerLogLevel() {
        return sLogLevel;
    }

    public static boolean isSDKLogEnabled() {
        return sLogLevel > 0;
    }

    public static void vv(String tag, String msg) {
        if (isSDKLogEnabled()) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isSDKLogEnabled()) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable e) {
        if (isSDKLogEnabled()) Log.d(tag, String.valueOf(msg), e);
    }

    public static void i(String tag, String msg) {
        if (isSDKLogEnabled()) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable e) {
        if (isSDKLogEnabled()) Log.i(tag, String.valueOf(msg), e);
    }

    public static void w(String tag, String msg) {
        if (isSDKLogEnabled()) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable e) {
        if (isSDKLogEnabled()) Log.w(tag, String.valueOf(msg), e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    /**
     * Same output as i(tag, msg, e), with the throwable given before the message.
     */
    public static void info(String tag, Throwable e, String msg) {
        if (isSDKLogEnabled()) Log.i(tag, String.valueOf(msg), e);
    }
}
