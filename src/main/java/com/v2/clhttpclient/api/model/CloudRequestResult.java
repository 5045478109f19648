package com.v2.clhttpclient.api.model;

/**
 * The common answer of the cloud requests: code 0 on success, else msg says why.
 */
public class CloudRequestResult {
    private int code;
    private String msg;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
