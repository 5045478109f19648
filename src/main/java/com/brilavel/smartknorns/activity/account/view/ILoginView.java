/*
 * Callbacks the login screen receives: alerts, three kinds of input error, and success with the
 * server's ResponseContent and a boolean login source. It also receives a generic failure, wrong
 * credentials and an unknown username.
 */
package com.brilavel.smartknorns.activity.account.view;

import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;

public interface ILoginView {
    void showAlertView(String content);

    void onInputInvalidUsername();

    void onInputNoUsername();

    void onInputNoPassword();

    void onLoginSuccess(ResponseContent responseContent, boolean loginSource);

    void onLoginFailure();

    void onLoginByWrongUsernameOrPwd();
    void onLoginUsernameNotExist();
}
