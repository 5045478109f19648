/*
 * Declares the account request group: registration, login in three forms, email and password
 * changes, mobile binding, account deletion, VIP setting and paged login history. Each request is
 * asynchronous and hands a result of the bounded model type to its CLCallback, or null on failure.
 * The two login overloads differ only in their parameters: one takes a token and source, the other
 * a mobile, password, target type and language code.
 */
package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.model.VipSetResult;

public interface IAccount {
    <T extends CloudRequestResult> void bindMobile(String mobile, String checkCode, CLCallback<T> callback);
    <T extends CloudRequestResult> void deleteAccount(String email, String password, CLCallback<T> callback);
    <T extends CloudRegisterResult> void register(String email, String password, String checkCode, int langCode, int targetType, CLCallback<T> callback);
    <T extends CloudLoginResult> void login(String token, String source, CLCallback<T> callback);
    <T extends CloudLoginResult> void login(String mobile, String password, int targetType, int langCode, CLCallback<T> callback);
    <T extends CloudLoginResult> void loginWithFBT(String fbt, String secretKey, CLCallback<T> callback);
    <T extends VipSetResult> void vipSet(CLCallback<T> callback);
    <T extends UserLoginLogResult> void getDeviceLoginDetails(long pageSize, long pageIndex, CLCallback<T> callback);
    <T extends UserLoginLogResult> void getLoginDetails(long pageSize, long pageIndex, CLCallback<T> callback);
    /**
     * Declared here directly because IAccount does not extend IBaseConfig; what the returned
     * boolean means is left to implementations.
     */
    boolean setConfig(String key, String value);
    /**
     * A second key/value setter next to setConfig; the keys each one accepts are up to the
     * implementation.
     */
    boolean setAccountParams(String key, String value);
    <T extends EsdRequestResult> void changeEmail(String email, String langCode, CLCallback<T> callback);
    <T extends CloudRequestResult> void resetPasswordByEmail(String email, String password, String checkCode, CLCallback<T> callback);
    <T extends CloudRequestResult> void resetPasswordByMobile(String email, String password, String checkCode, int langCode, CLCallback<T> callback);
    <T extends EsdRequestResult> void forgotPwd(String email, String password, CLCallback<T> callback);
    <T extends EsdRequestResult> void updatePwd(String email, String password, String newPassword, String resetPwdCode, int langCode, CLCallback<T> callback);
}
