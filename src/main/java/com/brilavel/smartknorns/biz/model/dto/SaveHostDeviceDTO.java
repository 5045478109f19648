/*
 * Groups a DeviceDTO with a home name and a device time-zone string. All three are plain nullable
 * references with getters and setters and no checks.
 */
package com.brilavel.smartknorns.biz.model.dto;

public class SaveHostDeviceDTO {
    private DeviceDTO device;
    private String homeName;
    private String deviceTimeZone;

    public void setDeviceTimeZone(String deviceTimeZone){
        this.deviceTimeZone = deviceTimeZone;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }


    public DeviceDTO getDevice() {
        return device;
    }

    public void setDevice(DeviceDTO device) {
        this.device = device;
    }

}
