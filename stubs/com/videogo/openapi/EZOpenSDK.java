package com.videogo.openapi;

import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Ys/EZ open camera SDK (com.videogo.openapi, a vendor SDK with native players that
 * cannot be had here): no cloud, no devices, no stream; calls answer with empty results.
 */
public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private final EZAccessToken accessToken = new EZAccessToken();

    public static EZOpenSDK getInstance() { return INSTANCE; }
    public void openLoginPage() { }
    public EZAccessToken getEZAccessToken() { return accessToken; }
    public void setAccessToken(String token) { accessToken.setAccessToken(token); }
    public EZDeviceInfo getDeviceInfo(String deviceSerial) { return null; }
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) { return new ArrayList<>(); }
    public EZPlayer createPlayer(String deviceSerial, int cameraNo) { return new EZPlayer(); }
    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) { return false; }
}
