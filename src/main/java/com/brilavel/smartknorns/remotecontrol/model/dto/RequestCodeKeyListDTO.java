/*
 * Payload extending PayloadDTO that carries a device mac, a device code id and a type id. Each
 * field is stored as given, and the ints stay 0 until set.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;

public class RequestCodeKeyListDTO extends PayloadDTO {
    private String devMac;
    private int devCodeId;
    private int typeId;

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getDevCodeId() {
        return devCodeId;
    }

    public void setDevCodeId(int devCodeId) {
        this.devCodeId = devCodeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
