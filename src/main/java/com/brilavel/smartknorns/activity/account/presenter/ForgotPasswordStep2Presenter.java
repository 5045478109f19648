/*
 * Handles the second password-recovery step: checkCode submits the entered code through
 * AccountInfo.checkCode, and resendCode requests a new one through AccountInfo.sendCode, each
 * turning the callback into a view action. Neither call passes a username, so both rely on the
 * account state AccountInfo already holds from step one.
 */
package com.brilavel.smartknorns.activity.account.presenter;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.view.IForgotPasswordStep2View;
import com.valvato.smartplugcronus.R;

public class ForgotPasswordStep2Presenter {
    private Context context;
    private IForgotPasswordStep2View view;

    public ForgotPasswordStep2Presenter(Context context, IForgotPasswordStep2View view, Handler handler) {
        this.context = context;
        this.view = view;
    }

    public void checkCode(String authCode) {
        AccountInfo.getInstance().checkCode(context, authCode, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object content) {
                // 跳到忘记密码估算的第三步
                view.skip2NextStep();
            }

            @Override
            public void onBackFail(String errorCode) {
                // Every failure code maps to the same authentication-code alert.
                view.hideLoadingView();
                view.showAlertView(context.getResources().getString(R.string.account_authentication_code_error));
            }
        });
    }

    public void resendCode() {
        AccountInfo.getInstance().sendCode(context, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object content) {
                view.hideLoadingView();
                view.startCountDown();
            }

            @Override
            public void onBackFail(String errorCode) {
                // Only 000006 gets the error_limit_code message; the countdown restarts only when
                // the resend succeeds.
                if (errorCode.equals("000006")) {
                    view.hideLoadingView();
                    view.showAlertView(context.getResources().getString(R.string.error_limit_code));
                } else {
                    view.hideLoadingView();
                    view.showAlertView(context.getResources().getString(R.string.account_get_code_error));
                }
            }
        });
    }
}
