/*
 * Payload carrying an array of DeviceInfoDTO entries, each able to save its own room link;
 * toString prints every entry through Arrays.toString.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import java.util.Arrays;

/**
 * All devices in one room DTO
 */
public class PayloadDevicesInRoom extends PayloadDTO {
    private DeviceInfoDTO[] deviceInfo;

    public DeviceInfoDTO[] getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoDTO[] deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String toString() {
        return "PayloadDevicesInRoom{" +
                "deviceInfo=" + Arrays.toString(deviceInfo) +
                '}';
    }
}
