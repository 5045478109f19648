package com.v3.clsdk.model;

public class RouterParam {
    public String lookupServer;
    public String lookupServerPort;
    public String account;
    public String password;
    public String unifiedId;
    public String token;
    public String productKey;
    public String arcConfigFilePath;
    public String flowInfo;
    public String androidSrcId;
    public String iniFilePath;
    public String certFilePath;
}
