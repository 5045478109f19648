package com.v3.clsdk.model;

/**
 * A doorbell woke up: its id, LAN address and port, and when.
 */
public class MessageDoorbellActive {
    private String deviceId;
    private String ip;
    private int port;
    private String timestamp;
    public String getDeviceId() { return deviceId; }
    public String getIp() { return ip; }
    public int getPort() { return port; }
    public String getTimestamp() { return timestamp; }
    public MessageDoorbellActive(String deviceId, String ip, int port, String timestamp) {
        this.deviceId = deviceId;
        this.ip = ip;
        this.port = port;
        this.timestamp = timestamp;
    }
}
