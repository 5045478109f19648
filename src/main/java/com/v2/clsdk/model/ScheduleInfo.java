package com.v2.clsdk.model;

public class ScheduleInfo {
    public void setStatus(boolean status) { this.status = status; }
    public void setValueId(int valueId) { this.valueId = valueId; }
    public void setRepeatType(int repeatType) { this.repeatType = repeatType; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    private int repeat;
    public void setRepeat(int repeat) { this.repeat = repeat; }
    private String status;
    public String getStatus() { return status; }
    private String valueId;
    public String getValueId() { return valueId; }
    private String activeStartTime;
    public String getActiveStartTime() { return activeStartTime; }
    private String activeEndTime;
    public String getActiveEndTime() { return activeEndTime; }
    private long startTime;
    public long getStartTime() { return startTime; }
    private long endTime;
    public long getEndTime() { return endTime; }
    private int repeatType;
    public int getRepeatType() { return repeatType; }
    private String utcRepeat;
    public String getUtcRepeat() { return utcRepeat; }
}
