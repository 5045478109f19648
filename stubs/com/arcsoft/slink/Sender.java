package com.arcsoft.slink;

/**
 * Stand-in for the native library class com.arcsoft.slink.Sender (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class Sender {
    public void close() {  }
    public void open() {  }
    private byte[] content;
    public boolean setContent(byte[] content) { return false; }
    public boolean setParams(byte[] contentList, int start, int number) { return false; }
    public boolean setRouteInfo(byte[] destIp, byte[] routeIp, int port) { return false; }
    public void setTransportMode(int mode, int port) {  }
    public void loopRun() {  }
    public void loopExit() {  }
}
