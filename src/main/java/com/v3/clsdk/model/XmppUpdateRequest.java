package com.v3.clsdk.model;

public class XmppUpdateRequest {
    private int timeout;
    public void setTimeout(int timeout) { this.timeout = timeout; }
}
