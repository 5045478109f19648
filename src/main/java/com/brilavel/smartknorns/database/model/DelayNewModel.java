/*
 * Serializable holder for a mini plug's delay settings. Open, close and start times are kept as
 * strings, with boolean flags in place of the state strings DelayModel uses. Nothing is parsed or
 * validated; setters copy values straight in.
 */
package com.brilavel.smartknorns.database.model;

import java.io.Serializable;

/**
 * A mini plug's delay settings as read from the device (not stored in the database).
 */
public class DelayNewModel implements Serializable {
    /**
     * Times stay in whatever text form the reader stored; converting them is left to the code that
     * uses them.
     */
    private String closeTime;
    private String openTime;
    private String startTime;
    private boolean closeEnable;
    /**
     * An overall switch kept apart from the per-direction closeEnable and openEnable flags, so
     * both levels must be checked to know whether a delay applies.
     */
    private boolean enable;
    private boolean openEnable;
    private String repeat;

    public String getCloseTime() {
        return closeTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getStartTime() {
        return startTime;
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

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOpenEnable(boolean openEnable) {
        this.openEnable = openEnable;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
