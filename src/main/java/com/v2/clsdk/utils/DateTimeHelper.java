package com.v2.clsdk.utils;

/** The time zone that camera times are shown in (the camera's own, set by the screens). */
public class DateTimeHelper {
    private static java.util.TimeZone timeZone;
    public static void setTimeZone(java.util.TimeZone timeZone) { DateTimeHelper.timeZone = timeZone; }
}
