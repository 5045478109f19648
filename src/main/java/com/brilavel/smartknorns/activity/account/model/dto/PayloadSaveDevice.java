/*
 * Payload bundling one device's info, its room and a remote-control template, plus two timestamp
 * strings. Each field is set independently, and nothing links the timestamps to the nested
 * objects.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

public class PayloadSaveDevice extends PayloadDTO {
    private String timestamp;
    private DeviceInfoDTO deviceInfo;
    private RoomDTO room;
    private RemoteControlDTO remoteDevice;
    private String remoteTimestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRemoteTimestamp() {
        return remoteTimestamp;
    }

    public void setRemoteTimestamp(String remoteTimestamp) {
        this.remoteTimestamp = remoteTimestamp;
    }

    public DeviceInfoDTO getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoDTO deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RoomDTO getRoom() {
        return room;
    }

    public void setRoom(RoomDTO roomDTO) {
        this.room = roomDTO;
    }

    public RemoteControlDTO getRemoteDevice() {
        return remoteDevice;
    }

    public void setRemoteDevice(RemoteControlDTO remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    /**
     * toString calls toString directly on deviceInfo, room and remoteDevice, so all three must be
     * non-null before this object is printed or logged; the two timestamp fields are not included
     * in the output.
     */
    @Override
    public String toString() {
        return "PayloadSaveDevice{" +
                "deviceInfo=" + deviceInfo.toString() +
                ", room=" + room.toString() +
                ", remoteDevice=" + remoteDevice.toString() +
                '}';
    }
}
