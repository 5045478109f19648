package com.brilavel.smartknorns.util.privarex

import com.v2.clsdk.model.TimelineEventInfo

import java.util.Comparator

/**
 * Orders cloud events newest first, by start time.
 */
class TimelineEventComparator : Comparator<TimelineEventInfo> {
    override fun compare(o1: TimelineEventInfo, o2: TimelineEventInfo): Int {
        return o2.startTime.compareTo(o1.startTime)
    }
}
