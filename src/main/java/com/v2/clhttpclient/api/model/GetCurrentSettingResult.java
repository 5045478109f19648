package com.v2.clhttpclient.api.model;

public class GetCurrentSettingResult {
    private boolean failflag;
    public boolean getFailflag() { return failflag; }
    private String content;
    public String getContent() { return content; }
}
