/*
 * Handles the second registration step: checkCode verifies the entered code through AccountInfo,
 * and sendCode requests another one by calling AccountInfo.checkUsername, with each result mapped
 * to a view callback.
 */
package com.brilavel.smartknorns.activity.account.presenter;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.view.IRegisterStep2View;

/**
 *
 * 注册第二步验证账户验证码
 */
public class RegisterStep2Presenter {

    private IRegisterStep2View view;
    private Context context;

    public RegisterStep2Presenter(Context context, IRegisterStep2View view) {
        this.view = view;
        this.context = context;
    }

    /**
     * 验证验证码
     * @param code code
     */
    public void checkCode(String code) {
        AccountInfo.getInstance().checkCode(context, code, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object content) {//验证成功
                view.skip2NextStep();
            }

            @Override
            public void onBackFail(String errorCode) {
                // Every failure code gives the same verifyFail callback.
                view.verifyFail();
            }
        });
    }

    public void sendCode(String username) {
        // Sending goes through checkUsername, the same call RegisterStep1Presenter uses. Success
        // starts the countdown, 000006 reports too-frequent sends, and any other failure reports a
        // send failure.
        AccountInfo.getInstance().checkUsername(context, username, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object content) {//验证码发送成功
                view.startCountDown();
            }

            @Override
            public void onBackFail(String errorCode) {
                    if (errorCode.equals("000006")){
                        view.sendTooOftenError();
                    } else {
                        view.sendCodeFail();
                    }

            }
        });
    }
}
