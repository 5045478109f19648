/*
 * Performs the final registration call through AccountInfo.doRegister. On success it replaces
 * local user data with the new account's userid and token and turns on auto-login, then tells the
 * view.
 */
package com.brilavel.smartknorns.activity.account.presenter;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.activity.account.view.IRegisterStep3View;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;

/**
 *
 * 注册第3步进行注册
 */
public class RegisterStep3Presenter {

    private IRegisterStep3View iRegisterStep3View;
    private Context context;

    public RegisterStep3Presenter(Context context, IRegisterStep3View iRegisterStep3View) {
        this.iRegisterStep3View = iRegisterStep3View;
        this.context = context;
    }


    /**
     * 进行注册
     */
    public void doRegister() {
        AccountInfo.getInstance().doRegister(context, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object content) {
                //注册成功，然后存储用户信息
                ResponseContent responseContent = (ResponseContent) content;
                // handleUserInfo runs before onRegisterSuccess, so the userid, token and
                // auto-login flag are already saved when the view is notified.
                handleUserInfo(context, responseContent);
                iRegisterStep3View.onRegisterSuccess(responseContent);
            }

            @Override
            public void onBackFail(String errorCode) {
                iRegisterStep3View.onRegisterFailure();
            }
        });
    }

    private void handleUserInfo(Context context, ResponseContent responseContent) {
        // Unlike LoginPresenter, which clears only when the userid changes, registration always
        // clears first, then saves the userid and token and sets "AUTO_ISCHECK" to true.
        AccountInfo.getInstance().clearUserLocalData(context);
        AccountInfo.getInstance().saveUserData2Local(context, responseContent.getUserId(), responseContent.getToken());
        LocalInfoUtil.saveValue(context, "KSmartLoginInfo", "AUTO_ISCHECK", true);// 保存自动登录
    }
}
