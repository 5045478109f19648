package com.v2.clsdk.iot.result;

public class IOTGetDeviceListResult {
    private String code;
    public void setCode(String code) { this.code = code; }
    private java.util.List<com.v2.clsdk.iot.model.IOTDeviceInfo[]> deviceInfoList;
    public void setDeviceInfoList(java.util.List<com.v2.clsdk.iot.model.IOTDeviceInfo[]> deviceInfoList) { this.deviceInfoList = deviceInfoList; }
    private String message;
    public void setMessage(String message) { this.message = message; }
}
