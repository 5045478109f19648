package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A device whose binding to the account failed and is to be retried; flag tells which binding ("main").
 */
public class BindFailRecordModel {
    @Id(column = "id")
    private int id;
    private String mac;
    private String flag;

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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
