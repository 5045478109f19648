package com.v2.clsdk.iot.result;

public class IOTGetEventListResult {
    private String code;
    public void setCode(String code) { this.code = code; }
    private com.v2.clsdk.iot.model.IOTGetEventListInfo eventListInfo;
    public void setEventListInfo(com.v2.clsdk.iot.model.IOTGetEventListInfo eventListInfo) { this.eventListInfo = eventListInfo; }
    private String message;
    public void setMessage(String message) { this.message = message; }
}
