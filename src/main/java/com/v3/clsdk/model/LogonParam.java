package com.v3.clsdk.model;

public class LogonParam {
    public String iniFilePath;
    public String certFilePath;
    public String productKey;
    public String iGetLogonServerInfo;
    public String token;
    public String account;
    public String unifiedId;
    public String password;
    public String androidSrcId;
}
