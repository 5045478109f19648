/*
 * Describes one device-based scene trigger as plain fields with no checks: the device's ids and
 * addresses, an active time window, a repeat rule and an ordering value.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

public class DeviceTriggerDTO extends SuperTriggerDTO {
    private String triggerId;
    private String deviceMac;
    private String zigbeeLongAddr;
    /**
     * startTime and endTime are primitive longs, so unset bounds read as 0, and nothing here
     * requires startTime to come before endTime.
     */
    private long startTime;
    private long endTime;
    /**
     * A free-form String whose format is not checked here.
     */
    private String repeat;
    private String deviceType;
    /**
     * Primitive int, so it defaults to 0 when never set.
     */
    private int sequence;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getZigbeeLongAddr() {
        return zigbeeLongAddr;
    }

    public void setZigbeeLongAddr(String zigbeeLongAddr) {
        this.zigbeeLongAddr = zigbeeLongAddr;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
