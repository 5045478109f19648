/*
 * Stores one remote-control device as a row of the afinal table named in @Table. Each row pairs a
 * device code id and a brand with the mac of its parent device, and also holds free-form extra
 * info plus custom and removal flags.
 */
package com.brilavel.smartknorns.remotecontrol.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * Remote Control Device Database table
 */
@Table(name = "norvoro_remote_control_v2")
public class RemoteControlDeviceModel {

    @Id(column = "id")
    private int id;
    private int deviceCodeId;
    /**
     * The parent device's mac string, kept exactly as given; nothing in this class parses it.
     */
    private String superDeviceMac;
    private int brand;
    private String extraInfo;
    private boolean isCustom;
    private boolean isRemove;
    @Transient
    private long serialVersionUID = 1L;

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceCodeId() {
        return deviceCodeId;
    }

    public void setDeviceCodeId(int deviceCodeId) {
        this.deviceCodeId = deviceCodeId;
    }

    public String getSuperDeviceMac() {
        return superDeviceMac;
    }

    public void setSuperDeviceMac(String superDeviceMac) {
        this.superDeviceMac = superDeviceMac;
    }


    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
