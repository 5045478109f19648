package com.v2.clhttpclient.api.model;

public class GetTimelineDataListResult {
    private boolean hasMore;
    public boolean isHasMore() { return hasMore; }
    private String startTime;
    public String getStartTime() { return startTime; }
    private String endTime;
    public String getEndTime() { return endTime; }
    private String code;
    public String getCode() { return code; }
    private String events;
    public String getEvents() { return events; }
    private String sections;
    public String getSections() { return sections; }
}
