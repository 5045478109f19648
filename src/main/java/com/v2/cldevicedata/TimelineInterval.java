package com.v2.cldevicedata;

/**
 * The span of a timeline query starting at its start time; Foward reads 24 hours forward.
 */
public enum TimelineInterval {
    Timeline_Interval_1H,
    Timeline_Interval_6H,
    Timeline_Interval_12H,
    Timeline_Interval_24H,
    Timeline_Interval_Foward,
    Timeline_Interval_48H,
    Timeline_Interval_7D,
}
