/*
 * Newer remote-control record holding a numeric id, a brand id, the controller MAC, a code name, a
 * custom flag and its key list. trans2RemoteControlCore turns it into a RemoteControlCore.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;

import java.util.List;

public class RemoteControlV2DTO {
    private int id; // 采集红外服务设备编号
    private int brandId;
    private String deviceMac; // 红外控制设备mac
    private String codeNum; // 红外控制设备名称 DeviceName
    private int isCustom;
    private List<DeviceCodeKeyDTO> deviceCodeKey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public List<DeviceCodeKeyDTO> getDeviceCodeKey() {
        return deviceCodeKey;
    }

    public void setDeviceCodeKey(List<DeviceCodeKeyDTO> deviceCodeKey) {
        this.deviceCodeKey = deviceCodeKey;
    }

    /**
     * Copies id as the device code id and copies brandId. isCustom maps to true only when it
     * equals 1, so 0 or 2 give false. The MAC keeps the text before the first '#': "AA:BB#2"
     * becomes "AA:BB", and a MAC without '#' is kept whole. deviceMac must be non-null, and
     * codeNum and the key list are not carried over.
     */
    public RemoteControlCore trans2RemoteControlCore() {
        RemoteControlCore core = new RemoteControlCore();
        core.setDeviceCodeId(id);
        core.setBrandId(brandId);
        core.setCustom(isCustom == 1);

        core.setSuperDeviceMac(deviceMac.split("#")[0]);

        return core;
    }
}
