package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native relay library's timeline structures (com.arcsoft.fullrelayjni, a .so
 * that cannot be had here): the query and result records the SD card timeline calls fill.
 */
public class TimelineDef {
    public static class SectionInfo {
        public long llStartTime;
        public long llEndTime;
        public String szSectionId;
    }

    public static class EventInfo {
        public String szType;
        public long llStartTime;
        public long llEndTime;
        public String szEventId;
        public String szName;
        public int lStatus;
        public String szTag;
        public String[] thumbnailInfo;
    }

    public static class InTimeLineParam {
        public String szDeviveID;
        public long llStartTime;
        public long llEndTime;
        public long ulChannelID;
        public int llPageSize;
        public long llLastTime;
    }

    public static class OutTimeLineParam {
        public String szDeviveID;
        public long llStartTime;
        public long llEndTime;
        public int llPageSize;
        public boolean bHasMore;
        public SectionInfo[] sectionInfo;
        public EventInfo[] eventInfo;
        public String szDownloadServer;
    }
}
