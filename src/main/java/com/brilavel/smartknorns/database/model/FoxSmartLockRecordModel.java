package com.brilavel.smartknorns.database.model;

import java.io.Serializable;

/**
 * One unlock record of a kit smart lock: time and action (not stored).
 */
public class FoxSmartLockRecordModel implements Serializable {
    private String action;
    private String time;

    public void setAction(String action) {
        this.action = action;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }
}
