package com.v2.clsdk.p2p;

import android.text.TextUtils;

import com.arcsoft.p2p.P2PWrapper;

/**
 * Logs this client in to the P2P network: with a token when there is one, else with the platform
 * account and password.
 */
public class LoginTask {
    private final P2PWrapper wrapper;
    private final String token;
    private final String platform;
    private final String password;
    private final String srcId;

    public LoginTask(P2PWrapper wrapper, String token, String platform, String password, String srcId) {
        this.wrapper = wrapper;
        this.token = token;
        this.platform = platform;
        this.password = password;
        this.srcId = srcId;
    }

    public P2pLoginResult execute() {
        if (wrapper == null) {
            return new P2pLoginResult(-1);
        }
        int ret = !TextUtils.isEmpty(token)
                ? wrapper.AccessToken(2, platform, token, srcId)
                : wrapper.Login(0, platform, password, srcId, srcId, srcId);
        return new P2pLoginResult(ret);
    }
}
