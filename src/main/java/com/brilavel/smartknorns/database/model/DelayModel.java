/*
 * Plain holder for a plug's delayed on/off settings. Each of the open and close times is kept both
 * as a long and as a string, next to per-direction state strings, "has time" state strings, an
 * overall state and a repeat string. Getters and setters copy fields directly without checking or
 * converting anything. It is Serializable because DeviceInfoModel, which holds it, is Serializable
 * and serializes its fields along with itself.
 */
package com.brilavel.smartknorns.database.model;

import java.io.Serializable;

/**
 * A plug's delay settings as read from the device (not stored in the database).
 */
public class DelayModel implements Serializable {
    /**
     * The close time is held twice, as a long here and as text in delayCloseRealTime; the setters
     * do not keep the two in step, so whoever fills this model must set both.
     */
    private long delayCloseLongTime;
    private String delayCloseRealTime;
    private String delayCloseState;
    /**
     * The state fields are free strings; no value is checked here, so readers must cope with null
     * or unexpected text.
     */
    private String delayHasCloseTimeState;
    private String delayHasOpenTimeState;
    /**
     * The open time is also held twice, as a long here and as text in delayOpenRealTime, and both
     * must be set together.
     */
    private long delayOpenLongTime;
    private String delayOpenRealTime;
    private String delayOpenState;
    private String delayRepeat;
    /**
     * An overall state string, separate from the per-direction open and close states.
     */
    private String delayState;

    public long getDelayCloseLongTime() {
        return delayCloseLongTime;
    }

    public String getDelayCloseRealTime() {
        return delayCloseRealTime;
    }

    public String getDelayCloseState() {
        return delayCloseState;
    }

    public String getDelayHasCloseTimeState() {
        return delayHasCloseTimeState;
    }

    public String getDelayHasOpenTimeState() {
        return delayHasOpenTimeState;
    }

    public long getDelayOpenLongTime() {
        return delayOpenLongTime;
    }

    public String getDelayOpenRealTime() {
        return delayOpenRealTime;
    }

    public String getDelayOpenState() {
        return delayOpenState;
    }

    public String getDelayRepeat() {
        return delayRepeat;
    }

    public String getDelayState() {
        return delayState;
    }

    public void setDelayCloseLongTime(long delayCloseLongTime) {
        this.delayCloseLongTime = delayCloseLongTime;
    }

    public void setDelayCloseRealTime(String delayCloseRealTime) {
        this.delayCloseRealTime = delayCloseRealTime;
    }

    public void setDelayCloseState(String delayCloseState) {
        this.delayCloseState = delayCloseState;
    }

    public void setDelayHasCloseTimeState(String delayHasCloseTimeState) {
        this.delayHasCloseTimeState = delayHasCloseTimeState;
    }

    public void setDelayHasOpenTimeState(String delayHasOpenTimeState) {
        this.delayHasOpenTimeState = delayHasOpenTimeState;
    }

    public void setDelayOpenLongTime(long delayOpenLongTime) {
        this.delayOpenLongTime = delayOpenLongTime;
    }

    public void setDelayOpenRealTime(String delayOpenRealTime) {
        this.delayOpenRealTime = delayOpenRealTime;
    }

    public void setDelayOpenState(String delayOpenState) {
        this.delayOpenState = delayOpenState;
    }

    public void setDelayRepeat(String delayRepeat) {
        this.delayRepeat = delayRepeat;
    }

    public void setDelayState(String delayState) {
        this.delayState = delayState;
    }
}
