package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.TCPBufferInit (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class TCPBufferInit {
    private String stunServer;
    public void setStunServer(String stunServer) { this.stunServer = stunServer; }
    private int stunServerPort;
    public void setStunServerPort(int stunServerPort) { this.stunServerPort = stunServerPort; }
    private String turnServer;
    public void setTurnServer(String turnServer) { this.turnServer = turnServer; }
    private int turnServerPort;
    public void setTurnServerPort(int turnServerPort) { this.turnServerPort = turnServerPort; }
}
