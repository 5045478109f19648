/*
 * Carries a code, a message and a device type list through plain setters and getters with no
 * checks; each field is null until set.
 */
package com.v2.clsdk.iot.result;

/**
 * The result of an IoT device request: code, message and the data it returned.
 */
public class IOTDeviceTypeListResult {
    private String code;
    public void setCode(String code) { this.code = code; }
    private String message;
    public void setMessage(String message) { this.message = message; }
    private java.util.List<com.v2.clsdk.iot.model.IOTDeviceType> deviceTypeList;
    public void setDeviceTypeList(java.util.List<com.v2.clsdk.iot.model.IOTDeviceType> deviceTypeList) { this.deviceTypeList = deviceTypeList; }
    public String getCode() { return code; }
    public String getMessage() { return message; }
    /**
     * Returns the same list object that was set, not a copy.
     */
    public java.util.List<com.v2.clsdk.iot.model.IOTDeviceType> getDeviceTypeList() { return deviceTypeList; }
}
