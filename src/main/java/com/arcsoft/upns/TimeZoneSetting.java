/*
 * Pairs a public time zone ID string with a public int offset, and has no logic.
 */
package com.arcsoft.upns;

public class TimeZoneSetting {
    public String strTimeZoneID;
    public int iTimeZoneOffset;
}
