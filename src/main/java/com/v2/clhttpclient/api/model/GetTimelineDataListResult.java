package com.v2.clhttpclient.api.model;

public class GetTimelineDataListResult {
    private boolean hasMore;
    public boolean isHasMore() { return hasMore; }
    private long startTime;
    public long getStartTime() { return startTime; }
    private long endTime;
    public long getEndTime() { return endTime; }
    private int code;
    public int getCode() { return code; }
    private String events;
    public String getEvents() { return events; }
    private String sections;
    public String getSections() { return sections; }
}
