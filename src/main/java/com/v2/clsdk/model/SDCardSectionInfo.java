/*
 * Wraps a native SD-card timeline section, giving the source id and post value to the base
 * SectionInfo and reading the id and the start and end times from the wrapped record on each call.
 */
package com.v2.clsdk.model;

import com.arcsoft.fullrelayjni.TimelineDef;

/**
 * SDCard分片信息
 */
public class SDCardSectionInfo extends SectionInfo {
    private TimelineDef.SectionInfo sectionInfo;

    public SDCardSectionInfo(TimelineDef.SectionInfo info, long post, String srcId){
        super(srcId, post);
        sectionInfo = info;
    }

    @Override
    public long getEndTime() {
        return sectionInfo.llEndTime;
    }

    @Override
    public String getSectionId() {
        return sectionInfo.szSectionId;
    }

    @Override
    public long getStartTime() {
        return sectionInfo.llStartTime;
    }

}
