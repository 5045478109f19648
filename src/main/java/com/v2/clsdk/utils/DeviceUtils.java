package com.v2.clsdk.utils;

import android.content.Context;
import android.os.Build;

import com.v2.clsdk.common.utils.ClSDKUtils;

/**
 * The phone's Android version and its client id.
 */
public class DeviceUtils {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceId(Context context) {
        return ClSDKUtils.getTid(context);
    }
}
