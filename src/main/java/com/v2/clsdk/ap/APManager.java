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
}
