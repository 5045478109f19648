/*
 * Works out the app's directory paths once and keeps them in static fields: native libraries,
 * private files, cache, downloads, pictures and the H5 cache. It also builds the paths of the ini
 * and certificate files kept in the files directory. init must be called with a Context before the
 * directory getters return anything but null, and only the first call takes effect. When external
 * storage is not mounted or its directories cannot be resolved, the download and cache paths fall
 * back to folders in the app's internal storage.
 */
package com.brilavel.smartknorns.commonutil.kcloseliutil;

import android.content.Context;
import android.os.Environment;

import com.v2.clsdk.dns.CLDNS;

import java.io.File;

public class ConfigFileManager {
    private static String AppLibDir;
    private static String AppFilesDir;
    private static String AppCacheDir;
    private static String AppExternalDownloadDir;

    private static String AppExternalCacheDir;
    private static String AppDownloadImageDir;
    private static String AppDownloadClipDir;
    private static String AppH5CacheDir;

    public static final String MV3PLUGIN_INI = "MV3Plugin.ini";
    public static final String ARCPLUGIN_INI = "ArcPlugin.ini";
    public static final String CA_CRT = "ca.crt";
    public static final String CLOUD_INI = "cloud.ini";

    /**
     * Guards init, so later calls keep the paths from the first call, even when they pass a
     * different Context.
     */
    private static boolean mInited;

    public static void init(Context context) {
        if (mInited) {
            return;
        }

        mInited = true;

        // Each directory field set in init ends with File.separator, so callers can append a file
        // name directly.
        AppLibDir = context.getApplicationInfo().nativeLibraryDir + File.separator;


        AppFilesDir = context.getFilesDir().getAbsolutePath() + File.separator;
        File file = new File(AppFilesDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        AppCacheDir = context.getCacheDir().getAbsolutePath() + File.separator;
        file = new File(AppCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Set whatever the storage state is: a folder named after the app inside the public
        // Downloads directory. It is not created here.
        AppDownloadClipDir
                = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator
                + SystemUtils.getAppName(context) + File.separator;

        // The external paths are used only when storage is mounted and all three external
        // directories resolve; getExternalFilesDir and getExternalCacheDir return null when
        // storage is unavailable.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)
                && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null
                && context.getExternalCacheDir() != null && Environment.getExternalStorageDirectory() != null) {

            AppExternalDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;


            AppExternalCacheDir = context.getExternalCacheDir().getAbsolutePath() + File.separator;

            AppDownloadImageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + Environment.DIRECTORY_PICTURES + File.separator;
        }
        else
        {
            // Fallback: downloads go to a Download folder inside the private files directory,
            // created if missing, and the external cache reuses the internal cache directory.
            file = new File(AppFilesDir, Environment.DIRECTORY_DOWNLOADS);
            if (!file.exists()) {
                file.mkdirs();
            }
            AppExternalDownloadDir = file.getAbsolutePath() + File.separator;
            AppExternalCacheDir = AppCacheDir;
            AppDownloadImageDir = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_PICTURES + File.separator;
        }

        //h5缓存目录
        AppH5CacheDir = "/data/data/"+context.getPackageName()+"/databases/cache/";
    }

    public static String getAppDownloadClipDir(){
        return AppDownloadClipDir;
    }

    /**
     * Needs no init and starts at the separator, giving /<app name>/Snapshot/. Unlike the video
     * and event paths below, it ends with a separator.
     */
    public static String getImageSnapshotDir(Context context) {
        return File.separator
                + SystemUtils.getAppName(context)  + File.separator
                    + "Snapshot" + File.separator;
    }

    public static String getRecordVideoDir(Context context) {
        return File.separator
                + SystemUtils.getAppName(context)  + File.separator
                + "Video";
    }

    public static String getEventVideoDir(Context context) {
        return File.separator
                + SystemUtils.getAppName(context)  + File.separator
                + "Event";
    }

    public static String getFilesDir() {
        return AppFilesDir;
    }

    public static String getCacheDir() {
        return AppCacheDir;
    }

    public static String getNativeLibDir() {
        return AppLibDir;
    }

    public static String getExternalDownloadDir() {
        return AppExternalDownloadDir;
    }

    public static String getExternalCacheDir() {
        return AppExternalCacheDir;
    }

    /**
     * Builds a path inside the files directory set by init. It does not check that the file
     * exists.
     */
    public static String getPlayerPluginIniFilePath() {
        return new File(AppFilesDir, MV3PLUGIN_INI).getAbsolutePath();
    }

    public static String getArcPluginIniFilePath() {
        return new File(AppFilesDir, ARCPLUGIN_INI).getAbsolutePath();
    }

    public static String getCloudIniFilePath() {
        return new File(AppFilesDir, CLOUD_INI).getAbsolutePath();
    }

    /**
     * Follows CLDNS.verifySsl(): when SSL verification is off, the result is null instead of the
     * ca.crt path.
     */
    public static String getCertFilePath() {
        return getCertFilePath(CLDNS.verifySsl());
    }

    public static String getCertFilePath(boolean verifySsl) {
        return verifySsl ? new File(AppFilesDir, CA_CRT).getAbsolutePath() : null;
    }

    /**
     * h5缓存目录
     */
    public static String getAppH5CacheDir() {
        return AppH5CacheDir;
    }

    /**
     * 返回Android存储图片的目录
     */
    public static String getDownloadImageDir() {
        return AppDownloadImageDir;
    }
}
