package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.TimelineDef (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class TimelineDef {
    public static class SectionInfo {
    public String llEndTime;
    public String szSectionId;
    public String llStartTime;
    }
    public static class EventInfo {
    public String szType;
    public String llEndTime;
    public String szEventId;
    public String szName;
    public String llStartTime;
    public String lStatus;
    public String szTag;
    public String thumbnailInfo;
    }
    public static class InTimeLineParam {
    public String szDeviveID;
    public String llStartTime;
    public String llEndTime;
    public String ulChannelID;
    public String llPageSize;
    public String llLastTime;
    }
    public static class OutTimeLineParam {
    public String szDeviveID;
    public String llStartTime;
    public String llEndTime;
    public String llPageSize;
    public String bHasMore;
    public String sectionInfo;
    public String szDownloadServer;
    public String eventInfo;
    }
}
