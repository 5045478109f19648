/*
 * Operations the third forgot-password screen exposes: a loading indicator, alerts, and a callback
 * once the password update is done.
 */
package com.brilavel.smartknorns.activity.account.view;

public interface IForgotPasswordStep3View {
    void showLoadingView();

    void hideLoadingView();

    void showAlertView(String content);

    void  updatePasswordDone();
}
