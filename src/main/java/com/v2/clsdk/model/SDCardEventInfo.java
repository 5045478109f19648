/*
 * Wraps a native timeline event recorded on an SD card, passing its type, source id and post value
 * to the base EventInfo. Times, id, name, status and tag are read straight from the wrapped record
 * on each call.
 */
package com.v2.clsdk.model;

import com.arcsoft.fullrelayjni.TimelineDef;

/**
 * SDCard事件信息
 */
public class SDCardEventInfo extends EventInfo {
    private TimelineDef.EventInfo eventInfo;

    public SDCardEventInfo(TimelineDef.EventInfo info, long post, String srcId){
        super(info.szType, srcId, post);
        eventInfo = info;
    }

    @Override
    public long getEndTime() {
        return eventInfo.llEndTime;
    }

    @Override
    public String getEventId() {
        return eventInfo.szEventId;
    }

    @Override
    public String getName() {
        return eventInfo.szName;
    }

    @Override
    public long getStartTime() {
        return eventInfo.llStartTime;
    }

    /**
     * 事件状态
     * @return
     */
    public int getStatus() {
        return eventInfo.lStatus;
    }

    @Override
    public String getTag() {
        return eventInfo.szTag;
    }

    /**
     * 此事件关联的缩略图数量
     * @return
     */
    @Override
    public int getThumbnailCount() {
        // A missing thumbnail array counts as one thumbnail, so the result is 1 in that case and 0
        // only for an empty array.
        return eventInfo.thumbnailInfo == null ? 1 : eventInfo.thumbnailInfo.length;
    }

}
