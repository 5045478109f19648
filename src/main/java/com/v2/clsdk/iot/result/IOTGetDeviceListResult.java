/*
 * Carries a code, a message and a device list through plain setters and getters with no checks;
 * each field is null until set.
 */
package com.v2.clsdk.iot.result;

/**
 * The result of an IoT device request: code, message and the data it returned.
 */
public class IOTGetDeviceListResult {
    private String code;
    public void setCode(String code) { this.code = code; }
    private java.util.List<com.v2.clsdk.iot.model.IOTDeviceInfo> deviceInfoList;
    public void setDeviceInfoList(java.util.List<com.v2.clsdk.iot.model.IOTDeviceInfo> deviceInfoList) { this.deviceInfoList = deviceInfoList; }
    private String message;
    public void setMessage(String message) { this.message = message; }
    public String getCode() { return code; }
    /**
     * Returns the same list object that was set, so changes made through it show in this result.
     */
    public java.util.List<com.v2.clsdk.iot.model.IOTDeviceInfo> getDeviceInfoList() { return deviceInfoList; }
    public String getMessage() { return message; }
}
