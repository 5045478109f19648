/*
 * Describes one recorded section by sectionId, startTime and endTime, plus a region. Unlike the
 * other models here, those first three fields have setters, so callers can build or adjust a
 * section; region stays read-only.
 */
package com.v2.clhttpclient.api.model;

public class SectionInfo {
    private long endTime;
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    private String sectionId;
    public String getSectionId() { return sectionId; }
    public void setSectionId(String sectionId) { this.sectionId = sectionId; }
    private long startTime;
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    private String region;
    public String getRegion() { return region; }
}
