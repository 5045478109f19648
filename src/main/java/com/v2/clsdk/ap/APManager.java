package com.v2.clsdk.ap;

import com.v2.clsdk.apdevice.CLXApDeviceCallback;

import java.util.ArrayList;

/**
 * Talks to a camera in AP (hotspot) mode: the Wi-Fi networks it sees and handing it the network
 * to join. The camera side of this exchange is a device this machine does not have, so the list
 * stays empty and a hand-over reports failure (null).
 */
public class APManager {
    /** A Wi-Fi network as the camera sees it. */
    public static class WiFiInfo {
        public String bssid;
        public String ssid;
        public int mode;
        public String signal;
    }

    private static final APManager INSTANCE = new APManager();
    private final ArrayList<WiFiInfo> wiFiList = new ArrayList<>();

    public static APManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<WiFiInfo> getWiFiList() {
        return new ArrayList<>(wiFiList);
    }

    public void addToWifi(WiFiInfo wifi, String wifiPassword, String userName, String token, String locale,
                          String qrKey, int type, CLXApDeviceCallback<String> callback) {
        if (callback != null) {
            callback.onResponse(null);
        }
    }
}
