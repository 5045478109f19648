package com.v2.clsdk.p2p;

/**
 * The outcome of a P2P login: the code the P2P module returned, 0 on success.
 */
public class P2pLoginResult {
    private final int code;

    public P2pLoginResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
