package com.v3.clsdk.model;

public class CLXMsgParam {
    private String channelNo;
    public String getChannelNo() { return channelNo; }
    private String deviceId;
    public String getDeviceId() { return deviceId; }
}
