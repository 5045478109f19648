package com.v2.clhttpclient.api.model;

public class SectionInfo {
    private String endTime;
    public String getEndTime() { return endTime; }
    private String sectionId;
    public String getSectionId() { return sectionId; }
    private String startTime;
    public String getStartTime() { return startTime; }
    private String region;
    public String getRegion() { return region; }
}
