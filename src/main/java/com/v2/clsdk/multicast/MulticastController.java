package com.v2.clsdk.multicast;

/**
 * Keeps the Wi-Fi a camera should join and whether the multicast set-up runs. The packet coding
 * the camera listens for belongs to the camera's firmware and is not part of this SDK, so start
 * and stop only change the state.
 */
public class MulticastController {
    private static final MulticastController INSTANCE = new MulticastController();

    private String ssid;
    private String password;
    private int encryption;
    private int broadcastMode;
    private boolean stopped = true;

    public static MulticastController getInstance() {
        return INSTANCE;
    }

    public void setWifiInfo(String ssid, String password, int encryption) {
        this.ssid = ssid;
        this.password = password;
        this.encryption = encryption;
    }

    public void start() {
        stopped = false;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }
}
