package com.clsdk.network;

/**
 * Stand-in for the native library class com.clsdk.network.CLNetworkManager (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class CLNetworkManager {
    private static final CLNetworkManager INSTANCE = new CLNetworkManager();
    public static CLNetworkManager getInstance() { return INSTANCE; }
    private String publicNetIp;
    public String getPublicNetIp() { return publicNetIp; }
    private String dNSAddress;
    public String getDNSAddress() { return dNSAddress; }
    public String getVersion(String arg0) { return null; }
    public void parseHostGetIPAddress(String arg0) {  }
    public boolean isAvailableByPing(String arg0) { return false; }
}
