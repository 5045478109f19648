package com.v3.clsdk.model;

import com.v3.clsdk.constants.SessionDef;

/**
 * What the logon (XMPP/P2P) session needs: the service files, the product, the client's login
 * and where to ask for the logon server.
 */
public class LogonParam {
    public String iniFilePath;
    public String certFilePath;
    public String productKey;
    public SessionDef.IGetLogonServerInfo iGetLogonServerInfo;
    public String token;
    public String account;
    public String unifiedId;
    public String password;
    public String androidSrcId;

    public LogonParam(RouterParam routerParam, SessionDef.IGetLogonServerInfo logonServerInfo) {
        if (routerParam != null) {
            iniFilePath = routerParam.iniFilePath;
            certFilePath = routerParam.certFilePath;
            productKey = routerParam.productKey;
            token = routerParam.token;
            account = routerParam.account;
            unifiedId = routerParam.unifiedId;
            password = routerParam.password;
            androidSrcId = routerParam.androidSrcId;
        }
        iGetLogonServerInfo = logonServerInfo;
    }
}
