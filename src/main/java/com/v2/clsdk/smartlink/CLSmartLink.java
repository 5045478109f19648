package com.v2.clsdk.smartlink;

public class CLSmartLink {
    private static final CLSmartLink INSTANCE = new CLSmartLink();
    public static CLSmartLink getInstance() { return INSTANCE; }
}
