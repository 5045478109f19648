/*
 * Holds two strings, a device MAC and a device password, through plain getters and setters with no
 * checks.
 */
package com.brilavel.smartknorns.biz.model.dto;

public class RemoveZigBeeDTO {
    private String deviceMac;
    private String devicePwd;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }
}
