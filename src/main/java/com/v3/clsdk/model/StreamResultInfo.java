package com.v3.clsdk.model;

public class StreamResultInfo {
    private String result;
    public String getResult() { return result; }
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    private String shareId;
    public String getShareId() { return shareId; }
}
