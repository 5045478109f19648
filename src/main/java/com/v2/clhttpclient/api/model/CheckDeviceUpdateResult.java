package com.v2.clhttpclient.api.model;

public class CheckDeviceUpdateResult {
    private int failflag;
    public int getFailflag() { return failflag; }
    private String deviceUpdateInfos;
    public String getDeviceUpdateInfos() { return deviceUpdateInfos; }
}
