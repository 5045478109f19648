package com.v2.clsdk.iot.result;

/**
 * The result of an IoT device request: code, message and the data it returned.
 */
public class IOTDeviceDatailResult {
    private com.v2.clsdk.iot.model.IOTDeviceDatailInfo deviceDatailInfo;
    public void setDeviceDatailInfo(com.v2.clsdk.iot.model.IOTDeviceDatailInfo deviceDatailInfo) { this.deviceDatailInfo = deviceDatailInfo; }
    private String message;
    public void setMessage(String message) { this.message = message; }
    private String code;
    public void setCode(String code) { this.code = code; }
    public com.v2.clsdk.iot.model.IOTDeviceDatailInfo getDeviceDatailInfo() { return deviceDatailInfo; }
    public String getMessage() { return message; }
    public String getCode() { return code; }
}
