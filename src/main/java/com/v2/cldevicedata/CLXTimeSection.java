package com.v2.cldevicedata;

public class CLXTimeSection {
    private int interval;
    public int getInterval() { return interval; }
    private String startTime;
    public String getStartTime() { return startTime; }
    private String endTime;
    public String getEndTime() { return endTime; }
}
