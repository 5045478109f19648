/*
 * Runs the second forgot-password step: text in edit_number is copied one character per box into
 * six display boxes, and six characters send the code to ForgotPasswordStep2Presenter. A
 * TimeThread counts down on a background thread and sends messages 10 and 11 to a Handler created
 * on the main thread. handleMessage updates the resend label, and on message 11 sets
 * isAbleSendAgain so resend is accepted. The view callback startCountDown blocks resending again
 * and starts a fresh countdown. skip2NextStep opens ForgotPasswordStep3Activity.
 */
package com.brilavel.smartknorns.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.presenter.ForgotPasswordStep2Presenter;
import com.brilavel.smartknorns.activity.account.utils.InputCheckUtil;
import com.brilavel.smartknorns.activity.account.view.IForgotPasswordStep2View;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

public class ForgotPasswordStep2Activity extends RootActivity implements Handler.Callback,
        IForgotPasswordStep2View {


    TextView code_0;
    TextView code_1;
    TextView code_2;
    TextView code_3;
    TextView code_4;
    TextView code_5;
    TextView resend_text;
    TextView text_alert;
    EditText edit_number;
    TextView resend;

    public void resend() {

        // isAbleSendAgain is 0 from creation until TimeThread's message 11 arrives, so clicks
        // during a countdown do nothing. Only startCountDown sets it back to 0.
        if (isAbleSendAgain == 0) {
            return;
        }

        text_alert.setText("");
        // clearCode empties the input and the boxes so the new code is typed from the first box.
        clearCode();
        // Kept in superProgressDialog so hideLoadingView or skip2NextStep can close it.
        superProgressDialog = ShowDialogUtil.showLoadingDialog(ForgotPasswordStep2Activity.this, CommonMap.TIMEOUT_COMMON);
        presenter.resendCode();
    }

    public void onTextChanged(CharSequence text) {
        // With input length n, boxes 0 to n-1 show the typed characters and are activated, box n
        // is the only enabled box, and the rest are blank. For example, text 482 has length 3:
        // code_0 to code_2 show 4, 8 and 2, and only code_3 is enabled. A length above six matches
        // no case and leaves the boxes unchanged.
        switch (text.length()) {
            case 0:
                code_0.setText("");
                code_1.setText("");
                code_2.setText("");
                code_3.setText("");
                code_4.setText("");
                code_5.setText("");

                code_0.setActivated(false);
                code_1.setActivated(false);
                code_2.setActivated(false);
                code_3.setActivated(false);
                code_4.setActivated(false);
                code_5.setActivated(false);
                code_0.setEnabled(true);
                code_1.setEnabled(false);
                code_2.setEnabled(false);
                code_3.setEnabled(false);
                code_4.setEnabled(false);
                code_5.setEnabled(false);
                break;

            // Only this case clears text_alert, so an error from showAlertView stays visible until
            // the first character of a new code is typed.
            case 1:
                code_0.setText(text.charAt(0) + "");
                code_1.setText("");
                code_2.setText("");
                code_3.setText("");
                code_4.setText("");
                code_5.setText("");

                code_0.setActivated(true);
                code_1.setActivated(false);
                code_2.setActivated(false);
                code_3.setActivated(false);
                code_4.setActivated(false);
                code_5.setActivated(false);
                code_0.setEnabled(false);
                code_1.setEnabled(true);
                code_2.setEnabled(false);
                code_3.setEnabled(false);
                code_4.setEnabled(false);
                code_5.setEnabled(false);

                text_alert.setText("");
                break;

            case 2:
                code_0.setText(text.charAt(0) + "");
                code_1.setText(text.charAt(1) + "");
                code_2.setText("");
                code_3.setText("");
                code_4.setText("");
                code_5.setText("");

                code_0.setActivated(true);
                code_1.setActivated(true);
                code_2.setActivated(false);
                code_3.setActivated(false);
                code_4.setActivated(false);
                code_5.setActivated(false);
                code_0.setEnabled(false);
                code_1.setEnabled(false);
                code_2.setEnabled(true);
                code_3.setEnabled(false);
                code_4.setEnabled(false);
                code_5.setEnabled(false);
                break;

            case 3:
                code_0.setText(text.charAt(0) + "");
                code_1.setText(text.charAt(1) + "");
                code_2.setText(text.charAt(2) + "");
                code_3.setText("");
                code_4.setText("");
                code_5.setText("");

                code_0.setActivated(true);
                code_1.setActivated(true);
                code_2.setActivated(true);
                code_3.setActivated(false);
                code_4.setActivated(false);
                code_5.setActivated(false);

                code_0.setEnabled(false);
                code_1.setEnabled(false);
                code_2.setEnabled(false);
                code_3.setEnabled(true);
                code_4.setEnabled(false);
                code_5.setEnabled(false);
                break;

            case 4:
                code_0.setText(text.charAt(0) + "");
                code_1.setText(text.charAt(1) + "");
                code_2.setText(text.charAt(2) + "");
                code_3.setText(text.charAt(3) + "");
                code_4.setText("");
                code_5.setText("");

                code_0.setActivated(true);
                code_1.setActivated(true);
                code_2.setActivated(true);
                code_3.setActivated(true);
                code_4.setActivated(false);
                code_5.setActivated(false);

                code_0.setEnabled(false);
                code_1.setEnabled(false);
                code_2.setEnabled(false);
                code_3.setEnabled(false);
                code_4.setEnabled(true);
                code_5.setEnabled(false);
                break;

            case 5:
                code_0.setText(text.charAt(0) + "");
                code_1.setText(text.charAt(1) + "");
                code_2.setText(text.charAt(2) + "");
                code_3.setText(text.charAt(3) + "");
                code_4.setText(text.charAt(4) + "");
                code_5.setText("");

                code_0.setActivated(true);
                code_1.setActivated(true);
                code_2.setActivated(true);
                code_3.setActivated(true);
                code_4.setActivated(true);
                code_5.setActivated(false);

                code_0.setEnabled(false);
                code_1.setEnabled(false);
                code_2.setEnabled(false);
                code_3.setEnabled(false);
                code_4.setEnabled(false);
                code_5.setEnabled(true);
                break;

            case 6:
                code_0.setText(text.charAt(0) + "");
                code_1.setText(text.charAt(1) + "");
                code_2.setText(text.charAt(2) + "");
                code_3.setText(text.charAt(3) + "");
                code_4.setText(text.charAt(4) + "");
                code_5.setText(text.charAt(5) + "");

                code_0.setActivated(true);
                code_1.setActivated(true);
                code_2.setActivated(true);
                code_3.setActivated(true);
                code_4.setActivated(true);
                code_5.setActivated(true);

                code_0.setEnabled(false);
                code_1.setEnabled(false);
                code_2.setEnabled(false);
                code_3.setEnabled(false);
                code_4.setEnabled(false);
                code_5.setEnabled(false);

                // The complete six-character text is sent for checking, and a loading dialog stays
                // up until hideLoadingView or skip2NextStep closes it.
                presenter.checkCode(text.toString());
                superProgressDialog = ShowDialogUtil.showLoadingDialog(ForgotPasswordStep2Activity.this, CommonMap.TIMEOUT_COMMON);

                break;
        }
    }

    private ForgotPasswordStep2Presenter presenter;
    /**
     * Created in init on the main thread. TimeThread sends to it, and it is also passed to the
     * presenter.
     */
    private Handler handler;
    /**
     * Resend gate: 0 blocks resend and 1 allows it. The int default of 0 keeps resend blocked
     * during the first countdown, which onCreate starts.
     */
    private int isAbleSendAgain;
    private SuperProgressDialog superProgressDialog;
    private TimeThread timeThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_step2);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // init must run before startCountdown, because TimeThread sends to handler at once and a
        // null handler would throw on that thread.
        init();
        startCountdown();
    }

    /**
     * Starts a new TimeThread. Its name differs only in case from startCountDown, the view
     * callback that also resets the label and the gate.
     */
    private void startCountdown() {

        timeThread = new TimeThread();
        timeThread.start();
    }

    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            // Interrupting wakes the thread from sleep, so its run method returns instead of
            // sending more messages.
            timeThread.interrupt();
        }
        // Pending countdown messages are dropped so handleMessage does not update views of a
        // destroyed activity.
        handler.removeMessages(10);
        handler.removeMessages(11);
        super.onDestroy();
    }

    private void initTopBar() {
        commonheadertitle.setText("");
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    private void init() {
        handler = new Handler(this);
        presenter = new ForgotPasswordStep2Presenter(this, this, handler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // obj holds the seconds left as text, such as 59; setCountdownView then shows the
                // resend label followed by (59) in gray.
                String seconds = msg.obj.toString();
                if (TextUtils.isEmpty(seconds)) {
                    setCountdownView("");
                } else {
                    setCountdownView(seconds);
                }
                break;
            case 11:
                // The countdown has finished: resend is now accepted and the label turns green
                // with no seconds.
                isAbleSendAgain = 1;
                setCountdownView("");
                break;
        }


        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void hideLoadingView() {
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
    }

    @Override
    public void skip2NextStep() {
        // Closes the dialog from the code check before leaving, and finish keeps step 2 off the
        // back stack.
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        startActivity(new Intent(ForgotPasswordStep2Activity.this, ForgotPasswordStep3Activity.class));
        finish();
    }

    private void clearCode() {

        // This setText fires onTextChanged with empty text, which already resets the boxes and
        // disables code_1 to code_5. The lines below set the text, enabled and activated state
        // directly as well.
        edit_number.setText("");

        code_0.setText("");
        code_1.setText("");
        code_2.setText("");
        code_3.setText("");
        code_4.setText("");
        code_5.setText("");

        code_0.setEnabled(true);

        code_0.setActivated(false);
        code_1.setActivated(false);
        code_2.setActivated(false);
        code_3.setActivated(false);
        code_4.setActivated(false);
        code_5.setActivated(false);
    }

    private void setCountdownView(String time) {
        // The email or the mobile sent-message is chosen by whether the stored username passes
        // InputCheckUtil.isEmail.
        String sentPrompt = InputCheckUtil.isEmail(AccountInfo.getInstance().getUsername()) ? getResources().getString(R.string.account_auth_code_sent_email) :
                getResources().getString(R.string.account_auth_code_sent_mobile);

        String sentText = sentPrompt + " " + AccountInfo.getInstance().getUsername();

        String resendLabel = "";

        int color = 0;

        // Empty time means resend is available, so the plain label shows in green. Otherwise the
        // seconds are added in parentheses in gray: time 42 gives the resend label followed by
        // (42).
        if (time.isEmpty()) {
            resendLabel = getResources().getString(R.string.account_resend);
            color = getResources().getColor(R.color.green_3fb9b7);
        } else {
            resendLabel = getResources().getString(R.string.account_resend) + "(" + time + ")";
            color = getResources().getColor(R.color.gray_c0c1c2);
        }

        resend_text.setText(sentText);
        resend.setText(resendLabel);
        resend.setTextColor(color);
    }

    @Override
    public void showAlertView(String error) {
        // clearCode runs first so old characters are wiped before the error shows; the error then
        // stays until one character is typed.
        clearCode();
        text_alert.setText(error);
    }

    @Override
    public void startCountDown() {
        // Writes the same send_code key as step 1, register_ plus the stored username, with the
        // current time in milliseconds.
        LocalInfoUtil.saveValue(this,"send_code", "register_" + AccountInfo.getInstance().getUsername(), System.currentTimeMillis());
        // 60 shows at once, and the new thread's first message replaces it with 59 almost
        // immediately, since TimeThread sends before its first sleep.
        setCountdownView("60");
        // Blocks resend until the new thread sends message 11.
        isAbleSendAgain = 0;
        startCountdown();
    }

    /**
     * No-op overrides; this screen does not react to these callbacks.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * Sends one message per second from 59 down to 1, then message 11; elapsed time is about 59
     * seconds plus message delays. The thread stops when interrupted as the activity is destroyed.
     */
    class TimeThread extends Thread {
        @Override
        public void run() {

            // Message 10 carries i as a string in obj, so the label reads 59 first and 1 last.
            for (int i = 59; i > 0; i--) {
                Message msg = new Message();
                msg.what = 10;
                msg.obj = i + "";
                handler.sendMessage(msg);//通知主线程更新界面
                try {
                    // An interrupt is printed and ends the countdown early.
                    Thread.sleep(1000);//先让当前的子线程睡1秒钟，然后再发消息通知主线程
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }

            // Sent only when the loop ends without an interrupt; handleMessage then sets
            // isAbleSendAgain to 1.
            Message msg = new Message();
            msg.what = 11;
            handler.sendMessage(msg);//倒计时结束
        }
    }

}
