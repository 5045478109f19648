/*
 * Holds a brand list request's fields on top of PayloadDTO; each setter stores its argument and
 * each getter returns it unchanged, with no checks or conversion.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;

/**
 * Request payload for the brands of a device type, optionally narrowed to a region, province and city.
 */
public class RequestBrandListDTO extends PayloadDTO {
    private String devMac;
    /**
     * A primitive int, so it is 0 when never set; its accessors keep the lowercase r, as in
     * getrDeviceId.
     */
    private int rDeviceId;
    /**
     * These four strings stay null until set, and nothing here checks that they agree with each
     * other.
     */
    private String region;
    private String subRegion;
    private String province;
    private String city;

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getrDeviceId() {
        return rDeviceId;
    }

    public void setrDeviceId(int rDeviceId) {
        this.rDeviceId = rDeviceId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSubRegion() {
        return subRegion;
    }

    public void setSubRegion(String subRegion) {
        this.subRegion = subRegion;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
