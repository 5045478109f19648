package com.v2.clsdk.common.utils;

/**
 * The time helpers under the name the screens import; the work is done by
 * com.v2.clsdk.utils.TimeZoneUtils.
 */
public class TimeZoneUtils {
    public static String millisecondToTimeString(long millisecond, boolean incHundreds) {
        return com.v2.clsdk.utils.TimeZoneUtils.millisecondToTimeString(millisecond, incHundreds);
    }
}
