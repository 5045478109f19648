/*
 * Payload extending PayloadDTO whose only field is a device mac, which stays null until set.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;

public class RequestUserCodeKeyListDTO extends PayloadDTO {
    private String devMac;

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

}
