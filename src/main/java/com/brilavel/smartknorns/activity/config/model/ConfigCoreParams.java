package com.brilavel.smartknorns.activity.config.model;

import java.io.Serializable;

/**
 * The values a config method sends to the device: type, product id, user id, server connection
 * type and, in AP mode, the device's AP SSID.
 */
public class ConfigCoreParams implements Serializable {
    private int deviceType;
    private String productId;
    private String userId;
    private String connServerType;
    private String apSSID;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConnServerType() {
        return connServerType;
    }

    public void setConnServerType(String connServerType) {
        this.connServerType = connServerType;
    }

    public String getApSSID() {
        return apSSID;
    }

    public void setApSSID(String apSSID) {
        this.apSSID = apSSID;
    }
}
