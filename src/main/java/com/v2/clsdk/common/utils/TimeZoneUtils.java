package com.v2.clsdk.common.utils;

/**
 * The time-zone helpers under the name the screens import; they live in com.v2.clsdk.utils.TimeZoneUtils.
 */
public class TimeZoneUtils extends com.v2.clsdk.utils.TimeZoneUtils {
}
