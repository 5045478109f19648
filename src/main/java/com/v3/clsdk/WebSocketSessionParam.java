package com.v3.clsdk;

public class WebSocketSessionParam {
    private static final WebSocketSessionParam INSTANCE = new WebSocketSessionParam();
    public static WebSocketSessionParam getInstance() { return INSTANCE; }
}
