package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;

/**
 * Request payload for the regions of a level (2 provinces, 3 cities) under the parent pid.
 */
public class RequestRegionListDTO extends PayloadDTO {
    private String devMac;
    private int level;
    private int pid;

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
