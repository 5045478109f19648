/*
 * Carries the target device's MAC and the new name it should get.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * Payload that renames a device.
 */
public class PayloadModifyDeviceName extends PayloadDTO {
    private String deviceMac;
    private String name;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
