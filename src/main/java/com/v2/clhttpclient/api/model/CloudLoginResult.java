package com.v2.clhttpclient.api.model;

public class CloudLoginResult {
    private String code;
    public String getCode() { return code; }
    private String error;
    public String getError() { return error; }
    private String token;
    public String getToken() { return token; }
    private String unifiedId;
    public String getUnifiedId() { return unifiedId; }
    private String mobile;
    public String getMobile() { return mobile; }
    private String email;
    public String getEmail() { return email; }
    private String uid;
    public String getUid() { return uid; }
    private String shortToken;
    public String getShortToken() { return shortToken; }
    private String username;
    public String getUsername() { return username; }
    private String hemuToken;
    public String getHemuToken() { return hemuToken; }
    private String clientId;
    public String getClientId() { return clientId; }
}
