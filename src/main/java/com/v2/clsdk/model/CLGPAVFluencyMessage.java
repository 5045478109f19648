package com.v2.clsdk.model;

/**
 * A statistics event message (see CLGPManager).
 */
public class CLGPAVFluencyMessage extends CLGPMessage {
    private int type;
    public void setType(int type) { this.type = type; }
    private String msg;
    public void setMsg(String msg) { this.msg = msg; }
}
