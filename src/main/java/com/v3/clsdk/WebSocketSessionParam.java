package com.v3.clsdk;

public class WebSocketSessionParam {
    private static final WebSocketSessionParam INSTANCE = new WebSocketSessionParam();
    public static WebSocketSessionParam getInstance() { return INSTANCE; }
    private String ip;
    public void setIp(String ip) { this.ip = ip; }
    private int port;
    public void setPort(int port) { this.port = port; }
}
