package com.v2.clsdk.multicast;

public class MulticastController {
    private static final MulticastController INSTANCE = new MulticastController();
    public static MulticastController getInstance() { return INSTANCE; }
}
