package com.v2.clhttpclient.api.model;

public class GetDeviceListResult {
    public static class EsdDeviceInfo {
    private boolean deviceid;
    public boolean getDeviceid() { return deviceid; }
    private boolean channelNo;
    public boolean getChannelNo() { return channelNo; }
    }
    private int failflag;
    public int getFailflag() { return failflag; }
    private boolean devicelist;
    public boolean getDevicelist() { return devicelist; }
}
