package com.v2.clsdk.p2p;

public class LoginResult2 {
    private int code;
    public int getCode() { return code; }
}
