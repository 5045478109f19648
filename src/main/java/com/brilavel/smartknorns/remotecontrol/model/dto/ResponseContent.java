/*
 * Container for one parsed reply, which can carry brands, regions, device code lists, device code
 * keys and a single user device code. No field is initialised, so any part not set reads as null
 * rather than an empty list. Callers must check for null before iterating.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import java.util.List;

public class ResponseContent{
    private List<ResponseBrandDTO> brands;
    private List<ResponseRegionDTO> regions;
    private List<ResponseDeviceCodeListDTO> deviceCodes;
    private List<ResponseKeyDTO> deviceCodeKeys;
    /**
     * Unlike the other fields, this is one object rather than a list.
     */
    private ResponseUserKeyDTO userDeviceCode;

    public List<ResponseBrandDTO> getBrands() {
        return brands;
    }

    public void setBrands(List<ResponseBrandDTO> brands) {
        this.brands = brands;
    }

    public List<ResponseRegionDTO> getRegions() {
        return regions;
    }

    public void setRegions(List<ResponseRegionDTO> regions) {
        this.regions = regions;
    }

    public List<ResponseDeviceCodeListDTO> getDeviceCodes() {
        return deviceCodes;
    }

    public void setDeviceCodes(List<ResponseDeviceCodeListDTO> deviceCodes) {
        this.deviceCodes = deviceCodes;
    }

    public List<ResponseKeyDTO> getDeviceCodeKeys() {
        return deviceCodeKeys;
    }

    public void setDeviceCodeKeys(List<ResponseKeyDTO> deviceCodeKeys) {
        this.deviceCodeKeys = deviceCodeKeys;
    }

    public ResponseUserKeyDTO getUserDeviceCode() {
        return userDeviceCode;
    }

    public void setUserDeviceCode(ResponseUserKeyDTO userDeviceCode) {
        this.userDeviceCode = userDeviceCode;
    }
}
