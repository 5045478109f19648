package com.v3.clsdk.p2p;

public class ConfigMessage {
    public static class PushStubStatus {
    public void parse(byte[] arg0) {  }
    private String status;
    public String getStatus() { return status; }
    }
    public static class PushCameraTime {
    public void parse(byte[] arg0) {  }
    private String timestamp;
    public String getTimestamp() { return timestamp; }
    }
}
