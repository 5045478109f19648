package com.v2.clsdk.addcamera;

public class AddCameraResult {
    private int code;
    public int getCode() { return code; }
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    private String addByAnotherAccount;
    public String getAddByAnotherAccount() { return addByAnotherAccount; }
    public void setCode(int code) { this.code = code; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setAddByAnotherAccount(String addByAnotherAccount) { this.addByAnotherAccount = addByAnotherAccount; }
}
