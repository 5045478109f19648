package com.videogo.openapi;

/**
 * Stand-in for the Ys/EZ open camera SDK (com.videogo.openapi, a vendor SDK with native players that
 * cannot be had here): no cloud, no devices, no stream; calls answer with empty results.
 */
public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();

    public static EzvizAPI getInstance() { return INSTANCE; }
    public boolean isLogin() { return false; }
}
