package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;

/**
 * Request payload for the code sets (device codes) of a brand.
 */
public class RequestCodeListDTO extends PayloadDTO {
    private String devMac;
    private int brandId;

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
}
