/*
 * Simple XML binding for a list of ScheduleValue entries; inline means each entry sits directly
 * under the parent element.
 */
package com.v2.settings.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * The schedules of a scheduled setting.
 */
public class MotionDetectionSchedulesValues {
    @ElementList(name = "values", inline = true, required = false)
    public List<ScheduleValue> values;

    public List<ScheduleValue> getValues() {
        return values;
    }
}
