package com.v2.clhttpclient.api.model;

public class GetCheckIdResultInfo {
    private int failflag;
    public int getFailflag() { return failflag; }
    private String data;
    public String getData() { return data; }
    private String failmsg;
    public String getFailmsg() { return failmsg; }
}
