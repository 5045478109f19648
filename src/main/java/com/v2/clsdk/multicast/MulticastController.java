package com.v2.clsdk.multicast;

public class MulticastController {
    private static final MulticastController INSTANCE = new MulticastController();
    public static MulticastController getInstance() { return INSTANCE; }
    public void setWifiInfo(String arg0, String arg1, int arg2) {  }
    public void start() {  }
    private boolean stopped;
    public boolean isStopped() { return stopped; }
    public void stop() {  }
}
