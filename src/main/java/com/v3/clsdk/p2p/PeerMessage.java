package com.v3.clsdk.p2p;

public class PeerMessage {
    public static class PTZCtrlMessage {
    private String bytes;
    public String getBytes() { return bytes; }
    }
}
