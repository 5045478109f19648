/*
 * Drives the first password-recovery step: checkUserName validates the account format and the
 * one-minute resend gap, stores the username on the AccountInfo singleton, then doForget requests
 * a code. doForget reads the username back from AccountInfo, so it must run after that store, and
 * its callback either advances the view or shows an alert.
 */
package com.brilavel.smartknorns.activity.account.presenter;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.utils.InputCheckUtil;
import com.brilavel.smartknorns.activity.account.view.IForgotPasswordStep1View;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.valvato.smartplugcronus.R;

public class ForgotPasswordStep1Presenter {
    private Context context;
    private IForgotPasswordStep1View view;

    public ForgotPasswordStep1Presenter(Context context, IForgotPasswordStep1View view) {
        this.context = context;
        this.view = view;
    }

    public void checkUserName(Context context, String username) {
        if (!(InputCheckUtil.isChinaMobile(username) || InputCheckUtil.isEmail(username))) { // 帐号合法性验证
            this.view.showAlertView(context.getResources().getString(R.string.account_username_error));
        } else if (!isAfterOneMinute(context, username)) {
            this.view.showAlertView(context.getResources().getString(R.string.account_sms_too_often_error));
        } else {
            // The loading view stays up until a doForget callback hides it; the two region retries
            // leave it shown while the request repeats.
            this.view.showLoadingView();
            AccountInfo.getInstance().setUsername(username);
            doForget();
        }
    }

    public boolean isAfterOneMinute(Context context, String username) {
        // The last send time lives in the "send_code" preferences under "register_" + username,
        // the same key RegisterStep1Presenter reads.
        long lastTime = LocalInfoUtil.getLongValueFromSP(context, "send_code", "register_" + username);
        long nowTime = System.currentTimeMillis();
        // The gap must exceed 60000 ms: a last send at 1,000,000 and now 1,060,000 gives exactly
        // 60000, so the result is false.
        return nowTime - lastTime > 60 * 1000;
    }

    private void doForget() {
        // 根据用户名设置服务器地址
        InputCheckUtil.fixWebServerUrl(context, AccountInfo.getInstance().getUsername());
        AccountInfo.getInstance().sendCode(context, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object content) {
                view.hideLoadingView();
                view.showAlertView("");
                view.skip2NextStep();
            }

            @Override
            public void onBackFail(String errorCode) {
                // Codes 400037 and 400038 switch the server region to America or Europe and call
                // doForget again with the stored username; every other code hides loading and
                // shows an alert, with 000006 and 000002 getting their own messages.
                if (errorCode.equals("400037")) {
                    //地区转义错误
                    BaseApplication.getInstance().setServerUrlByRegion(context, "America");
                    doForget();
                } else if (errorCode.equals("400038")) {
                    //地区转义错误
                    BaseApplication.getInstance().setServerUrlByRegion(context, "Europe");
                    doForget();
                } else if (errorCode.equals("000006")) {
                    view.hideLoadingView();
                    view.showAlertView(context.getResources().getString(R.string.error_limit_code));
                } else if (errorCode.equals("000002")) {
                    view.hideLoadingView();
                    view.showAlertView(context.getResources().getString(R.string.account_not_register));
                } else {
                    view.hideLoadingView();
                    view.showAlertView(context.getResources().getString(R.string.account_get_code_error));
                }
            }
        });
    }
}
