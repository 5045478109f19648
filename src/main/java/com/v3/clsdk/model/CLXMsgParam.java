package com.v3.clsdk.model;

/**
 * Where an XMPP message goes: the device id and, for a multi-channel device, the channel.
 */
public class CLXMsgParam {
    private String deviceId;
    private String channelNo;

    public CLXMsgParam(String deviceId) {
        this.deviceId = deviceId;
    }

    public CLXMsgParam(String deviceId, String channelNo) {
        this.deviceId = deviceId;
        this.channelNo = channelNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannelNo() {
        return channelNo;
    }
}
