/*
 * Payload carrying a room id and a device position, both kept as strings with plain accessors;
 * toString quotes both, so an unset field prints as the quoted word null.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

public class PayloadRemoveRoom extends PayloadDTO {
    private String roomId;
    private String devicePos;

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

    @Override
    public String toString() {
        return "PayloadRemoveRoom{" +
                "roomId='" + roomId + '\'' +
                ", devicePos='" + devicePos + '\'' +
                '}';
    }
}
