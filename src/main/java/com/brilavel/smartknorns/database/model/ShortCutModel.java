package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A home-page shortcut (older form, kept apart from ShortcutModel), stored by FinalDb.
 */
public class ShortCutModel {
    private String deviceMac;
    private String deviceTitle;
    private int icon;
    @Id(column = "id")
    private int id;
    private String isOn;
    private int isOnline;
    private String pluginMac;
    private String pluginType;
    private int relatedid;
    private String shortcutType;
    private String title;
    private int orderNo;

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceTitle() {
        return deviceTitle;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getIsOn() {
        return isOn;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getPluginMac() {
        return pluginMac;
    }

    public String getPluginType() {
        return pluginType;
    }

    public int getRelatedid() {
        return relatedid;
    }

    public String getShortcutType() {
        return shortcutType;
    }

    public String getTitle() {
        return title;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceTitle(String deviceTitle) {
        this.deviceTitle = deviceTitle;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setPluginMac(String pluginMac) {
        this.pluginMac = pluginMac;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public void setRelatedid(int relatedid) {
        this.relatedid = relatedid;
    }

    public void setShortcutType(String shortcutType) {
        this.shortcutType = shortcutType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
