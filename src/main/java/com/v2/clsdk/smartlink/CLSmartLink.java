package com.v2.clsdk.smartlink;

public class CLSmartLink {
    private static final CLSmartLink INSTANCE = new CLSmartLink();
    public static CLSmartLink getInstance() { return INSTANCE; }
    public void startSmartLink(String arg0, String arg1, String arg2, int arg3, int arg4, int arg5) {  }
    public void stopSmartLink() {  }
}
