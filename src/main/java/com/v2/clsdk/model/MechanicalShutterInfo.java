package com.v2.clsdk.model;

/**
 * A camera's mechanical shutter state, as it reported it.
 */
public class MechanicalShutterInfo {
    private String srcId;
    private boolean closed;
    public String getSrcId() { return srcId; }
    public boolean isClosed() { return closed; }
    public MechanicalShutterInfo(String srcId, boolean closed) { this.srcId = srcId; this.closed = closed; }
}
