/*
 * Handles sign-in: checkInput validates the fields locally, and login sends the credentials
 * through AccountInfo. On success, local data from a different previous user is cleared, the new
 * userid and token are saved, and auto-login is switched on. The SDK environment held by
 * SDKInstance is then matched to the account type before the view is told. isAutoLogin and
 * isNeedGestureVerify read the "AUTO_ISCHECK" and "hasPwd" flags from the "KSmartLoginInfo"
 * preferences, both defaulting to false.
 */
package com.brilavel.smartknorns.activity.account.presenter;

import android.content.Context;
import android.os.SystemClock;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.activity.account.utils.InputCheckUtil;
import com.brilavel.smartknorns.activity.account.view.ILoginView;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.util.Log;
import com.v2.clsdk.dns.CLDNS;

public class LoginPresenter {
    private ILoginView iLoginView;
    private Context context;

    public LoginPresenter(Context context, ILoginView iLoginView) {
        this.iLoginView = iLoginView;
        this.context = context;
    }

    /**
     * 进行登录
     */
    public void login(final String username, final String password) {
        // 根据用户名设置服务器地址
        InputCheckUtil.fixWebServerUrl(context, username);
        AccountInfo.getInstance().doLogin(context, username, password, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object content) {
                ResponseContent responseContent = (ResponseContent) content;
                // This is the userid saved by the previous login; comparing it with the new one
                // decides whether the old local data belongs to another account.
                String oldUserid =
                        LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
                // Clearing runs before saveUserData2Local, so the new userid and token are saved
                // after any clearing.
                if (oldUserid == null || !oldUserid.equals(responseContent.getUserId())) {
                    AccountInfo.getInstance().clearUserLocalData(context);
                }

                AccountInfo.getInstance().saveUserData2Local(context, responseContent.getUserId(), responseContent.getToken());
                LocalInfoUtil.saveValue(context, "KSmartLoginInfo", "AUTO_ISCHECK", true);// 保存自动登录

                // 按账号类型切换 PrivarexSDK 环境
                new Thread(() -> {
                    boolean isUserIdWithEml = responseContent.getUserId().contains("@");
                    CLDNS.ServerEnv serverEnv =
                            isUserIdWithEml ? CLDNS.ServerEnv.ProInt : CLDNS.ServerEnv.Pro;
                    // The SDK is reinitialized only when its current environment differs; uninit
                    // precedes init, and the 1500 ms sleep delays the view callback after the
                    // re-init.
                    if (serverEnv != SDKInstance.getServerEnv()) {
                        Log.INSTANCE.d("PrivaRexENVSwitch", "PrivarexSDK环境不同，需切换");
                        SDKInstance.setOemInfo(isUserIdWithEml);
                        SDKInstance.uninit();
                        SDKInstance.init(context.getApplicationContext(),
                                SDKInstance.getProductKey(),
                                SDKInstance.getProductSecret(),
                                serverEnv);
                        SystemClock.sleep(1500);
                    } else {
                        Log.INSTANCE.d("PrivaRexENVSwitch", "PrivarexSDK环境相同，无需切换");
                    }
                    // onLoginSuccess is called on this background thread; the flag is true when no
                    // userid was stored or the stored one differs.
                    iLoginView.onLoginSuccess(responseContent,
                            oldUserid == null || !oldUserid.equals(responseContent.getUserId()));
                }).start();
            }

            @Override
            public void onBackFail(String errorCode) {
                // 400036 goes to the wrong-credentials callback; 400037 and 400038 switch the
                // region and call login again with the same username and password.
                if ("400036".equals(errorCode)) {//用户名或密码错误
                    iLoginView.onLoginByWrongUsernameOrPwd();
                } else if ("400037".equals(errorCode)) {
                    //登陆失败发现地区转义错误,重新设置地区，从新登陆
                    BaseApplication.getInstance().setServerUrlByRegion(context, "America");
                    login(username, password);
                } else if ("400038".equals(errorCode)) {
                    //登陆失败发现地区转义错误,重新设置地区，从新登陆
                    BaseApplication.getInstance().setServerUrlByRegion(context, "Europe");
                    login(username, password);
                } else {
                    iLoginView.onLoginFailure();
                }
            }
        });
    }

    /**
     * 检查输入
     */
    public boolean checkInput(String username, String password) {

        // Checks run in the order empty username, empty password, then format, and stop at the
        // first failure, so the view gets exactly one callback.
        if ("".equals(username)) {
            iLoginView.onInputNoUsername();
            return false;
        }
        if ("".equals(password)) {
            iLoginView.onInputNoPassword();
            return false;
        }
        if (!InputCheckUtil.isEmail(username) && !InputCheckUtil.isChinaMobile(username)) {
            iLoginView.onInputInvalidUsername();
            return false;
        }

        return true;
    }

    public boolean isAutoLogin(Context context) {
        return LocalInfoUtil.getBooleanValueFromSP(context, "KSmartLoginInfo",
                "AUTO_ISCHECK", false);
    }

    public boolean isNeedGestureVerify(Context context) {
        return LocalInfoUtil.getBooleanValueFromSP(context, "KSmartLoginInfo", "hasPwd", false);
    }
}
