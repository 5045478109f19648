package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * Payload that removes a device, or one remote control on it.
 */
public class PayloadRemoveDevice extends PayloadDTO {
    private String deviceMac;
    private String rcid;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getRcid() {
        return rcid;
    }

    public void setRcid(String rcid) {
        this.rcid = rcid;
    }
}
