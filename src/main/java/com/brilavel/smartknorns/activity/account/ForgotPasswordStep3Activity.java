/*
 * Collects a new password and its confirmation and passes both to ForgotPasswordStep3Presenter,
 * which reports back through the IForgotPasswordStep3View callbacks below. onCreate sets the
 * layout, binds the views, then runs init, which creates the presenter and sets filters and
 * masking; every handler relies on that order. The sign-up button is enabled only while both
 * fields hold at least six characters. On success the MD5 hash of the new password is stored
 * locally, a ModifyUserPdEvent is posted on EventBus and the screen closes.
 */
package com.brilavel.smartknorns.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.account.presenter.ForgotPasswordStep3Presenter;
import com.brilavel.smartknorns.activity.account.utils.InputCheckUtil;
import com.brilavel.smartknorns.activity.account.view.IForgotPasswordStep3View;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.ModifyUserPdEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.EmojiFilter;
import com.valvato.smartplugcronus.R;

import org.greenrobot.eventbus.EventBus;

public class ForgotPasswordStep3Activity extends RootActivity implements IForgotPasswordStep3View {
    private ForgotPasswordStep3Presenter presenter;
    private SuperProgressDialog progressDialog;

    /**
     * true means the field is currently masked; init starts both flags as true to match the
     * masking it applies.
     */
    private boolean isShowPassword;
    private boolean isShowRePassword;

    TextView text_alert;

    /**
     * Runs on each edit of the first field. Its own text is trimmed before the check, while the
     * confirmation field's raw length is used. For example, "abcdef" here with five characters in
     * the confirmation gives 6 >= 6 but 5 < 6, so the button stays disabled.
     */
    public void onPasswordChanged(CharSequence sequence) {

        if ((sequence.toString().trim().length() >= 6)
                && (password_confirm_edit.getText().length() >= 6)) {
            btn_sign_up.setEnabled(true);
        } else {
            btn_sign_up.setEnabled(false);
        }
    }

    /**
     * Mirror of onPasswordChanged for the confirmation field: its own text is trimmed, and the
     * first field's raw length is compared.
     */
    public void onPassword2Changed(CharSequence sequence) {

        if ((sequence.toString().trim().length() >= 6)
                && (password_edit.getText().length() >= 6)) {
            btn_sign_up.setEnabled(true);
        } else {
            btn_sign_up.setEnabled(false);
        }
    }

    EditText password_edit;

    EditText password_confirm_edit;

    ImageButton pwd_eye;
    ImageButton re_pwd_eye;

    Button btn_sign_up;

    ImageButton btn_delete_psw;
    ImageButton btn_delete_psw_2;

    /**
     * Flips between masked and plain text and swaps the eye icon to match. The cursor is then
     * moved to the end so typing continues after the last character.
     */
    public void showOrHidePwd() {
        if (isShowPassword) {
            isShowPassword = false;
            this.password_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwd_eye.setImageResource(R.mipmap.img_common_pd_visible);
        } else {
            isShowPassword = true;
            this.password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwd_eye.setImageResource(R.mipmap.img_common_pd_invisible);
        }
        password_edit.setSelection(password_edit.getText().length());
    }

    public void showOrHidePwd2() {
        if (isShowRePassword) {
            isShowRePassword = false;
            this.password_confirm_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            re_pwd_eye.setImageResource(R.mipmap.img_common_pd_visible);
        } else {
            isShowRePassword = true;
            this.password_confirm_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            re_pwd_eye.setImageResource(R.mipmap.img_common_pd_invisible);
        }
        password_confirm_edit.setSelection(password_confirm_edit.getText().length());
    }

    /**
     * Clearing the text fires the injected watcher, which re-runs onPasswordChanged and so
     * disables the sign-up button.
     */
    public void deletePsw() {
        password_edit.setText("");
    }

    public void deletePsw2() {
        password_confirm_edit.setText("");
    }

    /**
     * Passes the untrimmed text of both fields; no comparison of the two entries happens in this
     * class.
     */
    public void doCheckPassword() {
        presenter.resetPassword(password_edit.getText().toString(),
                password_confirm_edit.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_step3);
        // Must follow setContentView so the ids can be found, and precede init, which uses the
        // bound fields.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        init();
    }

    private void init() {
        InputCheckUtil.setEditTextInhibitInputSpace(password_edit);
        InputCheckUtil.setEditTextInhibitInputSpace(password_confirm_edit);
        presenter = new ForgotPasswordStep3Presenter(this, this);
        isShowPassword = true;
        password_edit.setFilters(new InputFilter[]{new EmojiFilter()});
        password_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        isShowRePassword = true;
        password_confirm_edit.setFilters(new InputFilter[]{new EmojiFilter()});
        password_confirm_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void initTopBar() {

        commonheadertitle.setText("");

        this.commonheaderleftbtn.setOnClickListener(view -> finish());

        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingView() {
        // The timeout argument is 1000 * 6. When it expires only a toast is shown; the dialog
        // reference is kept so hideLoadingView can dismiss it.
        progressDialog = ShowDialogUtil.showSuperProgressDiaglog(this, "", getResources().getString(R.string.common_loading), 1000 * 6, new SuperProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(SuperProgressDialog dialog) {
                Toast.makeText(ForgotPasswordStep3Activity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void showAlertView(String result) {
        text_alert.setText(result);
    }

    @Override
    public void hideLoadingView() {
        // Guards against hideLoadingView arriving before any showLoadingView.
        if (null != progressDialog)
            progressDialog.dismiss();
    }

    @Override
    public void updatePasswordDone() {

        // Runs before finish while the field still holds the new password; the hash, not the plain
        // text, is saved under key userpwd in the userinfo store.
        LocalInfoUtil.saveValue(ForgotPasswordStep3Activity.this, "userinfo", "userpwd", MD5Util.MD5(password_edit.getText().toString()));

        EventBus.getDefault().post(new ModifyUserPdEvent());

        finish();
    }

    /**
     * Empty: this screen does nothing with received intents, this header setup or XMPP connection
     * events.
     */
    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }
}
