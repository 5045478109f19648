package com.v2.clsdk.ap;

public class APManager {
    public static class WiFiInfo {
    public String bssid;
    public String ssid;
    public String mode;
    public String signal;
    }
    private static final APManager INSTANCE = new APManager();
    public static APManager getInstance() { return INSTANCE; }
    private java.util.ArrayList<com.v2.clsdk.ap.APManager.WiFiInfo> wiFiList;
    public java.util.ArrayList<com.v2.clsdk.ap.APManager.WiFiInfo> getWiFiList() { return wiFiList; }
    public void addToWifi(com.v2.clsdk.ap.APManager.WiFiInfo arg0, String arg1, String arg2, String arg3, String arg4, String arg5, int arg6, com.v2.clsdk.apdevice.CLXApDeviceCallback arg7) {  }
}
