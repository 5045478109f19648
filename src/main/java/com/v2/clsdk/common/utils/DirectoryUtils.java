package com.v2.clsdk.common.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's private files folder, where the SDK keeps its server and plugin files.
 */
public class DirectoryUtils {
    private static String sAppFilesDir = "";

    public static void init(Context context) {
        File dir = context.getFilesDir();
        if (dir != null) {
            sAppFilesDir = dir.getAbsolutePath() + File.separator;
        }
    }

    /** Ends with a separator, so callers append file names directly. */
    public static String getAppFilesDir() {
        return sAppFilesDir;
    }
}
