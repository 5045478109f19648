/*
 * Snapshot of one device's live status: MAC, status text, two nullable float readings, last time,
 * and online and permit flags. ResponseContentDTO carries it both in a map and as a single
 * devTemperature value, and DeviceDTO embeds one.
 */
package com.brilavel.smartknorns.biz.model.dto;

public class DeviceStatusInfoDTO {
    private String deviceMac;
    private String status;
    /**
     * Float wrappers stay null when unset, unlike the two booleans below, which default to false.
     */
    private Float rData;
    private Float wData;
    private String lastTime;
    private boolean onLine;
    private boolean permit;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Float getrData() {
        return rData;
    }

    public void setrData(Float rData) {
        this.rData = rData;
    }

    public Float getwData() {
        return wData;
    }

    public void setwData(Float wData) {
        this.wData = wData;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public boolean isPermit() {
        return permit;
    }

    public void setPermit(boolean permit) {
        this.permit = permit;
    }
}
