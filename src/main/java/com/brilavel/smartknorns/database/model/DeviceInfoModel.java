/*
 * In-memory snapshot of what was read from a plug: hardware and software versions, device time,
 * timers and delay settings. Delay data comes in two forms, DelayModel for plugs and DelayNewModel
 * for mini plugs, and a given snapshot may fill either one. The timers are held as a raw string
 * array with a stored count, and also as a parsed TimerModel list. It is Serializable, so every
 * field's type must also be serializable for serialization to succeed.
 */
package com.brilavel.smartknorns.database.model;

import java.io.Serializable;
import java.util.List;

/**
 * State read from a plug: versions, time, timers and delays (kept in memory, not in the database).
 */
public class DeviceInfoModel implements Serializable {
    private String brState;
    /**
     * Set for plugs read through the older delay form; may be null when the device reports the
     * mini-plug form.
     */
    private DelayModel delayModel;
    /**
     * Set for mini plugs; may be null when the older DelayModel form is used.
     */
    private DelayNewModel delayNewModel;
    private String delayTime;
    private String deviceTime;
    private String hardV;
    private String miniDelayStr;
    private String nodeLongAddress;
    private String showMiniDelay;
    private String softV;
    /**
     * Raw timer entries as strings, kept beside the parsed timingList.
     */
    private String[] timerList;
    /**
     * Stored separately instead of read from timerList.length, so whoever sets the array must also
     * set this count to match.
     */
    private int timerListLength;
    /**
     * Parsed timers; for the snapshot to serialize, the list implementation and TimerModel must
     * both be serializable.
     */
    private List<TimerModel> timingList;
    private boolean chargePro;

    public String getBrState() {
        return brState;
    }

    public DelayModel getDelayModel() {
        return delayModel;
    }

    public DelayNewModel getDelayNewModel() {
        return delayNewModel;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getHardV() {
        return hardV;
    }

    public String getMiniDelayStr() {
        return miniDelayStr;
    }

    public String getNodeLongAddress() {
        return nodeLongAddress;
    }

    public String getShowMiniDelay() {
        return showMiniDelay;
    }

    public String getSoftV() {
        return softV;
    }

    public String[] getTimerList() {
        return timerList;
    }

    public int getTimerListLength() {
        return timerListLength;
    }

    public List<TimerModel> getTimingList() {
        return timingList;
    }

    public void setBrState(String brState) {
        this.brState = brState;
    }

    public void setChargePro(boolean chargePro) {
        this.chargePro = chargePro;
    }

    public void setDelayModel(DelayModel delayModel) {
        this.delayModel = delayModel;
    }

    public void setDelayNewModel(DelayNewModel delayNewModel) {
        this.delayNewModel = delayNewModel;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public void setHardV(String hardV) {
        this.hardV = hardV;
    }

    public void setMiniDelayStr(String miniDelayStr) {
        this.miniDelayStr = miniDelayStr;
    }

    public void setNodeLongAddress(String nodeLongAddress) {
        this.nodeLongAddress = nodeLongAddress;
    }

    public void setShowMiniDelay(String showMiniDelay) {
        this.showMiniDelay = showMiniDelay;
    }

    public void setSoftV(String softV) {
        this.softV = softV;
    }

    public void setTimerList(String[] timerList) {
        this.timerList = timerList;
    }

    public void setTimerListLength(int timerListLength) {
        this.timerListLength = timerListLength;
    }

    public void setTimingList(List<TimerModel> timingList) {
        this.timingList = timingList;
    }
}
