/*
 * Holds a save request's fields on top of PayloadDTO; each setter stores its argument and each
 * getter returns it unchanged, with no validation or conversion. Unset fields keep Java's
 * defaults: 0 for the ints and null for the strings and the button list.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;

/**
 * Request payload that saves (or replaces) a user device with its place in the lists and, for a remote control, its buttons.
 */
public class SaveUserDeviceDTO extends PayloadDTO {
    /**
     * An int, so it is 0 when no code set is given, unlike the String ids such as roomId.
     */
    private int deviceCodeId;
    private String deviceMac;
    private String deviceName;
    private String devicePwd;
    private int deviceType;
    /**
     * reqType, deviceType, allPos and roomPos are plain ints, and nothing here checks their range.
     */
    private int reqType;
    private int allPos;
    private String roomId;
    private int roomPos;
    /**
     * Null until set, like the other String fields.
     */
    private String removeDeviceMac;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter hands back that same
     * list, so changes made to it after setting show up here.
     */
    private java.util.List<UserButtonDTO> devCodeKeys;

    public int getDeviceCodeId() {
        return deviceCodeId;
    }

    public void setDeviceCodeId(int deviceCodeId) {
        this.deviceCodeId = deviceCodeId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public int getAllPos() {
        return allPos;
    }

    public void setAllPos(int allPos) {
        this.allPos = allPos;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getRoomPos() {
        return roomPos;
    }

    public void setRoomPos(int roomPos) {
        this.roomPos = roomPos;
    }

    public String getRemoveDeviceMac() {
        return removeDeviceMac;
    }

    public void setRemoveDeviceMac(String removeDeviceMac) {
        this.removeDeviceMac = removeDeviceMac;
    }

    public java.util.List<UserButtonDTO> getDevCodeKeys() {
        return devCodeKeys;
    }

    public void setDevCodeKeys(java.util.List<UserButtonDTO> devCodeKeys) {
        this.devCodeKeys = devCodeKeys;
    }
}
