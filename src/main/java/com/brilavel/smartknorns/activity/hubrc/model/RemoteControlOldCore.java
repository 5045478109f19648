/*
 * Plain state on top of CommonDeviceCore, which receives the device's static description. No
 * setter checks or converts its value, so whatever a caller stores is read back unchanged.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.model.CommonDeviceCore;

/**
 * Core of an old hub remote control (an IR or RF module's remote, stored in the local
 * remote-control table): the device it hangs on and how it is known there.
 */
public class RemoteControlOldCore extends CommonDeviceCore {
    /**
     * All string fields stay null until they are set.
     */
    private String brand;
    private String brandType;
    /**
     * The port stays 0 until it is set.
     */
    private int port;
    private String rcInfoName;
    private String rcId;
    private String superDeviceMac;
    private String rcType;
    private String extraInfo;
    /**
     * The array is stored and returned as the same object, not copied, so changes made through
     * either reference are shared.
     */
    private RemoteControlButtonDTO[] buttons;

    public RemoteControlOldCore(IDeviceStatic deviceStatic) {
        // The static description is passed straight to CommonDeviceCore, which keeps it.
        super(deviceStatic);
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getRcInfoName() {
        return rcInfoName;
    }

    public void setRcInfoName(String rcInfoName) {
        this.rcInfoName = rcInfoName;
    }

    public String getRcId() {
        return rcId;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }

    public String getSuperDeviceMac() {
        return superDeviceMac;
    }

    public void setSuperDeviceMac(String superDeviceMac) {
        this.superDeviceMac = superDeviceMac;
    }

    public String getRcType() {
        return rcType;
    }

    public void setRcType(String rcType) {
        this.rcType = rcType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public RemoteControlButtonDTO[] getButtons() {
        return buttons;
    }

    public void setButtons(RemoteControlButtonDTO[] buttons) {
        this.buttons = buttons;
    }
}
