package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;

/**
 * One recorded stretch on the SD card, start and end in milliseconds.
 */
public class SDCardRecordDuration {
    @Attribute(name = "startTime", required = false)
    private long startTime;
    @Attribute(name = "endTime", required = false)
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
