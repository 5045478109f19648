/*
 * Simple XML bean for a motionDetectionSchedules element, holding an optional nested schedules
 * child and an optional int status; strict = false makes unknown elements or attributes in the
 * incoming XML get skipped instead of failing the read.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "motionDetectionSchedules", strict = false)
public class MotionDetectionSchedules extends BaseSettingAttribute{
    @Element(required=false)
    private MotionDetectionSchedulesValues schedules;
    
    @Element(required=false)
    private int status;

	public MotionDetectionSchedulesValues getSchedules() {
		return schedules;
	}

	public int getStatus() {
		return status;
	}

	public void setSchedules(MotionDetectionSchedulesValues schedules) {
		this.schedules = schedules;
	}

	public void setStatus(int status) {
		this.status = status;
	}

   
}
