package com.v2.clhttpclient.api.model;

public class TimelineClipResult {
    private int code;
    public int getCode() { return code; }
    private String fileIds;
    public String getFileIds() { return fileIds; }
}
