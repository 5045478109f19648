/*
 * Simple XML bean for the eight optional attributes of one value element: start and end times,
 * active start and end times, repeat, repeatType, status and valueId. Each attribute maps to a
 * String field with a plain getter and setter, and an attribute absent from the XML leaves its
 * field null.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;

/**
 * Values stay as the raw attribute strings, with no parsing or checking here, so turning times,
 * repeat settings or status into other types is left to whoever reads them.
 */
public class Value{
    @Attribute(name="activeEndTime",required=false)
	private String activeEndTime;
    @Attribute(name="activeStartTime",required=false)
    private String activeStartTime;
    @Attribute(name="endTime",required=false)
    private String endTime;
    @Attribute(name="repeat",required=false)
    private String repeat;
    @Attribute(name="repeatType",required=false)
    private String repeatType;
    @Attribute(name="startTime",required=false)
    private String startTime;
    @Attribute(name="status",required=false)
    private String status;
    @Attribute(name="valueId",required=false)
    private String valueId;

	public String getActiveEndTime() {
		return activeEndTime;
	}

	public String getActiveStartTime() {
		return activeStartTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getRepeat() {
		return repeat;
	}

	public String getRepeatType() {
		return repeatType;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public String getValueId() {
		return valueId;
	}

	public void setActiveEndTime(String activeEndTime) {
		this.activeEndTime = activeEndTime;
	}

	public void setActiveStartTime(String activeStartTime) {
		this.activeStartTime = activeStartTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public void setRepeatType(String repeatType) {
		this.repeatType = repeatType;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setValueId(String valueId) {
		this.valueId = valueId;
	}


}
