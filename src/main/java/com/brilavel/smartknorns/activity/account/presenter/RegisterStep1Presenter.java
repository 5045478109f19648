/*
 * Handles the first registration step: verifyAccount asks AccountInfo whether the username is
 * taken and maps the reply to view callbacks, while isAfterOneMinute lets the caller enforce a
 * one-minute gap between code sends.
 */
package com.brilavel.smartknorns.activity.account.presenter;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.view.IRegisterStep1View;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;

/**
 * 注册页签1
 */
public class RegisterStep1Presenter {

    private IRegisterStep1View iRegisterStep1View;
    private Context context;

    public RegisterStep1Presenter(Context context, IRegisterStep1View iRegisterStep1View) {
        this.iRegisterStep1View = iRegisterStep1View;
        this.context = context;
    }

    /**
     * 检测账户名
     */
    public void verifyAccount(String username) {
        // Success means the account does not exist yet; 000001 means it exists, 000006 reports
        // sending too often, and any other code goes to onErrorBack.
        AccountInfo.getInstance().checkUsername(context, username, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object content) {
                //用户不存在，下一步进行注册
                iRegisterStep1View.userNotExist();
            }

            @Override
            public void onBackFail(String errorCode) {
                if ("000001".equals(errorCode)) {//用户已经存在
                    iRegisterStep1View.userExist();
                } else if ("000006".equals(errorCode)) {
                    iRegisterStep1View.sendTooOftenError();
                } else {
                    iRegisterStep1View.onErrorBack();
                }
            }
        });
    }

    /**
     * 两次发送验证码间隔必须大于1分钟
     *
     * @param context context
     * @param username username
     */
    public boolean isAfterOneMinute(Context context, String username) {
        // Uses the same "send_code" preference and "register_" + username key as
        // ForgotPasswordStep1Presenter; the gap must exceed 60000 ms, so exactly one minute
        // returns false.
        long lastTime = LocalInfoUtil.getLongValueFromSP(context, "send_code", "register_" + username);
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastTime > 1000 * 60) {
            return true;
        } else {
            return false;
        }
    }

}
