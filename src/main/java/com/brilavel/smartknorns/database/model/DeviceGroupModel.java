/*
 * Database row for a group of lights controlled together, with a title, member MACs, a password, a
 * status and a version number. FinalDb maps the fields to columns by name, with id as the key
 * column. Accessors copy values directly with no checks.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A group of lights controlled together, stored by FinalDb.
 */
public class DeviceGroupModel {
    private String groupTitle;
    @Id(column = "id")
    private int id;
    /**
     * All member light MACs held in one string, so adding or removing a light means rewriting the
     * whole value.
     */
    private String lightmacs;
    private String pwd;
    private String status;
    private int version;
    private String groupId;

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getId() {
        return id;
    }

    public String getLightmacs() {
        return lightmacs;
    }

    public String getPwd() {
        return pwd;
    }

    public String getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setLightmacs(String lightmacs) {
        this.lightmacs = lightmacs;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
