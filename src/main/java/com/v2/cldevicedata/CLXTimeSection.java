package com.v2.cldevicedata;

/**
 * A timeline query window: its start, the interval it spans and, when given, its end.
 */
public class CLXTimeSection {
    private long startTime;
    private long endTime;
    private TimelineInterval interval;

    public CLXTimeSection(long startTime, TimelineInterval interval) {
        this.startTime = startTime;
        this.interval = interval;
    }

    public CLXTimeSection(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public TimelineInterval getInterval() { return interval; }
}
