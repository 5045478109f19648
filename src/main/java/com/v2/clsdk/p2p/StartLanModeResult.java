package com.v2.clsdk.p2p;

/**
 * The outcome of starting LAN mode: the code the P2P module returned, 0 on success.
 */
public class StartLanModeResult {
    private final int code;

    public StartLanModeResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
