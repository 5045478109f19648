/*
 * Third registration screen: the user types a password twice, and the screen checks the pair and
 * passes it to RegisterStep3Presenter. onCreate sets the layout and binds the views. iniView masks
 * both fields, blocks spaces and emoji, and keeps the sign-up button disabled until both fields
 * hold at least six characters. getStart validates the pair, opens a waiting dialog, stores the
 * password in the AccountInfo singleton and calls doRegister. onRegisterSuccess and
 * onRegisterFailure dismiss that dialog; success logs the user in and opens MainActivity, and
 * failure shows an error in text_alert.
 */
package com.brilavel.smartknorns.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.activity.account.presenter.RegisterStep3Presenter;
import com.brilavel.smartknorns.activity.account.utils.InputCheckUtil;
import com.brilavel.smartknorns.activity.account.utils.SoftInputUitl;
import com.brilavel.smartknorns.activity.account.view.IRegisterStep3View;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.EmojiFilter;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.api_operation.UserOperation;

public class RegisterStep3Activity extends RootActivity implements
		IRegisterStep3View {

	/**
	 * True while the password field is masked. showOrHidePwd flips it, and the key listener reads
	 * it to decide whether Delete clears the whole field. isShowRePassword plays the same role for
	 * the confirmation field.
	 */
	private boolean isShowPassword;
	private boolean isShowRePassword;

	private RegisterStep3Presenter presenter;

	EditText password_edit;

	EditText password_confirm_edit;

	ImageButton pwd_eye;

	ImageButton re_pwd_eye;

	Button btn_sign_up;

	ImageButton btn_delete_psw;

	ImageButton btn_delete_psw_2;

	TextView text_alert;

	/**
	 * Waiting dialog opened by getStart; the success and failure callbacks and showAlertView each
	 * dismiss it if it is still showing.
	 */
	private SuperProgressDialog mWaitingDialog;

	public void deletePsw() {
		password_edit.setText("");
	}

	public void deletePsw2() {
		password_confirm_edit.setText("");
	}

	/**
	 * Toggles masking. When the field is masked, it switches to HideReturnsTransformationMethod so
	 * the text shows, and sets the visible icon; otherwise it masks the text again. The cursor is
	 * then put back at the end of the text.
	 */
	public void showOrHidePwd() {
		if (isShowPassword) {
			isShowPassword = false;
			password_edit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			pwd_eye.setImageResource(R.mipmap.img_common_pd_visible);
		} else {
			isShowPassword = true;
			password_edit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			pwd_eye.setImageResource(R.mipmap.img_common_pd_invisible);
		}
		password_edit.setSelection(password_edit.getText().length());
	}

	/**
	 * Same toggle as showOrHidePwd, applied to the confirmation field, re_pwd_eye and
	 * isShowRePassword.
	 */
	public void showOrHidePwd2() {
		if (isShowRePassword) {
			isShowRePassword = false;
			password_confirm_edit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			re_pwd_eye.setImageResource(R.mipmap.img_common_pd_visible);
		} else {
			isShowRePassword = true;
			password_confirm_edit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			re_pwd_eye.setImageResource(R.mipmap.img_common_pd_invisible);
		}
		password_confirm_edit
				.setSelection(password_confirm_edit.getText().length());
	}

	/**
	 * The match is checked before the length, so a mismatch is reported even for short input. For
	 * example, "abc" and "abd" give the inconsistent-passwords message, while "abc" and "abc" give
	 * the password error. Only a matching pair of six or more characters reaches doRegister.
	 */
	public void getStart() {
		// Concatenating with an empty string turns the Editable into a String, so equals compares
		// the text content.
		String password = "" + password_edit.getText();
		String confirmPassword = "" + password_confirm_edit.getText();
		if (!password.equals(confirmPassword)) {
			showAlertView(getResources().getString(
					R.string.account_inconsistent_passwords_error));
			return;
		}
		if (password.length() < 6) {
			showAlertView(getResources().getString(
					R.string.account_password_error));
			return;
		}

		// The dialog gets 50000 as its timeout value and a listener that shows a long timeout
		// toast.
		mWaitingDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
				getResources().getString(R.string.common_tips),
				getResources().getString(R.string.common_loading),
				50000,
				dialog -> Toast.makeText(
						RegisterStep3Activity.this,
						""
								+ getResources().getString(
										R.string.common_timeout),
						Toast.LENGTH_LONG).show());

		SoftInputUitl.hintKeyBoard(this);

		// The password reaches the presenter through the AccountInfo singleton, not as an
		// argument, so it must be set before doRegister is called.
		AccountInfo.getInstance().setPassword(password);
		presenter.doRegister();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before ButterKnife.inject, because the injector finds each
		// widget by id in the activity's content.
		setContentView(R.layout.register_step3);
		ButterKnife.inject(this);
		// Registering with BaseApplication puts this activity in the set that removeAllActivity in
		// onRegisterSuccess acts on.
		BaseApplication.getInstance().addActivity(this);
		initCommonHeader(-1);
		initTopBar();
		initData();
		iniView();
	}

	private void initTopBar() {

		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Resource id 0 sets no image, which leaves the right header button blank on this screen.
		commonheaderrightbtn.setImageResource(0);
	}

	private void initData() {
		presenter = new RegisterStep3Presenter(this, this);
	}

	private void iniView() {

		isShowPassword = true;
		InputCheckUtil.setEditTextInhibitInputSpace(password_edit);
		InputCheckUtil.setEditTextInhibitInputSpace(password_confirm_edit);
		password_edit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		password_edit.setFilters(new InputFilter[] { new EmojiFilter() });
		isShowRePassword = true;
		password_confirm_edit.setFilters(new InputFilter[] { new EmojiFilter() });
		password_confirm_edit
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());

		// Sets the first state of the sign-up button: disabled if either field is empty. After
		// that, the text watchers apply the stricter six-character rule.
		if (password_edit.getText().length() == 0
				|| password_confirm_edit.getText().length() == 0)
			btn_sign_up.setEnabled(false);
		else
			btn_sign_up.setEnabled(true);

		// On a Delete key-down while the field is masked, the whole text is cleared instead of one
		// character. Returning false lets normal key handling run afterwards.
		password_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (isShowPassword) {
						password_edit.setText("");
						return false;
					}
				}
				return false;
			}
		});

		password_confirm_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (isShowRePassword) {
						password_confirm_edit.setText("");
						return false;
					}
				}
				return false;
			}
		});

		password_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Any edit clears the alert text, and since showAlertView also dismisses the
				// waiting dialog, typing closes one that is open. The button is enabled only when
				// both fields hold six or more characters, so lengths 6 and 5 keep it disabled.
				showAlertView("");
				if (s.length() < 6
						|| password_confirm_edit.getText().length() < 6) {
					btn_sign_up.setEnabled(false);
				} else {
					btn_sign_up.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		password_confirm_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Mirrors the first watcher, with the roles of the two fields swapped in the
				// length check.
				showAlertView("");
				if (s.length() < 6 || password_edit.getText().length() < 6) {
					btn_sign_up.setEnabled(false);
				} else {
					btn_sign_up.setEnabled(true);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void doReceive(Intent msg) {

	}

	@Override
	public void onRegisterSuccess(ResponseContent responseContent) {
		// The dialog is dismissed before the null check, so a null response ends the attempt with
		// no message and leaves the screen open.
		if (null != mWaitingDialog && mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
		}

		if (null == responseContent) {
			return;
		}
		// On success the API client is reset and the returned user id is logged in. MainActivity
		// is then started with CLEAR_TOP and isLogin set to true, and the registered activities
		// are removed.
		UserOperation.INSTANCE.resetApi();

		Toast.makeText(this, getResources().getString(R.string.register_successfully), Toast.LENGTH_SHORT).show();
		KPrivarexSupport.getInstance().doLoginNew(this, responseContent.getUserId());

		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isLogin", true);
		startActivity(intent);

		BaseApplication.getInstance().removeAllActivity();
		finish();


	}

	@Override
	public void onRegisterFailure() {
		if (null != mWaitingDialog && mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
		}

		showAlertView(getResources()
				.getString(R.string.register_failed));
	}

	@Override
	public void showAlertView(String content) {
		if (null != mWaitingDialog && mWaitingDialog.isShowing()) {
			mWaitingDialog.dismiss();
		}
		text_alert.setText(content);

	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent e) {

	}

	@Override
	public void initHongMiHeader() {

	}
}
