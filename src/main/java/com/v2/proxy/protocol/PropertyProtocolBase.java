/*
 * Contract for basic account operations: password change and reset, captcha request, phone-number
 * registration, logout and SDK version lookup. Reset and captcha report their outcome as a plain
 * int.
 */
package com.v2.proxy.protocol;

import android.content.Context;

import com.v2.clsdk.cloud.RegisterResult;
import com.v2.clsdk.esd.ChangePasswordResult;

public interface PropertyProtocolBase {

    ChangePasswordResult changePassword(Context context, String account, String newPwd, String pwd);

    String getSDKVersion();

    int resetPassword(String account, String password, String checkCode);

    int getCaptcha(String mobile, int authType);

    RegisterResult registerWithPhoneNumber(String account, String password, String checkCode, boolean isThirdIot);

    void logout();

}
