package com.v2.clsdk.utils;

public class DateTimeHelper {
    private java.util.TimeZone timeZone;
    public void setTimeZone(java.util.TimeZone timeZone) { this.timeZone = timeZone; }
}
