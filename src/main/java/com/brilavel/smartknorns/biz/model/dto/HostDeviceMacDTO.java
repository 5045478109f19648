/*
 * Carries one device MAC string and has no other state or behavior.
 */
package com.brilavel.smartknorns.biz.model.dto;

public class HostDeviceMacDTO {
    private String deviceMac;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
}
