package com.v2.clsdk.utils;

import com.v2.clsdk.common.utils.DirectoryUtils;

/**
 * Where the SDK keeps its files: the app's files folder (ends with a separator).
 */
public class PathUtils {
    public static String getDirectory() {
        return DirectoryUtils.getAppFilesDir();
    }

    public static String getBasePath() {
        return DirectoryUtils.getAppFilesDir();
    }
}
