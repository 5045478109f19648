package com.v2.clsdk.iot.result;

/**
 * The result of an IoT device request: code, message and the data it returned.
 */
public class IOTGetEventListResult {
    private String code;
    public void setCode(String code) { this.code = code; }
    private com.v2.clsdk.iot.model.IOTGetEventListInfo eventListInfo;
    public void setEventListInfo(com.v2.clsdk.iot.model.IOTGetEventListInfo eventListInfo) { this.eventListInfo = eventListInfo; }
    private String message;
    public void setMessage(String message) { this.message = message; }
    public String getCode() { return code; }
    public com.v2.clsdk.iot.model.IOTGetEventListInfo getEventListInfo() { return eventListInfo; }
    public String getMessage() { return message; }
}
