package com.v2.cldevicedata;

public class TimelineInterval {
    public static class Timeline_Interval_Foward {
    }
    public static class Timeline_Interval_24H {
    }
    public static long Timeline_Interval_Foward;
}
