/*
 * Builds the client description once in init and hands it out as strings or header maps. Until
 * init runs, every value is an empty string; the getters return whatever the last init stored.
 */
package com.v2.clsdk.common.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The client description (user agent and flow info) sent with every request and stream.
 */
public class FlowUtils {
    public static String mUserAgent = "";
    public static String mFlowInfo = "";
    private static String sFlowInfoDownload = "";

    public static void init(Context context, String platform, String locale, String extra) {
        String version = "";
        try {
            // If the package lookup throws, the version stays empty and init carries on.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // no version
        }
        mUserAgent = platform + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        // With platform "cam", version "1.2", locale "zh_CN" and no extra, this gives
        // "platform=cam&app=<package>&version=1.2&locale=zh_CN"; a non-empty extra is appended
        // after one more "&".
        mFlowInfo = "platform=" + platform + "&app=" + context.getPackageName() + "&version=" + version
                + "&locale=" + locale + (extra == null || extra.isEmpty() ? "" : "&" + extra);
        sFlowInfoDownload = mFlowInfo + "&type=download";
    }

    public static String getFlowInfo(Context context) {
        return mFlowInfo;
    }

    public static String getFlowInfoDownload(Context context) {
        return sFlowInfoDownload;
    }

    public static Map<String, String> getFlowInfoHeaders(Context context) {
        // A new map is made on each call, so callers may add headers without touching another
        // request's map.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", mUserAgent);
        headers.put("FlowInfo", mFlowInfo);
        return headers;
    }

    public static Map<String, String> getFlowInfoDownloadHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", mUserAgent);
        headers.put("FlowInfo", sFlowInfoDownload);
        return headers;
    }
}
