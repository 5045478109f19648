/*
 * Declares account maintenance requests: mobile binding, email change, account deletion, password
 * recovery, reset by email or mobile, password update and VIP setting. Each request delivers its
 * result asynchronously to a CLCallback bounded by a model type, and null marks a failed request.
 */
package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import android.text.TextUtils;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clsdk.common.CLLog;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends IBaseConfig, so the setConfig declared below restates the inherited method rather than
 * adding a second one.
 */
public interface IOption extends IBaseConfig {
    <T extends CloudRequestResult> void bindMobile(String mobile, String checkCode, CLCallback<T> callback);
    <T extends EsdRequestResult> void changeEmail(String email, String password, CLCallback<T> callback);
    <T extends CloudRequestResult> void deleteAccount(String email, String password, CLCallback<T> callback);
    <T extends EsdRequestResult> void forgotPwd(String email, String langCode, CLCallback<T> callback);
    <T extends CloudRequestResult> void resetPasswordByEmail(String email, String password, String checkCode, CLCallback<T> callback);
    <T extends CloudRequestResult> void resetPasswordByMobile(String mobile, String password, String checkCode, int countryCode, CLCallback<T> callback);
    /**
     * Has the same signature as IBaseConfig.setConfig, so a single implementation satisfies both
     * declarations.
     */
    boolean setConfig(String key, String value);
    <T extends EsdRequestResult> void updatePwd(String email, String newPassword, String oldPassword, String resetPwdCode, int countryCode, CLCallback<T> callback);
    <T extends VipSetResult> void vipSet(CLCallback<T> callback);
}
