/*
 * Describes one panel button as a table row: icon, title, tag, x and y position, cpid and the auto
 * and removal flags. Being Serializable, an instance can also be written whole by Java
 * serialization, while FinalDb maps the same fields to columns.
 */
package com.brilavel.smartknorns.database.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A button on a universal remote control panel, stored by FinalDb in table norvoro_tb_masterremotecontrolpannel.
 */
@Table(name = "norvoro_tb_masterremotecontrolpannel")
public class MasterRemoteControlPannelModel implements Serializable {
    private int cpid;
    /**
     * An int value, not a name or path.
     */
    private int icon;
    @Id(column = "id")
    private int id;
    private String tag;
    private String title;
    /**
     * x and y are plain ints with no range check; negative values are kept as given.
     */
    private int x;
    private int y;
    /**
     * Read by isAuto() and written by setAuto(); false on a new object.
     */
    private boolean auto;
    private boolean isRemove;

    public int getCpid() {
        return cpid;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
