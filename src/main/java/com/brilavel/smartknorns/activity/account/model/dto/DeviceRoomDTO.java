/*
 * Holds one device's place in one room as sent to the cloud. PayloadDeviceRoom fills it from
 * shortcuts, writing both positions as decimal strings.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * One device in one room DTO
 */
public class DeviceRoomDTO {
    /**
     * Taken from the shortcut's mac as given.
     */
    private String deviceMac;
    private String roomId;
    /**
     * In-room order as text, such as "3"; allDevicePos holds the order among all devices, also as
     * text.
     */
    private String devicePos;
    private String allDevicePos;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDevicePos() {
        return devicePos;
    }

    public void setDevicePos(String devicePos) {
        this.devicePos = devicePos;
    }

    public String getAllDevicePos() {
        return allDevicePos;
    }

    public void setAllDevicePos(String allDevicePos) {
        this.allDevicePos = allDevicePos;
    }

    @Override
    public String toString() {
        return "DeviceRoomDTO{" +
                "deviceMac='" + deviceMac + '\'' +
                ", roomId='" + roomId + '\'' +
                ", devicePos='" + devicePos + '\'' +
                ", allDevicePos='" + allDevicePos + '\'' +
                '}';
    }

}
