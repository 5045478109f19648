package com.v2.clsdk;

public class SdkInitInfo {
    private String initKey;
    public String getInitKey() { return initKey; }
}
