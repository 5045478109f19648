package com.v3.clsdk.model;

public class CLXDeviceWifiInfo {
    private String connected;
    public String getConnected() { return connected; }
    private String ssid;
    public String getSsid() { return ssid; }
    private String password;
    public String getPassword() { return password; }
    private String bssid;
    public String getBssid() { return bssid; }
    private String encryption;
    public String getEncryption() { return encryption; }
    private String signal;
    public String getSignal() { return signal; }
}
