package com.v2.clsdk.model;

/**
 * A customized message a camera sent: its id and the decoded text.
 */
public class CustomizedMessageInfo {
    private String srcId;
    private String message;
    public String getSrcId() { return srcId; }
    public String getMessage() { return message; }
    public CustomizedMessageInfo(String srcId, String message) { this.srcId = srcId; this.message = message; }
}
