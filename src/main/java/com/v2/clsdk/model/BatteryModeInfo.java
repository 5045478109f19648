package com.v2.clsdk.model;

/**
 * A camera's battery mode: whether it is on and the battery value it reported.
 */
public class BatteryModeInfo {
    private String srcId;
    private boolean on;
    private int batteryValue;

    public BatteryModeInfo(String srcId, boolean on, int batteryValue) {
        this.srcId = srcId;
        this.on = on;
        this.batteryValue = batteryValue;
    }

    public String getSrcId() { return srcId; }
    public boolean isOn() { return on; }
    public int getBatteryValue() { return batteryValue; }
}
