/*
 * Carries one device's firmware state, read through getters. Only updateFlag has a setter, so
 * every other field keeps the value it was given when the object was built. Fields that were never
 * given a value stay null or false.
 */
package com.brilavel.smartknorns.biz.bean;

/**
 * Firmware version state of a device: current and newest versions, update notes and flag.
 */
public class DeviceVersionBean {
    private String curHardVer;
    private String curSoftVer;
    private String devType;
    private String mac;
    private String newSoftVer;
    private String subType;
    private String updateContent;
    /**
     * Kept as a string rather than a boolean; nothing here checks what values it may hold.
     */
    private String updateFlag;
    private boolean auth;
    private boolean online;

    public String getCurHardVer() {
        return curHardVer;
    }

    public String getCurSoftVer() {
        return curSoftVer;
    }

    public String getDevType() {
        return devType;
    }

    public String getMac() {
        return mac;
    }

    public String getNewSoftVer() {
        return newSoftVer;
    }

    public String getSubType() {
        return subType;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * The one mutator, letting the update flag change after the object is built.
     */
    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }
}
