/*
 * One shared instance holds the relay ip and port the websocket session was given; until a setter
 * runs, the ip reads null and the port 0.
 */
package com.v3.clsdk;

/**
 * The relay server the websocket session was last assigned.
 */
public class WebSocketSessionParam {
    private static final WebSocketSessionParam INSTANCE = new WebSocketSessionParam();
    private String ip;
    private int port;

    public static WebSocketSessionParam getInstance() { return INSTANCE; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
}
