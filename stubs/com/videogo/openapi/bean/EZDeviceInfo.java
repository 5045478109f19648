package com.videogo.openapi.bean;

/**
 * Stand-in for the Ys/EZ open camera SDK (com.videogo.openapi, a vendor SDK with native players that
 * cannot be had here): no cloud, no devices, no stream; calls answer with empty results.
 */
public class EZDeviceInfo {
    private String deviceSerial;
    private String deviceName;
    private int cameraNum;
    private boolean supportPTZ;

    public String getDeviceSerial() { return deviceSerial; }
    public String getDeviceName() { return deviceName; }
    public int getCameraNum() { return cameraNum; }
    public boolean isSupportPTZ() { return supportPTZ; }
}
