package com.v2.clsdk.multicast;

public class MulticastConfigurator {
    private static final MulticastConfigurator INSTANCE = new MulticastConfigurator();
    public static MulticastConfigurator getInstance() { return INSTANCE; }
    public void setWifiInfo(String arg0, String arg1, int arg2) {  }
    public void start() {  }
    private boolean stopped;
    public boolean isStopped() { return stopped; }
    public void stop() {  }
    public void setParam(String arg0, int arg1, int arg2) {  }
}
