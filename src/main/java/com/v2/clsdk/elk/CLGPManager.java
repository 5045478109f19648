package com.v2.clsdk.elk;

public class CLGPManager {
    private static final CLGPManager INSTANCE = new CLGPManager();
    public static CLGPManager getInstance() { return INSTANCE; }
    public void newEventMsg(String arg0) {  }
}
