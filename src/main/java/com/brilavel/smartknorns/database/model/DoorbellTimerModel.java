/*
 * Holds the same eight doorbell settings as DoorbellDelayModel, on top of TimerModel. The fields
 * are declared again here rather than shared, so adding or changing a setting means editing both
 * classes. Every accessor is a plain read or write with no validation.
 */
package com.brilavel.smartknorns.database.model;

public class DoorbellTimerModel extends TimerModel {

    /**
     * These fields default to false and null until set; as in the delay model, isOn() and setOn()
     * expose the property "on".
     */
    private boolean isOn;
    private boolean isAutoOpenOn;
    private String soundId;
    private String voiceValue;
    private boolean enableManu ;
    private boolean enableWireless ;
    /**
     * This is a free-form String; nothing in this class interprets it as a time.
     */
    private String autoOffTime ;
    private boolean enableButtonClose ;


    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public boolean isAutoOpenOn() {
        return isAutoOpenOn;
    }

    public void setAutoOpenOn(boolean autoOpenOn) {
        isAutoOpenOn = autoOpenOn;
    }

    public String getSoundId() {
        return soundId;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public String getVoiceValue() {
        return voiceValue;
    }

    public void setVoiceValue(String voiceValue) {
        this.voiceValue = voiceValue;
    }

    public boolean isEnableManu() {
        return enableManu;
    }

    public void setEnableManu(boolean enableManu) {
        this.enableManu = enableManu;
    }

    public boolean isEnableWireless() {
        return enableWireless;
    }

    public void setEnableWireless(boolean enableWireless) {
        this.enableWireless = enableWireless;
    }

    public String getAutoOffTime() {
        return autoOffTime;
    }

    public void setAutoOffTime(String autoOffTime) {
        this.autoOffTime = autoOffTime;
    }

    public boolean isEnableButtonClose() {
        return enableButtonClose;
    }

    public void setEnableButtonClose(boolean enableButtonClose) {
        this.enableButtonClose = enableButtonClose;
    }
}
