package com.v2.clsdk.model;

public class LoginResult {
    private String code;
    public String getCode() { return code; }
}
