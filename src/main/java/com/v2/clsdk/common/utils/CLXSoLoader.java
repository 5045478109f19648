package com.v2.clsdk.common.utils;

import com.v2.clsdk.common.CLLog;

/**
 * Loads the SDK's native libraries by name; a library that is absent is logged and skipped.
 */
public class CLXSoLoader {
    private static final String TAG = "CLXSoLoader";
    private static boolean sCustomSoLoader = false;

    public static void enableSoLoder(boolean isCustomSoLoader) {
        sCustomSoLoader = isCustomSoLoader;
    }

    public static void loadLibrary(String name) {
        String lib = name.endsWith(".so") ? name.substring(0, name.length() - 3) : name;
        try {
            System.loadLibrary(lib);
        } catch (Throwable e) {
            CLLog.info(TAG, e, "loadLibrary " + lib + " failed, custom=" + sCustomSoLoader);
        }
    }
}
