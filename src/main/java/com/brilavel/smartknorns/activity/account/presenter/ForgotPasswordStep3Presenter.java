/*
 * Runs the final password-recovery step: the new password is checked locally and, only when both
 * checks pass, sent through AccountInfo.forgetPassword, with the result reported to the view.
 */
package com.brilavel.smartknorns.activity.account.presenter;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.view.IForgotPasswordStep3View;
import com.valvato.smartplugcronus.R;

public class ForgotPasswordStep3Presenter {
    private IForgotPasswordStep3View view;
    private Context context;

    public ForgotPasswordStep3Presenter(Context context, IForgotPasswordStep3View view) {
        this.context = context;
        this.view = view;
    }

    public void resetPassword(String password, String passwordAgain) {
        // Length is tested before the match, so a matching 5-character pair still gets the length
        // alert rather than the mismatch one.
        if (password.length() < 6) {
            this.view.showAlertView(this.context.getResources().getString(R.string.account_password_error));
        } else if (!password.equals(passwordAgain)) {
            this.view.showAlertView(this.context.getResources().getString(R.string.account_inconsistent_passwords_error));
        } else {
            this.view.showLoadingView();
            // The loading view shown just above is hidden in both callback branches before the
            // outcome is shown.
            AccountInfo.getInstance().forgetPassword(this.context, password, new AccountInfo.CallBack() {
                public void onBackSuccess(Object content) {
                    view.hideLoadingView();
                    view.updatePasswordDone();
                }

                public void onBackFail(String errorCode) {
                    view.hideLoadingView();
                    view.showAlertView(context.getResources().getString(R.string.account_modify_password_error));
                }
            });
        }
    }
}
