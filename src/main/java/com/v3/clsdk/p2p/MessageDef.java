package com.v3.clsdk.p2p;

public class MessageDef {
    public static class HolePunchMessage {
    private String bytes;
    public String getBytes() { return bytes; }
    }
}
