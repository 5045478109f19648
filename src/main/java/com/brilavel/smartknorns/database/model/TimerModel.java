/*
 * Holds one timer as read from a device: open and close times with their own enable flags, an
 * overall enable flag, repeat week, state, time, data time and a message id. It has no FinalDb key
 * and is Serializable, so it lives in memory and can be serialized whole.
 */
package com.brilavel.smartknorns.database.model;

import java.io.Serializable;

/**
 * One timer of a device as read from it (not stored in the database).
 */
public class TimerModel implements Serializable {
    /**
     * Times and week are Strings with no format check; whatever text is set is returned.
     */
    private String closeTime;
    private String dataTime;
    /**
     * Kept as a String id; not checked for uniqueness.
     */
    private String msgId;
    private String openTime;
    private String state;
    private String time;
    private String week;
    /**
     * The three flags are independent; setting enable does not change openEnable or closeEnable.
     */
    private boolean closeEnable;
    private boolean enable;
    private boolean openEnable;

    public String getCloseTime() {
        return closeTime;
    }

    public String getDataTime() {
        return dataTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public String getWeek() {
        return week;
    }

    public boolean isCloseEnable() {
        return closeEnable;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isOpenEnable() {
        return openEnable;
    }

    public void setCloseEnable(boolean closeEnable) {
        this.closeEnable = closeEnable;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOpenEnable(boolean openEnable) {
        this.openEnable = openEnable;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
