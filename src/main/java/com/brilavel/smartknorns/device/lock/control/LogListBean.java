package com.brilavel.smartknorns.device.lock.control;

/**
 * One row of the door lock log: the record's icon, its text and the time it happened.
 */
public class LogListBean {

    private int icon;

    private String name = "";

    private String desc = "";

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
