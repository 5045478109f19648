/*
 * Mutable holder for one device as exchanged with the server. It groups identity (id, MAC, name,
 * type), Wi-Fi and password strings, a state code, a default flag, a status snapshot and two kinds
 * of remote-control payload. HomeRoomDeviceDTO reads it when saving a room device locally: the
 * type string is parsed as an integer, and the two remote-control getters decide which
 * remote-control data gets stored.
 */
package com.brilavel.smartknorns.biz.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlV2DTO;

public class DeviceDTO {
    private String devicename;
    private String devicemac;
    /**
     * Must hold a decimal integer string whenever the owning HomeRoomDeviceDTO is saved, because
     * saveRoomDevice2Local passes it to Integer.parseInt, which throws NumberFormatException on
     * null or non-numeric text.
     */
    private String devtype;
    private Integer id;
    private String wifiinfo;
    private String devpassswd;
    private int state;
    private Boolean isDefault;
    private DeviceStatusInfoDTO statusInfo;
    /**
     * Checked first by HomeRoomDeviceDTO.save2Local, and saved only when the shortcut built from
     * this device is a CloudShortCutRemoteControlV2; otherwise remoteDevice is tried.
     */
    private RemoteControlV2DTO remoteControl;
    private RemoteControlDTO remoteDevice;
    private String encodeType;
    private String groupMac;

    /**
     * Unboxes the Integer field, so it throws NullPointerException if setId was never called or
     * was given null.
     */
    public int getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDevicemac() {
        return devicemac;
    }

    public void setDevicemac(String devicemac) {
        this.devicemac = devicemac;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevpassswd() {
        return devpassswd;
    }

    public void setDevpassswd(String devpassswd) {
        this.devpassswd = devpassswd;
    }

    public String getDevtype() {
        return devtype;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }


    public String getWifiinfo() {
        return wifiinfo;
    }

    public void setWifiinfo(String wifiinfo) {
        this.wifiinfo = wifiinfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the wrapper as stored, so the result is null until setDefault is called; unbox only
     * after a null check.
     */
    public Boolean isDefault() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public DeviceStatusInfoDTO getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(DeviceStatusInfoDTO statusInfo) {
        this.statusInfo = statusInfo;
    }

    public RemoteControlV2DTO getRemoteControl() {
        return remoteControl;
    }

    public void setRemoteControl(RemoteControlV2DTO remoteControl) {
        this.remoteControl = remoteControl;
    }

    public RemoteControlDTO getRemoteDevice() {
        return remoteDevice;
    }

    public void setRemoteDevice(RemoteControlDTO remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public String getGroupMac() {
        return groupMac;
    }

    public void setGroupMac(String groupMac) {
        this.groupMac = groupMac;
    }
}
