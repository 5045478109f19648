/*
 * Callbacks for the second registration screen: alerts, send-rate, verification and code-sending
 * failures, advancing and starting a countdown.
 */
package com.brilavel.smartknorns.activity.account.view;

public interface IRegisterStep2View {
    void showAlertView(String content);
    void sendTooOftenError();
    void verifyFail();

    void skip2NextStep();

    void startCountDown();
    void sendCodeFail();

}
