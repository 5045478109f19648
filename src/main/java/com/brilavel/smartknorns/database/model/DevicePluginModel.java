/*
 * Plain FinalDb row with no logic: mac ties the plug-in to its device and pluginName is its label,
 * each returned as last set.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A plug-in (socket) of a kit device, stored by FinalDb.
 */
public class DevicePluginModel {
    /**
     * Key column; this class reads it but has no setter for it.
     */
    @Id(column = "id")
    private int id;
    private String mac;
    private String pluginName;

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
}
