package com.v3.smartlinkopt.model;

public class CLXSmartLinkResponse {
    private int code;
    public void setCode(int code) { this.code = code; }
    private String data;
    public void setData(String data) { this.data = data; }
    private String msg;
    public void setMsg(String msg) { this.msg = msg; }
}
