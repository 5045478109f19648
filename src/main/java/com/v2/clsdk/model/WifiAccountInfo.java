/*
 * Holds one Wi-Fi network's details in two shapes. The first constructor is for a network to join
 * and carries a password; the second is for a scanned network and carries signal strength and
 * connection state. Fields the chosen constructor does not set stay null or 0, and none can change
 * after construction.
 */
package com.v2.clsdk.model;

/**
 * WiFi信息
 */
public class WifiAccountInfo {
    private String bssid;
    private String ssid;
    private String encryption;
    private int signal;
    private String password;
    private int bConnected;

    public WifiAccountInfo(String bssid, String ssid, String encryption, String password){
        this.bssid = bssid;
        this.ssid = ssid;
        this.encryption = encryption;
        this.password = password;
    }

    public WifiAccountInfo(String bssid, String ssid, int signal, String encryption, int connected){
        this.bssid = bssid;
        this.ssid = ssid;
        this.signal = signal;
        this.encryption = encryption;
        this.bConnected = connected;
    }

    /**
     * bssid
     * @return
     */
    public String getBssid() {
        return bssid;
    }

    /**
     * 是否连接
     * @return  0: 未连接
     *          1： 已连接
     */
    public int getConnected() {
        return bConnected;
    }

    /**
     * 加密方式
     * @return
     */
    public String getEncryption() {
        return encryption;
    }

    /**
     * 密码
     * @return
     */
    public String getPassword() {
        return password;
    }

    /**
     * 信号强度
     * @return
     */
    public int getSignal() {
        return signal;
    }

    /**
     * ssid
     * @return
     */
    public String getSsid() {
        return ssid;
    }

    @Override
    public String toString() {
        String info = "[";

        info += String.format("bssid: %s, ", bssid);
        info += String.format("ssid: %s, ", ssid);
        info += String.format("encryption: %s, ", encryption);
        // Prints a fixed mask in place of the password, whatever value is stored.
        info += String.format("password: %s, ", "******");
        // Uses %d for the int fields, and signal and connected print as 0 when the object was
        // built with the password constructor.
        info += String.format("signal: %d, ", signal);
        info += String.format("connected: %d", bConnected);
        info += "]";

        return info;
    }
}
