/*
 * Plain mutable holder for one device's MAC, status string, encryption-type string and the list of
 * ZigBee node entries reported for it. Every field is read and written only through its getter and
 * setter, with no checks.
 */
package com.brilavel.smartknorns.home.model.dto;

import java.util.List;

public class DeviceStatusDTO {
    private String deviceEncyptType;
    private String deviceMac;
    private String deviceStatus;
    private List<ZigBeeNodeInfoDTO> zigbeeNodeInfo;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Returns the stored list reference itself, so a caller that edits the list changes this
     * object's contents too.
     */
    public List<ZigBeeNodeInfoDTO> getZigBeeNodeInfo() {
        return zigbeeNodeInfo;
    }

    public void setZigBeeNodeInfo(List<ZigBeeNodeInfoDTO> zigbeeNodeInfo) {
        this.zigbeeNodeInfo = zigbeeNodeInfo;
    }

    public String getDeviceEncyptType() {
        return deviceEncyptType;
    }

    public void setDeviceEncyptType(String deviceEncyptType) {
        this.deviceEncyptType = deviceEncyptType;
    }
}
