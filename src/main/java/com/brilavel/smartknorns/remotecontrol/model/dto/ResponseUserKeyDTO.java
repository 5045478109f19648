/*
 * Holds a user's device code record as received. It carries an id, an int custom flag, a code
 * number string, the device mac and a list of DeviceCodeKeyDTO keys. Nothing is converted or
 * defaulted, so a list that was never set reads as null.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.DeviceCodeKeyDTO;

import java.util.List;

public class ResponseUserKeyDTO{
    private int id;
    private int isCustom;
    private String codeNum;
    private String deviceMac;
    private List<DeviceCodeKeyDTO> deviceCodeKey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public List<DeviceCodeKeyDTO> getDeviceCodeKey() {
        return deviceCodeKey;
    }

    public void setDeviceCodeKey(List<DeviceCodeKeyDTO> deviceCodeKey) {
        this.deviceCodeKey = deviceCodeKey;
    }
}
