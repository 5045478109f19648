package com.v3.clsdk.model;

import com.v2.clsdk.model.WifiAccountInfo;

/**
 * A Wi-Fi network as a camera reports or is given it; the fields are those of WifiAccountInfo.
 */
public class CLXDeviceWifiInfo extends WifiAccountInfo {
    /** Used to send credentials; signal and connected stay 0. */
    public CLXDeviceWifiInfo(String bssid, String ssid, String encryption, String password) {
        super(bssid, ssid, encryption, password);
    }

    /** Used for scan results; the password stays null. */
    public CLXDeviceWifiInfo(String bssid, String ssid, int signal, String encryption, int connected) {
        super(bssid, ssid, signal, encryption, connected);
    }
}
