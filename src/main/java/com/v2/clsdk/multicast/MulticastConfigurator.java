package com.v2.clsdk.multicast;

public class MulticastConfigurator {
    private static final MulticastConfigurator INSTANCE = new MulticastConfigurator();
    public static MulticastConfigurator getInstance() { return INSTANCE; }
}
