package com.brilavel.smartknorns.activity.config.model;

/**
 * A gateway the user can pick to add a Zigbee device to.
 */
public class GatewayBean {
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

}
