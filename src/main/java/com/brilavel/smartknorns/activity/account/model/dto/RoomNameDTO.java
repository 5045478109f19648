/*
 * Pairs a room's id with its display name.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * A room's id and name.
 */
public class RoomNameDTO {
    private String roomId;
    private String roomName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
