package com.v2.clhttpclient.api.model;

public class EsdRequestResult {
    private String failmsg;
    public String getFailmsg() { return failmsg; }
    private String failflag;
    public String getFailflag() { return failflag; }
}
