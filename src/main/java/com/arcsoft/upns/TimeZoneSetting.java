package com.arcsoft.upns;

public class TimeZoneSetting {
    public String strTimeZoneID;
    public String iTimeZoneOffset;
}
