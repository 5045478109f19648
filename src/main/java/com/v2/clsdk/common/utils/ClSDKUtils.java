package com.v2.clsdk.common.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Small SDK helpers: request time stamps and this client's id.
 */
public class ClSDKUtils {
    /** Milliseconds since the epoch, as text. */
    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The client (terminal) id: the device's Android id, or "" when none is known. */
    public static String getTid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
