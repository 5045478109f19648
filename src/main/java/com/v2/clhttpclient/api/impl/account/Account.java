/*
 * Gives callers an IAccount without building an Account. createRequest hands back a dynamic proxy
 * over the interfaces Account implements, and every call on it goes to CLInvocationHandler. The
 * handler passes each call, by method signature, to History, Option, Session or ThirdParty objects
 * built from the same IDns and BaseConfiguration. The constructor is private and the proxy never
 * calls into an Account, so the empty bodies and fixed return values below are not what a proxy
 * caller runs.
 */
package com.v2.clhttpclient.api.impl.account;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clhttpclient.api.protocol.account.IAccount;

public class Account implements IAccount {

    private Account() {

    }

    /**
     * Each call replaces the handler's static History, Option, Session and ThirdParty objects with
     * new ones for this dns and configuration. Proxies returned earlier keep routing to the
     * objects they captured.
     */
    public static IAccount createRequest(IDns dns, BaseConfiguration baseConfiguration) {
        return CLInvocationHandler.createInstance(Account.class, dns, baseConfiguration);
    }

    @Override
    public <T extends CloudRequestResult> void bindMobile(String mobile, String checkCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void deleteAccount(String email, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRegisterResult> void register(String email, String password, String checkCode, int langCode, int targetType, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void login(String token, String source, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void login(String mobile, String password, int targetType, int langCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void loginWithFBT(String fbt, String secretKey, CLCallback<T> callback) {

    }

    @Override
    public <T extends VipSetResult> void vipSet(CLCallback<T> callback) {

    }

    @Override
    public <T extends UserLoginLogResult> void getDeviceLoginDetails(long pageSize, long pageIndex, CLCallback<T> callback) {

    }

    @Override
    public <T extends UserLoginLogResult> void getLoginDetails(long pageSize, long pageIndex, CLCallback<T> callback) {

    }

    /**
     * Uses the static objects of the most recent createInstance, so it throws a
     * NullPointerException if no proxy was ever created. It returns true only when all four
     * objects accept the pair.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return CLInvocationHandler.setConfig(key, value);
    }

    @Override
    public boolean setAccountParams(String key, String value) {
        // Always false in this class; a call on the proxy is routed by signature and does not run
        // this line.
        return false;
    }

    @Override
    public <T extends EsdRequestResult> void changeEmail(String email, String langCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByEmail(String email, String password, String checkCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByMobile(String email, String password, String checkCode, int langCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void forgotPwd(String email, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void updatePwd(String email, String password, String newPassword, String resetPwdCode, int langCode, CLCallback<T> callback) {

    }
}
