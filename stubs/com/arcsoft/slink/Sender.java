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
    public boolean setParams(byte[] arg0, int arg1, int arg2) { return false; }
    public boolean setRouteInfo(byte[] arg0, byte[] arg1, int arg2) { return false; }
    public void setTransportMode(int arg0, int arg1) {  }
    public void loopRun() {  }
    public void loopExit() {  }
}
