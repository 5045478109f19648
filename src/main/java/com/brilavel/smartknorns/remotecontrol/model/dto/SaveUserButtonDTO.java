/*
 * Payload extending PayloadDTO that carries one UserButtonDTO, together with the device code id
 * and mac it belongs to and a long timestamp. Values are stored as given, and the timestamp stays
 * 0 unless a caller sets it.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;

public class SaveUserButtonDTO extends PayloadDTO {
    private UserButtonDTO devCodeKey;
    private int devCodeId;
    private String devMac;
    private long timestamp;

    public UserButtonDTO getDevCodeKey() {
        return devCodeKey;
    }

    public void setDevCodeKey(UserButtonDTO devCodeKey) {
        this.devCodeKey = devCodeKey;
    }

    public int getDevCodeId() {
        return devCodeId;
    }

    public void setDevCodeId(int devCodeId) {
        this.devCodeId = devCodeId;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
