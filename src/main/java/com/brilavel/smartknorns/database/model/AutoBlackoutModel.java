package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Auto power-off setting of one plug: isAuto is "y" when it is on.
 */
public class AutoBlackoutModel {
    @Id(column = "id")
    private int id;
    private String mac;
    private String isAuto;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }
}
