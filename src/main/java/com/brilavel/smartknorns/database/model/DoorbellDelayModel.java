/*
 * Holds doorbell settings on top of whatever DelayModel carries: a sound id and voice value, on
 * and auto-open switches, three other boolean switches, a button-close switch and an auto-off
 * time. Every member is a bare field with a getter and setter and no checks, so any text or null
 * is stored as given.
 */
package com.brilavel.smartknorns.database.model;

public class DoorbellDelayModel extends DelayModel {

    private String soundId;
    private String voiceValue;
    /**
     * The booleans start false and the Strings start null until a setter runs.
     */
    private boolean isOn ;
    private boolean isAutoOpenOn ;
    private boolean enableManu ;
    private boolean enableWireless ;
    /**
     * This is kept as text, and nothing here parses or range-checks it, so callers must agree on
     * its format.
     */
    private String autoOffTime ;
    private boolean enableButtonClose ;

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

    /**
     * The getter isOn() and setter setOn() make the JavaBeans property name "on", not "isOn".
     * Likewise isAutoOpenOn() and setAutoOpenOn() give "autoOpenOn".
     */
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
