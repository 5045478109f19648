/*
 * Payload extending PayloadDTO that carries a device code id, a device mac and a single ids
 * string. The setters store values as given, with no checks.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;

public class RemoveUserButtonDTO extends PayloadDTO {
    private int devCodeId;
    private String devMac;
    private String ids;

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

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
