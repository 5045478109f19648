/*
 * Callbacks for the first registration screen: alerts, whether the user exists, sending too often
 * and a generic error.
 */
package com.brilavel.smartknorns.activity.account.view;

public interface IRegisterStep1View {

    void showAlertView(String content);

    void userExist();

    void userNotExist();
    void sendTooOftenError();
    void onErrorBack();
}
