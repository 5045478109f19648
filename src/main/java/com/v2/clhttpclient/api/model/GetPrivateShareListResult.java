package com.v2.clhttpclient.api.model;

public class GetPrivateShareListResult {
    private String sharelist;
    public String getSharelist() { return sharelist; }
}
