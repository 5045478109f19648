package com.v3.clsdk;

public class StreamSessionBuffer<T> {
    public void clear() {  }
    public com.v3.clsdk.protocol.CLStreamSession getExist(String arg0) { return null; }
    public void addWhenNew(String arg0, com.v3.clsdk.session.TcpBufferSession arg1) {  }
    public void addWhenNew(String arg0, com.v3.clsdk.session.P2PSession arg1) {  }
    public boolean closeItem(String arg0) { return false; }
    public void uninit() {  }
    public void post(Runnable arg0) {  }
}
