/*
 * Places one device in a room of a home as a table row, with the device's type and its position in
 * the room's list. The home is an int id while room and device ids are Strings, so each link is
 * matched by its own type.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A device placed in a room, stored by FinalDb in table norvoro_tb_room_device.
 */
@Table(name = "norvoro_tb_room_device")
public class RoomDeviceModel {
    private String deviceId;
    /**
     * Sort position; nothing here keeps it unique or gap-free among devices of one room.
     */
    private int deviceOrder;
    /**
     * An int code, stored as given.
     */
    private int deviceType;
    private int homeId;
    @Id(column = "id")
    private int id;
    private String roomId;
    private boolean isRemove;

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceOrder() {
        return deviceOrder;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getHomeId() {
        return homeId;
    }

    public int getId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceOrder(int deviceOrder) {
        this.deviceOrder = deviceOrder;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
