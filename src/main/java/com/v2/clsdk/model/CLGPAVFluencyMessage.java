package com.v2.clsdk.model;

public class CLGPAVFluencyMessage {
    private int type;
    public void setType(int type) { this.type = type; }
    private String msg;
    public void setMsg(String msg) { this.msg = msg; }
}
