package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * A page of a camera's cloud timeline: the events and recorded sections between two times, and whether more follow.
 */
public class GetTimelineDataListResult {
    private int code;
    private boolean hasMore;
    private long startTime;
    private long endTime;
    private List<EventInfo> events;
    private List<SectionInfo> sections;
    public int getCode() { return code; }
    public boolean isHasMore() { return hasMore; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public List<EventInfo> getEvents() { return events; }
    public List<SectionInfo> getSections() { return sections; }
}
