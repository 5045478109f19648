/*
 * Simple XML binding of the alerts element; only scheduleNotSendAlerts is read, and non-strict
 * mode skips any other child.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The alert settings of a profile.
 */
@Root(name = "alerts", strict = false)
public class Alerts {
    @Element(name = "scheduleNotSendAlerts", required = false)
    private MotionDetectionSchedules scheduleNotSendAlerts;

    public MotionDetectionSchedules getScheduleNotSendAlerts() {
        return scheduleNotSendAlerts;
    }
}
