package com.v3.clsdk.model;

/**
 * A camera came online: its id, LAN address and port, the time it said so and its channel.
 */
public class MessageOnline {
    private String deviceId;
    private String ip;
    private int port;
    private String timestamp;
    private String channelNo;
    public String getDeviceId() { return deviceId; }
    public String getIp() { return ip; }
    public int getPort() { return port; }
    public String getTimestamp() { return timestamp; }
    public String getChannelNo() { return channelNo; }
    public MessageOnline(String deviceId, String ip, int port, String timestamp, String channelNo) {
        this.deviceId = deviceId;
        this.ip = ip;
        this.port = port;
        this.timestamp = timestamp;
        this.channelNo = channelNo;
    }
}
