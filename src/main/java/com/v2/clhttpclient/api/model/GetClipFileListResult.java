package com.v2.clhttpclient.api.model;

public class GetClipFileListResult {
    private String data;
    public String getData() { return data; }
}
