/*
 * Takes the account name for a new registration and hands it to RegisterStep1Presenter, whose
 * answers come back through the IRegisterStep1View callbacks below. Next stays disabled until the
 * field has text. doNext stores the name in AccountInfo, stops early if a code was asked for too
 * recently, and otherwise shows a loading dialog and asks the presenter to verify the account.
 * Every callback closes that dialog before acting. userNotExist records the send time and moves on
 * to RegisterStep2Activity; the other callbacks keep the user here and show a message in
 * text_alert.
 */
package com.brilavel.smartknorns.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.presenter.RegisterStep1Presenter;
import com.brilavel.smartknorns.activity.account.view.IRegisterStep1View;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

/**
 * Register first screen: takes the account name (phone number or email) and asks the presenter to
 * check it; the check also sends the code, and step 2 then takes the code.
 */
public class RegisterStep1Activity extends RootActivity implements IRegisterStep1View {
    private TextView text_alert;
    private EditText user_name;
    private ImageButton btn_delete;
    private Button btn_next;

    private RegisterStep1Presenter presenter;
    private SuperProgressDialog superProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1);
        BaseApplication.getInstance().addActivity(this);
        text_alert = findViewById(R.id.text_alert);
        user_name = findViewById(R.id.user_name);
        btn_delete = findViewById(R.id.btn_delete);
        btn_next = findViewById(R.id.btn_next);
        initCommonHeader(-1);
        commonheadertitle.setText("");
        // Back in the header only closes this screen, so no account name is kept or sent.
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);

        presenter = new RegisterStep1Presenter(this, this);
        user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the message from the last attempt, so a stale error never sits
                // under a changed name.
                text_alert.setText("");
                btn_delete.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // Next is enabled for any non-empty text, even spaces only, because this check
                // runs on the raw text before the trim in doNext.
                btn_next.setEnabled(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_delete.setOnClickListener(v -> user_name.setText(""));
        btn_next.setOnClickListener(v -> doNext());
        // Starts disabled because onTextChanged has not run yet on an empty field.
        btn_next.setEnabled(false);
    }

    /**
     * A code can be asked for once a minute per account; step 2 reads the name from AccountInfo.
     */
    private void doNext() {
        String username = user_name.getText().toString().trim();
        // Stored before the checks because userNotExist builds its storage key from AccountInfo's
        // name, and step 2 reads the name from there too.
        AccountInfo.getInstance().setUsername(username);
        // The rate check runs before any dialog opens, so a refusal only shows a message and no
        // request goes out.
        if (!presenter.isAfterOneMinute(this, username)) {
            sendTooOftenError();
            return;
        }
        // Kept in a field so whichever callback answers can close it.
        superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
        presenter.verifyAccount(username);
    }

    @Override
    public void showAlertView(String content) {
        text_alert.setText(content);
    }

    @Override
    public void userExist() {
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        showAlertView(getString(R.string.register_account_has_been_registered));
    }

    @Override
    public void userNotExist() {
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        // Records when the code was sent under a key built from the account name, for example name
        // 12345 gives key register_12345, so different accounts are timed separately.
        LocalInfoUtil.saveValue(this, "send_code", "register_" + AccountInfo.getInstance().getUsername(), System.currentTimeMillis());
        startActivity(new Intent(this, RegisterStep2Activity.class));
        // Finishing here means Back on step 2 skips this screen.
        finish();
    }

    @Override
    public void sendTooOftenError() {
        // Also called directly from doNext, where no loading dialog has been opened for this
        // attempt.
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        showAlertView(getString(R.string.account_sms_too_often_error));
    }

    @Override
    public void onErrorBack() {
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        showAlertView(getString(R.string.common_timeout));
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void initHongMiHeader() {
    }
}
