/*
 * Runs the second registration step, where the user types a six-character verification code and
 * may ask for it to be sent again. Typing goes into an EditText, and onTextChanged mirrors each
 * character into six TextView boxes. On the sixth character it hands the code to
 * RegisterStep2Presenter.checkCode behind a progress dialog. A background TimeThread counts down
 * through the Handler; handleMessage updates the resend label on the UI thread and unlocks resend
 * when the countdown ends. The IRegisterStep2View callbacks update the screen and dismiss the
 * dialog.
 */
package com.brilavel.smartknorns.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.presenter.RegisterStep2Presenter;
import com.brilavel.smartknorns.activity.account.utils.InputCheckUtil;
import com.brilavel.smartknorns.activity.account.view.IRegisterStep2View;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

public class RegisterStep2Activity extends RootActivity implements Handler.Callback,IRegisterStep2View {
    // Views are bound by RegisterStep2Activity$$ViewInjector
    TextView code_0;
    TextView code_1;
    TextView code_2;
    TextView code_3;
    TextView code_4;
    TextView code_5;
    /**
     * resend_text shows the "code sent" message with the username; resend is the tappable label
     * that carries the countdown.
     */
    TextView resend_text;
    EditText edit_number;
    TextView text_alert;
    TextView resend;

    /**
     * For text of length n from 0 to 6, this fills code_0 through code_(n-1) with its characters
     * and marks them activated. It clears the other boxes and enables only box n as the next one
     * to fill; at 6, no box is enabled. For example, "12" puts "1" in code_0 and "2" in code_1 and
     * enables code_2. Lengths above 6 match no case, so the display keeps its last state.
     */
    public void onTextChanged(CharSequence s) {
        switch (s.length()){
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
            case 1:
                code_0.setText("" + s.charAt(0));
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
                // Only typing the first character clears a shown error, so an alert set after
                // clearCode stays until the user starts again.
                text_alert.setText("");
                break;
            case 2:
                code_0.setText("" + s.charAt(0));
                code_1.setText("" + s.charAt(1));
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
                code_0.setText("" + s.charAt(0));
                code_1.setText("" + s.charAt(1));
                code_2.setText("" + s.charAt(2));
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
                code_0.setText("" + s.charAt(0));
                code_1.setText("" + s.charAt(1));
                code_2.setText("" + s.charAt(2));
                code_3.setText("" + s.charAt(3));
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
                code_0.setText("" + s.charAt(0));
                code_1.setText("" + s.charAt(1));
                code_2.setText("" + s.charAt(2));
                code_3.setText("" + s.charAt(3));
                code_4.setText("" + s.charAt(4));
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
            case 6:code_0.setText("" + s.charAt(0));
                code_1.setText("" + s.charAt(1));
                code_2.setText("" + s.charAt(2));
                code_3.setText("" + s.charAt(3));
                code_4.setText("" + s.charAt(4));
                code_5.setText("" + s.charAt(5));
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

                // The code is complete, so a loading dialog is shown before the check. It gets
                // 10000 and a listener that shows the timeout toast; each result callback below
                // closes it through hideLoadingView.
                progressDialog = ShowDialogUtil.showSuperProgressDiaglog(
                        RegisterStep2Activity.this,
                        getResources().getString(R.string.common_tips),
                        getResources().getString(R.string.common_loading),
                        10000,
                        dialog -> Toast.makeText(RegisterStep2Activity.this,
                                getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show());
                presenter.checkCode(s.toString());
                break;
        }
    }

    public void resend() {
        // isAbleSendAgain is 0 from creation and after each new countdown. It becomes 1 only when
        // handleMessage gets the end message, so taps during a countdown do nothing.
        if(isAbleSendAgain==0){
            return;
        }
        progressDialog = ShowDialogUtil.showSuperProgressDiaglog(
                RegisterStep2Activity.this,
                getResources().getString(R.string.common_tips),
                getResources().getString(R.string.common_loading),
                10000,
                dialog -> Toast.makeText(RegisterStep2Activity.this,
                        getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show());
        // The code goes to the username in AccountInfo, which is the same one setCountdownView
        // displays.
        presenter.sendCode(AccountInfo.getInstance().getUsername());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_step2);
        // inject must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.inject(this);
        BaseApplication.getInstance().addActivity(this);

        initCommonHeader(-1);
        initTopBar();
        // initData must run before startCountdown. TimeThread sends its first message at once
        // through handler, which would otherwise still be null.
        initData();
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so the thread stops posting at its next loop check. Removing
        // callbacks then drops ticks that are queued but not yet handled.
        countdownCancelled = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initTopBar() {
        commonheadertitle.setText("");
        commonheaderleftbtn.setOnClickListener(v -> {
            // Back ends this step with RESULT_CANCELED for whatever started it.
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    private void startCountdown(){
        // Each call starts a new thread. Nothing here stops an earlier one except
        // countdownCancelled, which is set only in onDestroy.
        new TimeThread().start();
    }

    private RegisterStep2Presenter presenter;
    private Handler handler;
    /**
     * A value of 0 blocks resend and 1 allows it. Because the int starts at 0, the first countdown
     * must finish before resend works.
     */
    private int isAbleSendAgain;
    private SuperProgressDialog progressDialog;
    /**
     * The field is volatile because the UI thread writes it in onDestroy while TimeThread reads it
     * in its loop.
     */
    private volatile boolean countdownCancelled;

    private void initData(){
        // The handler is created on the UI thread in onCreate, so handleMessage runs there even
        // for messages sent from TimeThread.
        handler = new Handler(this);
        presenter = new RegisterStep2Presenter(this,this);
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message with what 10 carries the remaining seconds as a string in obj. A message with
        // what 11 marks the end: it restores the plain resend label and allows resend. Returning
        // false lets the Handler go on to its own handleMessage.
        switch (msg.what){
            case 10:
                setCountdownView(msg.obj.toString());
                break;
            case 11:
                setCountdownView("");
                isAbleSendAgain = 1;
                break;
        }
        return false;
    }

    private void clearCode(){
        // Setting this text fires the text watcher, so onTextChanged also runs its length-0 case,
        // which disables code_1 to code_5. The lines below repeat the reset for the boxes.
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

    /**
     * Posts 59 down to 1, one per second, starting immediately. It sends the end message after the
     * last sleep, so the label counts 59 to 1 and turns plain about 59 seconds after the thread
     * starts.
     */
    class TimeThread extends Thread{
        @Override
        public void run() {
            for(int i=59;i>0 && !countdownCancelled;i--){
                Message m = new Message();
                m.what=10;
                m.obj = ""+i;
                handler.sendMessage(m);
                try {
                    sleep(1000);
                } catch (Exception e) {
                    // An interruption only cuts one wait short; the loop goes on with the next
                    // count.
                    e.printStackTrace();
                }
            }
            // A cancelled countdown skips the end message, so isAbleSendAgain is not set after the
            // activity is destroyed.
            if(countdownCancelled)
                return;
            Message m = new Message();
            m.what = 11;
            handler.sendMessage(m);
        }
    }

    /**
     * num is either the remaining seconds or empty. With "42" the resend label reads the resend
     * string plus "(42)" in gray; with "" it reads the plain string in green, which matches the
     * unlocked state. The message uses the email wording when the username passes
     * InputCheckUtil.isEmail, and the mobile wording otherwise.
     */
    private void setCountdownView(String num){
        String text = getResources().getString(R.string.account_auth_code_sent_mobile);
        if(InputCheckUtil.isEmail(AccountInfo.getInstance().getUsername()))
            text = getResources().getString(R.string.account_auth_code_sent_email);
        // A space separates the message from the username.
        text += " " + AccountInfo.getInstance().getUsername();
        String resend_content;
        int resend_content_color;
        if(num.isEmpty()){
            resend_content = getResources().getString(R.string.account_resend);
            resend_content_color = getResources().getColor(R.color.green_3fb9b7);
        }else{
            resend_content = getResources().getString(R.string.account_resend) + "(" + num + ")";
            resend_content_color = getResources().getColor(R.color.gray_c0c1c2);
        }
        resend_text.setText(text);
        resend.setText(resend_content);
        resend.setTextColor(resend_content_color);
    }

    @Override
    public void showAlertView(String text) {
        text_alert.setText(text);
    }

    @Override
    public void startCountDown() {
        // Stores the current time under "send_code" with the key "register_" plus the username, so
        // each username keeps its own send time.
        LocalInfoUtil.saveValue(RegisterStep2Activity.this,
                "send_code", "register_" + AccountInfo.getInstance().getUsername(), System.currentTimeMillis());
        // Shows 60 at once, since the first tick from TimeThread is 59.
        setCountdownView("60");
        // Blocks resend again until this new countdown ends.
        isAbleSendAgain = 0;
        startCountdown();
        hideLoadingView();
    }

    @Override
    public void skip2NextStep() {
        hideLoadingView();
        startActivity(new Intent(RegisterStep2Activity.this,RegisterStep3Activity.class));
        // finish removes this step, so going back from step 3 does not return to code entry.
        finish();
    }

    @Override
    public void verifyFail() {
        // Clearing comes before the alert, so the alert stays shown; typing a new first character
        // clears it.
        clearCode();
        showAlertView(getResources().getString(R.string.account_authentication_code_error));
        hideLoadingView();
    }

    @Override
    public void sendCodeFail() {
        showAlertView(getResources().getString(R.string.account_get_code_error));
        hideLoadingView();
    }

    @Override
    public void sendTooOftenError() {
        showAlertView(getResources().getString(R.string.error_limit_code));
        hideLoadingView();
    }

    private void hideLoadingView(){
        // progressDialog is null until onTextChanged or resend first shows one, so a callback that
        // arrives before then does nothing here.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }
}
