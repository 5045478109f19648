/*
 * Keeps one home as a row: name, room count, host id, default sensor mac and default and removal
 * flags. Each member only reads or writes its field, so values stay exactly as the last setter
 * left them, null for Strings never set.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A home of the user, stored by FinalDb in table norvoro_tb_home.
 */
@Table(name = "norvoro_tb_home")
public class HomeModel {
    private String defaultSensorMac;
    private String hostId;
    @Id(column = "id")
    private int id;
    private String name;
    /**
     * Set by callers; nothing here counts rooms to derive it.
     */
    private int roomNum;
    /**
     * Read through isDefault() and written through setDefault(); false until set.
     */
    private boolean isDefault;
    private boolean isRemove;

    public String getDefaultSensorMac() {
        return defaultSensorMac;
    }

    public String getHostId() {
        return hostId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setDefaultSensorMac(String defaultSensorMac) {
        this.defaultSensorMac = defaultSensorMac;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }
}
