/*
 * Runs the last step of sign-up: it reads a password and its confirmation, checks them, and sends
 * a "register" request over the MinaSSLUtil connection. The reply comes back through doReceive. On
 * success it wipes cached user data and database tables, saves the new user, starts a login
 * through KPrivarexSupport, and signals the Handler. The Handler then routes through afterRegister
 * to the success branch, which opens MainActivity. Text watchers enable the finish button only
 * while both fields are non-empty, and the eye icons switch each field between masked and plain
 * text.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.DevicePluginModel;
import com.brilavel.smartknorns.database.model.LabelDeviceOrderModel;
import com.brilavel.smartknorns.database.model.LinkageDetailModel;
import com.brilavel.smartknorns.database.model.LinkageModel;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.SceneDetailModel;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.database.model.SceneRecordModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.database.model.UserModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

public class RegisterStep3Activity extends SuperBaseActivity implements MinaSSLReceiveListener {
	private RelativeLayout finishbtn_layout;
	private EditText passwordEditText, confirmpwdEditText;
	private MinaSSLUtil minaSSLUtil;
	/**
	 * Replaced in onCreate by the "telephone" intent extra; the same value is sent as both
	 * telephone and nickname, and is stored as the local username.
	 */
	private String telephone = "xx";
	/**
	 * Built in initHandle from onCreate, so it is tied to the UI thread's looper; background
	 * threads and network callbacks post to it to touch views.
	 */
	private Handler handler;
	private SuperProgressDialog progressDialog;
	/**
	 * True while the password field is masked; the delete-key listener and the eye toggle both
	 * read it, and isShowRePassword does the same for the confirmation field.
	 */
	private boolean isShowPassword = true;
	private boolean isShowRePassword = true;
	private ImageView pwd_eye, re_pwd_eye;

	@Override
	public void initCommonHeader(String name) {
		super.initCommonHeader(name);

		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so all menu selections count as handled, not just home.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	private void initView() {
		passwordEditText = (EditText) findViewById(R.id.mobilenum);
		confirmpwdEditText = (EditText) findViewById(R.id.confirmpwd);
		finishbtn_layout = (RelativeLayout) findViewById(R.id.finishbtn_layout);
		pwd_eye = (ImageView) findViewById(R.id.pwd_eye);
		re_pwd_eye = (ImageView) findViewById(R.id.re_pwd_eye);
		passwordEditText.setTypeface(Typeface.DEFAULT);
		// Both fields start masked, which matches the initial true values of the two show flags.
		passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
		confirmpwdEditText.setTypeface(Typeface.DEFAULT);
		confirmpwdEditText.setTransformationMethod(new PasswordTransformationMethod());
		finishbtn_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					String pwd = passwordEditText.getText() + "";
					String comPwd = confirmpwdEditText.getText() + "";
					// Match is checked before length, so "abc" against "abd" shows the mismatch
					// toast rather than the too-short one.
					if (!pwd.equals(comPwd)) {
						Toast.makeText(RegisterStep3Activity.this, getResources().getString(R.string.register_two_input_is_not_consistent),
								Toast.LENGTH_SHORT).show();
						return;
					}

					// Any password of six characters or more passes; no other rule on its content
					// applies here.
					if (pwd.length() < 6) {
						Toast.makeText(RegisterStep3Activity.this, getResources().getString(R.string.register_password_too_short), Toast.LENGTH_SHORT)
								.show();
						return;
					}
					JSONObject paramObject = new JSONObject();

					paramObject.put("telephone", telephone);
					paramObject.put("isCommon", DataUtil.isCommonAccount(RegisterStep3Activity.this));
					paramObject.put("nickname", telephone);
					// Only the MD5 hash of the password text is sent; the same hash is stored
					// later in UserModel and in the userinfo values.
					paramObject.put("password", MD5Util.MD5("" + passwordEditText.getText()));
					paramObject.put("phonemodel", android.os.Build.MODEL);
					paramObject.put("phoneosversion", android.os.Build.VERSION.SDK);
					paramObject.put("softwareversion", DataUtil.getVersion(RegisterStep3Activity.this));
					paramObject.put("userfrom", "android");
					paramObject.put("points", "0");
					paramObject.put("sex", "0");
					paramObject.put("app", getResources().getString(R.string.vendor_id));
					paramObject.put("vendorId", getResources().getString(R.string.vendor_id));
					String tmp = NetUtil.getMacAddress(RegisterStep3Activity.this);
					// Normalises the MAC to lower case with dashes, e.g. "AA:BB:CC:01:02:03"
					// becomes "aa-bb-cc-01-02-03".
					String phoneMac=tmp.replaceAll(":", "-").toLowerCase();
					paramObject.put("phonemac", phoneMac);
					JSONObject jsonObject = new JSONObject();
					// The request is wrapped as {"params":{...},"method":"register"}; the server
					// reply arrives asynchronously in doReceive(String).
					jsonObject.put("params", paramObject);
					jsonObject.put("method", "register");
					minaSSLUtil.sendSSLMsg(jsonObject.toString(), RegisterStep3Activity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after a send, or after an exception inside the try; a validation failure
				// returns earlier. The dialog is dismissed in doReceive, and on timeout (value
				// 5000 passed to the helper) only a toast is shown.
				progressDialog = ShowDialogUtil.showSuperProgressDiaglog(RegisterStep3Activity.this, getResources().getString(R.string.common_tips),
						getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {

							@Override
							public void onTimeOut(SuperProgressDialog superProgressDialog) {
								Toast.makeText(RegisterStep3Activity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
							}
						});
			}

		});
		/* pwd见睁眼 */
		pwd_eye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flipping the flag first keeps it in step with the delete-key listener, which
				// clears the field only while it is masked.
				if (isShowPassword) {
					isShowPassword = false;
					passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					pwd_eye.setImageResource(R.drawable.show_password_icon);
				} else {
					isShowPassword = true;
					passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					pwd_eye.setImageResource(R.drawable.hide_password_icon);
				}
				// Puts the caret back at the end of the text after the transformation method is
				// swapped.
				passwordEditText.setSelection(passwordEditText.getText().length());
			}
		});
		/* re_pwd见睁眼 */
		re_pwd_eye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowRePassword) {
					isShowRePassword = false;
					confirmpwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					re_pwd_eye.setImageResource(R.drawable.show_password_icon);
				} else {
					isShowRePassword = true;
					confirmpwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					re_pwd_eye.setImageResource(R.drawable.hide_password_icon);
				}
				confirmpwdEditText.setSelection(confirmpwdEditText.getText().length());
			}
		});
		// Sets the starting button state with the same rule the two watchers apply, so the button
		// is correct before any typing.
		if (passwordEditText.getText().length() == 0 || confirmpwdEditText.getText().length() == 0) {
			finishbtn_layout.setEnabled(false);
			finishbtn_layout.setBackgroundResource(R.drawable.login_btn_normal);
		} else {
			finishbtn_layout.setEnabled(true);
			finishbtn_layout.setBackgroundResource(R.drawable.login_btn_pressed);
		}
		passwordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// s holds this field's new text; the other field is read directly, so the button
				// turns on only when both fields hold at least one character.
				if (s.length() == 0 || confirmpwdEditText.getText().length() == 0) {
					finishbtn_layout.setEnabled(false);
					finishbtn_layout.setBackgroundResource(R.drawable.login_btn_normal);
				} else {
					finishbtn_layout.setEnabled(true);
					finishbtn_layout.setBackgroundResource(R.drawable.login_btn_pressed);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		confirmpwdEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (s.length() == 0 || passwordEditText.getText().length() == 0) {
					finishbtn_layout.setEnabled(false);
					finishbtn_layout.setBackgroundResource(R.drawable.login_btn_normal);
				} else {
					finishbtn_layout.setEnabled(true);
					finishbtn_layout.setBackgroundResource(R.drawable.login_btn_pressed);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		/*
		 * While the password is masked, the delete key clears the whole field
		 */

		passwordEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN clears the field once per press, not again on key up.
				// Returning false lets the key still reach normal handling.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (isShowPassword)
						passwordEditText.setText("");
				}
				return false;
			}
		});

		confirmpwdEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (isShowRePassword)
						confirmpwdEditText.setText("");
				}
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step3);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		initCommonHeader(getResources().getString(R.string.register));
		// getStringExtra gives the phone number entered in an earlier step of sign-up.
		telephone = getIntent().getStringExtra("telephone");
		initView();
		// The click handler reads minaSSLUtil only when the button is clicked, so building it
		// after initView is enough.
		minaSSLUtil = new MinaSSLUtil(this);
		initHandle();
	}

	private void afterRegister() {

		// Posts what=4 from a new thread, so the success UI runs on a later turn of the main
		// looper; msg.obj is set, but the handler reads only what.
		new Thread() {
			public void run() {
				super.run();
				String res = "success";
				Message msg = new Message();
				msg.obj = res;
				msg.what = 4;
				handler.sendMessage(msg);

			}
		}.start();
	}

	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes: 1 is a stored registration (go to afterRegister), 2 is an existing
				// account, 3 is a failure, 4 is the final success step.
				if (msg.what == 1) {
					afterRegister();
				}
				if (msg.what == 2) {
					Toast.makeText(RegisterStep3Activity.this, getResources().getString(R.string.register_account_has_been_registered),
							Toast.LENGTH_SHORT).show();
				}
				if (msg.what == 3) {
					Toast.makeText(RegisterStep3Activity.this, getResources().getString(R.string.register_failed), Toast.LENGTH_SHORT).show();
				}
				if (msg.what == 4) {
					Toast.makeText(RegisterStep3Activity.this, getResources().getString(R.string.register_successfully), Toast.LENGTH_SHORT).show();
					// Sets AUTO_ISCHECK in the KSmartLoginInfo preferences; commit writes it
					// synchronously before MainActivity starts.
					SharedPreferences sp = getSharedPreferences("KSmartLoginInfo", MODE_PRIVATE);
					sp.edit().putBoolean("AUTO_ISCHECK", true).commit();
					Intent intent = new Intent(RegisterStep3Activity.this, MainActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP, the finish of the static LoginOrRegistActivity.lra
					// when it is set, and this activity's own finish remove the sign-up screens
					// from the back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					if (LoginOrRegistActivity.lra != null)
						LoginOrRegistActivity.lra.finish();
					finish();
				}
			}
		};
	}

	@Override
	public void doReceive(String msg) {
		LogUtil.logMsg(RegisterStep3Activity.this, "msg===========" + msg);
		// Dismissed before parsing, so the loading dialog closes whatever the reply holds.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			// "res" is read with toString and parsed again. This handles "res" whether it arrives
			// as a JSON string or as a nested object, e.g. {"res":"{\"code\":\"exist\"}"}.
			String res = new JSONObject(msg).get("res").toString();
			JSONObject jObject = new JSONObject(res);
			// Only the exact strings "exist" and "fail" count as errors; any other code value is
			// taken as the new user's id.
			if (jObject.get("code").equals("exist")) {
				handler.sendEmptyMessage(2);
			} else if (jObject.get("code").equals("fail")) {
				handler.sendEmptyMessage(3);
			} else {
				// Old login values and every listed table are cleared first, so no data from an
				// earlier account stays beside the new user.
				LocalInfoUtil.clearValues(this, "new_server_time");
				LocalInfoUtil.clearValues(this, "userinfo");
				LocalInfoUtil.clearValues(this, "userface");
				FinalDb db = FinalDb.create(this);
				db.deleteAll(UserModel.class);
				db.deleteAll(DeviceModel.class);
				db.deleteAll(ShortcutModel.class);
				db.deleteAll(RemoteControlCodeModel.class);
				db.deleteAll(RemoteControlModel.class);
				db.deleteAll(MasterRemoteControlPannelModel.class);
				db.deleteAll(SceneModel.class);
				db.deleteAll(SceneDetailModel.class);
				db.deleteAll(SceneRecordModel.class);
				db.deleteAll(DeviceGroupModel.class);
				db.deleteAll(LinkageModel.class);
				db.deleteAll(LinkageDetailModel.class);
				db.deleteAll(DeviceNodeModel.class);
				db.deleteAll(DevicePluginModel.class);
				db.deleteAll(LabelDeviceOrderModel.class);
				db.deleteAll(UserModel.class);
				// The local user row always gets id 1 and sex "1", while the request sent sex "0".
				UserModel userModel = new UserModel();
				userModel.setBirthday(" ");
				userModel.setId(1);
				userModel.setNickname(telephone);
				userModel.setPoints("0");
				userModel.setSex("1");
				userModel.setMobilenum(telephone);
				userModel.setPwd(MD5Util.MD5(passwordEditText.getText().toString()));
				// The server's code value, turned into a string, becomes the user id; it is also
				// saved under userinfo/userid and passed to doLoginNew.
				userModel.setUserId(jObject.get("code") + "");
				UserDao.saveUser(RegisterStep3Activity.this, userModel);
				// Posted before the userinfo values are saved; the handler runs on the main thread
				// once this callback returns, so the saves below come before afterRegister.
				handler.sendEmptyMessage(1);
				LocalInfoUtil.saveValue(RegisterStep3Activity.this, "userinfo", "userid", jObject.get("code") + "");
				LocalInfoUtil.saveValue(RegisterStep3Activity.this, "userinfo", "username", telephone.trim());
				LocalInfoUtil
						.saveValue(RegisterStep3Activity.this, "userinfo", "userpwd", MD5Util.MD5(passwordEditText.getText() + ""));
				KPrivarexSupport.getInstance().doLoginNew(RegisterStep3Activity.this, jObject.get("code") + "");
			}

		} catch (Exception e) {
			// A reply that is malformed or lacks "res" or "code", and any exception during the
			// wipe or the saves, all end as the generic failure toast.
			handler.sendEmptyMessage(3);
		}

	}

	@Override
	public void doReceive(Intent intent) {

	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent xmppCon) {

	}

	@Override
	public void initHongMiHeader() {
	}
}
