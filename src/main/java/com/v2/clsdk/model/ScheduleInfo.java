package com.v2.clsdk.model;

/**
 * One schedule of a camera setting: on or off, its value id, the repeat days and type, the times
 * it starts and ends and the period it is active.
 */
public class ScheduleInfo {
    private boolean status;
    private int valueId;
    private int repeat;
    private int repeatType;
    private String startTime;
    private String endTime;
    private String activeStartTime;
    private String activeEndTime;
    private String utcRepeat;

    public ScheduleInfo() {
    }

    /** A schedule of the given camera; its times are in the camera's time zone. */
    public ScheduleInfo(android.content.Context context, CameraInfo cameraInfo) {
        this.timeZone = cameraInfo != null ? cameraInfo.getTimeZone(context) : java.util.TimeZone.getDefault();
    }

    private java.util.TimeZone timeZone;

    public java.util.TimeZone getTimeZone() { return timeZone; }

    public boolean getStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public int getValueId() { return valueId; }
    public void setValueId(int valueId) { this.valueId = valueId; }
    public int getRepeat() { return repeat; }
    public void setRepeat(int repeat) { this.repeat = repeat; }
    public int getRepeatType() { return repeatType; }
    public void setRepeatType(int repeatType) { this.repeatType = repeatType; }
    /** Start and end are seconds since the epoch, as text. */
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getActiveStartTime() { return activeStartTime; }
    public void setActiveStartTime(String activeStartTime) { this.activeStartTime = activeStartTime; }
    public String getActiveEndTime() { return activeEndTime; }
    public void setActiveEndTime(String activeEndTime) { this.activeEndTime = activeEndTime; }
    public String getUtcRepeat() { return utcRepeat; }
    public void setUtcRepeat(String utcRepeat) { this.utcRepeat = utcRepeat; }
}
