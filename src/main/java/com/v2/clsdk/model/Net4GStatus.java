package com.v2.clsdk.model;

/**
 * A camera's 4G network status, as it reported it.
 */
public class Net4GStatus {
    private String srcId;
    private String status;
    public String getSrcId() { return srcId; }
    public String getStatus() { return status; }
    public Net4GStatus(String srcId, String status) { this.srcId = srcId; this.status = status; }
}
