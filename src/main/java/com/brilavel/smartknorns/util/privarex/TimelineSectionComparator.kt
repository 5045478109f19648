package com.brilavel.smartknorns.util.privarex

import com.v2.clsdk.model.TimelineSectionInfo

import java.util.Comparator

/**
 * Orders sections newest first, by start time; the playback seek walks them in that order.
 */
class TimelineSectionComparator : Comparator<TimelineSectionInfo> {
    override fun compare(o1: TimelineSectionInfo, o2: TimelineSectionInfo): Int {
        return o2.startTime.compareTo(o1.startTime)
    }
}
