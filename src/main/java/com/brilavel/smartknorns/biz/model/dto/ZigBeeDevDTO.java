/*
 * Plain holder for a ZigBee device's MAC, password, module name and long address, with one getter
 * and setter per field and no other logic.
 */
package com.brilavel.smartknorns.biz.model.dto;

public class ZigBeeDevDTO {

    private String deviceMac;
    private String devicePwd;
    private String moduleName;
    /**
     * Held as text and returned by getLongAddr exactly as set.
     */
    private String longAddr;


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

    public String getLongAddr() {
        return longAddr;
    }

    public void setLongAddr(String longAddr) {
        this.longAddr = longAddr;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

}
