/*
 * One schedule read from four optional attributes, start, end, type and repeat, all kept as raw
 * strings. Each is null when its attribute is absent, and the class has getters only.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;

/**
 * One schedule: start and end time, type and repeat days.
 */
public class ScheduleValue {
    @Attribute(name = "start", required = false)
    private String start;
    @Attribute(name = "end", required = false)
    private String end;
    @Attribute(name = "type", required = false)
    private String type;
    @Attribute(name = "repeat", required = false)
    private String repeat;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getType() {
        return type;
    }

    public String getRepeat() {
        return repeat;
    }
}
