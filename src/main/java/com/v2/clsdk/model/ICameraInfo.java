package com.v2.clsdk.model;

/**
 * What every camera entry has: its id, name, online state and device status; a shared (public)
 * camera adds its share id.
 */
public abstract class ICameraInfo {
    private String srcId;
    private String name;
    private boolean online;
    private int deviceStatus;

    public String getSrcId() { return srcId; }
    public void setSrcId(String srcId) { this.srcId = srcId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public int getDeviceStatus() { return deviceStatus; }
    public void setDeviceStatus(int deviceStatus) { this.deviceStatus = deviceStatus; }

    public String getShareId() { return null; }

    public boolean isPublicCamera() { return false; }
}
