/*
 * Operations the second forgot-password screen exposes: advancing, alerts, hiding loading and
 * starting a countdown.
 */
package com.brilavel.smartknorns.activity.account.view;

public interface IForgotPasswordStep2View {
    void skip2NextStep();

    void showAlertView(String content);

    void hideLoadingView();

    void startCountDown();
}
