package com.v3.clsdk.model;

/**
 * The session router's settings: the lookup server, the client's login and the service files.
 */
public class RouterParam {
    public String lookupServer;
    public int lookupServerPort;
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
