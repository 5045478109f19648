/*
 * Operations the first forgot-password screen exposes: reading the entered username, alerts, a
 * loading indicator and advancing.
 */
package com.brilavel.smartknorns.activity.account.view;

public interface IForgotPasswordStep1View {

    String getUserName();

    void skip2NextStep();

    void showAlertView(String content);

    void showLoadingView();

    void hideLoadingView();
}
