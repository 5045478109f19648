/*
 * Runs the first forgot-password step: the user types an account name, and the Delete and Next
 * buttons follow whether the field is empty. Next hands the trimmed name to
 * ForgotPasswordStep1Presenter and stores it in the AccountInfo singleton, where step 2 reads it.
 * The presenter side answers through the IForgotPasswordStep1View methods. Those are
 * showAlertView, the loading pair, and skip2NextStep, which records the send time and opens
 * ForgotPasswordStep2Activity.
 */
package com.brilavel.smartknorns.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.presenter.ForgotPasswordStep1Presenter;
import com.brilavel.smartknorns.activity.account.view.IForgotPasswordStep1View;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

public class ForgotPasswordStep1Activity extends RootActivity implements IForgotPasswordStep1View {


    /**
     * These fields are package-private so ForgotPasswordStep1Activity$$ViewInjector can assign
     * them; they stay null until ButterKnife.inject runs in onCreate.
     */
    TextView text_alert;
    EditText user_name;
    ImageButton btn_delete;
    Button btn_next;

    public void onTextChanged(CharSequence text) {

        // Any edit clears the last error, so an alert lasts only until the user changes the name.
        text_alert.setText("");

        // Empty text hides Delete and disables Next; any other length shows Delete and enables
        // Next.
        if (text.length() == 0) {
            btn_delete.setVisibility(View.INVISIBLE);
            btn_next.setEnabled(false);
        } else {
            btn_delete.setVisibility(View.VISIBLE);
            btn_next.setEnabled(true);
        }

    }

    public void doDelete() {
        // Clearing the field fires onTextChanged with empty text, which hides this button and
        // disables Next.
        user_name.setText("");
    }

    public void doNext() {

        presenter.checkUserName(this, user_name.getText().toString().trim());
        
        // Step 2 reads this name from AccountInfo for its sent-to prompt and for its send_code
        // key.
        AccountInfo.getInstance().setUsername(user_name.getText().toString().trim());


    }


    private ForgotPasswordStep1Presenter presenter;
    private SuperProgressDialog superProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_step1);
        // inject must follow setContentView so the ids are looked up in this layout.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        init();
    }

    private void init() {
        presenter = new ForgotPasswordStep1Presenter(this, this);
    }


    private void initTopBar() {
        commonheadertitle.setText("");
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAlertView(String error) {
        text_alert.setText(error);
    }

    @Override
    public void showLoadingView() {
        // The dialog is kept in a field so hideLoadingView closes this same instance.
        superProgressDialog = ShowDialogUtil.showLoadingDialog(ForgotPasswordStep1Activity.this, CommonMap.TIMEOUT_COMMON);
    }

    @Override
    public String getUserName() {
        return user_name.getText().toString().trim();
    }

    @Override
    public void skip2NextStep() {
        // Stores the current time in milliseconds under send_code, with key register_ plus the
        // trimmed name, which is the same key step 2 writes after a resend. finish then keeps this
        // screen off the back stack.
        LocalInfoUtil.saveValue(this,"send_code", "register_" + getUserName(), System.currentTimeMillis());
        Intent intent = new Intent(ForgotPasswordStep1Activity.this, ForgotPasswordStep2Activity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideLoadingView() {
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
    }


    /**
     * No-op overrides; this screen does not react to these callbacks.
     */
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
