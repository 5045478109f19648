package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * The answer to a firmware update check: failflag 0 on success and the update information of
 * each camera.
 */
public class CheckDeviceUpdateResult {
    private int failflag;
    private List<DeviceUpdateInfo> deviceUpdateInfos;

    public int getFailflag() { return failflag; }
    public List<DeviceUpdateInfo> getDeviceUpdateInfos() { return deviceUpdateInfos; }
}
