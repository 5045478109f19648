package com.brilavel.smartknorns.activity.config.model;

/**
 * A WiFi network the user configured a device with before: its SSID, key and when it was saved.
 */
public class WiFiInfo {
    private String ssid;
    private String key;
    private long time;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
