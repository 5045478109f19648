package com.v3.clsdk.session;

public class WebsocketSession {
    private static final WebsocketSession INSTANCE = new WebsocketSession();
    public static WebsocketSession getInstance() { return INSTANCE; }
    public void init(com.v3.clsdk.model.WebsocketParam arg0, com.arcsoft.fullrelayjni.TCPBufferCallback arg1) {  }
    public void connect(String arg0, String arg1, String arg2, String arg3, String arg4) {  }
    public void disconnect() {  }
    public void uninit() {  }
    public void updateRelayIPAndPort(String arg0, int arg1) {  }
}
