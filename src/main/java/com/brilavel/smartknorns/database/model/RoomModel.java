/*
 * Carries one room's row: a String roomId separate from the int primary key, the room's home, its
 * display order and type, and a stored device count. Setters store values as given without checks,
 * and no code here recomputes roomTotalDevice from actual devices.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * Row model for table norvoro_tb_room. roomId is a String key kept apart from the int database id.
 */
@Table(name = "norvoro_tb_room")
public class RoomModel {
    @Transient
    public Long serialVersionUID = 0l;
    @Id(column="id")
    private int id;
    private String roomId;
    private String name;
    private int roomLabelOrder;
    private int homeId;
    private int roomTotalDevice;
    /**
     * The accessors for this flag are named isRemove and setRemove, not getIsRemove.
     */
    private boolean isRemove;
    private int roomType;

    /**
     * @param isRemove the isRemove to set
     */
    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    /**
     * @return the isRemove
     */
    public boolean isRemove() {
        return isRemove;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getRoomId() {
        return roomId;
    }
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getRoomLabelOrder() {
        return roomLabelOrder;
    }
    public void setRoomLabelOrder(int roomLabelOrder) {
        this.roomLabelOrder = roomLabelOrder;
    }
    public int getHomeId() {
        return homeId;
    }
    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public void setRoomTotalDevice(int roomTotalDevice) {
        this.roomTotalDevice = roomTotalDevice;
    }
    public int getRoomTotalDevice() {
        return roomTotalDevice;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

}
