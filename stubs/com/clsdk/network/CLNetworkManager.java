package com.clsdk.network;

/**
 * Stand-in for the native network diagnostics library class com.clsdk.network.CLNetworkManager
 * (a .so that cannot be had here); it loads no library, resolves and pings nothing, and answers
 * with empty results.
 */
public class CLNetworkManager {
    private static final CLNetworkManager INSTANCE = new CLNetworkManager();

    public static CLNetworkManager getInstance() { return INSTANCE; }
    public String getPublicNetIp() { return ""; }
    public String getDNSAddress() { return ""; }
    public String getVersion(String name) { return ""; }
    public String parseHostGetIPAddress(String host) { return ""; }
    public String isAvailableByPing(String host) { return ""; }
}
