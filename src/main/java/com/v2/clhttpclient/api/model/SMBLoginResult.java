package com.v2.clhttpclient.api.model;

public class SMBLoginResult {
    private String code;
    public String getCode() { return code; }
    private String msg;
    public String getMsg() { return msg; }
    private boolean data;
    public boolean getData() { return data; }
}
