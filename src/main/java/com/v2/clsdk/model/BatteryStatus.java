package com.v2.clsdk.model;

/**
 * A camera's battery status, as it reported it.
 */
public class BatteryStatus {
    private String srcId;
    private String status;
    public String getSrcId() { return srcId; }
    public String getStatus() { return status; }
    public BatteryStatus(String srcId, String status) { this.srcId = srcId; this.status = status; }
}
