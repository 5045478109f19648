/*
 * Declares third-party login: loginWithFBT takes an open id and a token and answers through
 * CLCallback with a CloudLoginResult subtype, next to the inherited config setter.
 */
package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clsdk.common.CLLog;
import org.json.JSONException;
import org.json.JSONObject;

public interface IThirdParty extends IBaseConfig {
    <T extends CloudLoginResult> void loginWithFBT(String openId, String token, CLCallback<T> callback);
    /**
     * Matches IBaseConfig.setConfig despite the different parameter name.
     */
    boolean setConfig(String key, String values);
}
