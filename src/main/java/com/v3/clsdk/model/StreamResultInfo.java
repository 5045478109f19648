package com.v3.clsdk.model;

/**
 * The relay address the service assigned to a camera stream: the camera, the stream it is for,
 * the session and the service's answer (JSON).
 */
public class StreamResultInfo {
    private final String deviceId;
    private final String shareId;
    private final String sessionId;
    private final String result;

    public StreamResultInfo(String deviceId, String shareId, String sessionId, String result) {
        this.deviceId = deviceId;
        this.shareId = shareId;
        this.sessionId = sessionId;
        this.result = result;
    }

    public String getDeviceId() { return deviceId; }
    /** The stream the relay is for. */
    public String getShareId() { return shareId; }
    public String getSessionId() { return sessionId; }
    public String getResult() { return result; }
}
