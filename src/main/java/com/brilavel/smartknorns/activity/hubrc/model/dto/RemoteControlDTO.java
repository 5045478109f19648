/*
 * Holds the values one hub control request needs: the target device's MAC and password, device
 * type, RF id, encryption and brand ids, and the control code.
 * SuperRemoteControl.createRemoteControlDTO produces one for each command, and
 * HubRCServiceImpl.control sends it. It has getters and setters only and no validation, so any
 * field may be null.
 */
package com.brilavel.smartknorns.activity.hubrc.model.dto;

public class RemoteControlDTO {
    private String deviceMac;
    /**
     * Kept as set; only toString hides it, by printing *** in its place.
     */
    private String devicePwd;
    private String deviceType; //设备类型
    private String rfId;      //射频设备ID
    private String encryptType;
    private String brandTypeId;
    private String code;      //控制码

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRfId() {
        return rfId;
    }

    public void setRfId(String rfId) {
        this.rfId = rfId;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getBrandTypeId() {
        return brandTypeId;
    }

    public void setBrandTypeId(String brandTypeId) {
        this.brandTypeId = brandTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Fields are concatenated directly, so a null field prints as the text null, for example
     * deviceMac='null'; the password is always printed as *** whatever its value.
     */
    @Override
    public String toString() {
        // the password is masked so that logged DTOs do not expose it
        return "RemoteControlDTO{" +
                "deviceMac='" + deviceMac + '\'' +
                ", devicePwd='***'" +
                ", deviceType='" + deviceType + '\'' +
                ", rfId='" + rfId + '\'' +
                ", encryptType='" + encryptType + '\'' +
                ", brandTypeId='" + brandTypeId + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
