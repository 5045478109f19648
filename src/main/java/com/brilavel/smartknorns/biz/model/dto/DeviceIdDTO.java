package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request payload naming one device by its cloud id.
 */
public class DeviceIdDTO {
    private int deviceId;

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
