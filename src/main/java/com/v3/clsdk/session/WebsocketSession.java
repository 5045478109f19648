package com.v3.clsdk.session;

public class WebsocketSession {
    private static final WebsocketSession INSTANCE = new WebsocketSession();
    public static WebsocketSession getInstance() { return INSTANCE; }
}
