/*
 * First registration screen: the user types an address, and tapping the fetch-code button sends a
 * "sendcheckcode" request over MinaSSLUtil, but only while the agreement checkbox is checked and
 * the trimmed text passes isEmail. Before sending, the address is saved to the "registerinfo"
 * preferences and a 20-second progress dialog is shown. The reply comes back through
 * doReceive(String), which dismisses that dialog, reads the nested "code" value and posts a status
 * number to the handler, which shows a toast. On "success" it also opens the next step for a
 * result. onCreate must build minaSSLUtil before initView, because the fetch button's click
 * handler uses it; the handler is built in initHandle, and only doReceive uses it.
 */
package com.brilavel.smartknorns.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 
 * 类名: RegisterStep1Activity <br/>
 * 功能: 注册第一步 <br/>
 * 
 */
public class RegisterStep1Activity extends SuperBaseActivity implements MinaSSLReceiveListener {
    /**
     * Clear button for the address field; it is shown only while the field holds text.
     */
    private ImageView delete;

    /**
     * Fetch-code button. It is enabled only while the field is non-empty, and its background
     * follows both the text and the agreement checkbox.
     */
    private RelativeLayout fetchauthcodebtn_layout;

    private EditText telephoneEditText;

    /**
     * Created in initHandle; maps status numbers 1 to 4 from doReceive onto toasts.
     */
    private Handler handler;

    private MinaSSLUtil minaSSLUtil;
    /**
     * Mirrors the agreement checkbox. It starts true to match registerbottomtv.setChecked(true) in
     * initView, and when it is false, taps on the fetch button do nothing.
     */
    private boolean checkBoxChecked = true;
    /**
     * Trimmed address captured when the fetch button is tapped, and passed as the "telephone"
     * extra to the next screen.
     */
    private String telephone;

    /**
     * Only the most recently shown dialog is kept; doReceive dismisses it when a reply arrives.
     */
    private SuperProgressDialog progressDialog;

    @Override
    public void initCommonHeader(String title) {
        super.initCommonHeader(title);
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing the background leaves only the rightTextView label visible; onResume fills in
        // its text.
        commonheaderrightbtn.setBackgroundResource(0);
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(Color.WHITE);
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens server selection. When the user returns, onResume refreshes the region
                // label.
                startActivity(new Intent(RegisterStep1Activity.this, ServerSelectedActivity.class));
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // If the activity receives a new intent carrying FLAG_ACTIVITY_CLEAR_TOP, this instance
        // closes itself.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // 说明已经存在该Activity
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections are consumed here.
        return true;
    }

    /**
     * 
     * initView:初始化UI. <br/>
     * 
     */
    private void initView() {
        delete = (ImageView) findViewById(R.id.delete);

        TextView registerProtocol = (TextView) findViewById(R.id.registerProtocol);

        registerProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        fetchauthcodebtn_layout = (RelativeLayout) findViewById(R.id.fetchauthcodebtn_layout);

        telephoneEditText = (EditText) findViewById(R.id.mobilenum);

        telephoneEditText.setFocusable(true);
        telephoneEditText.setFocusableInTouchMode(true);
        telephoneEditText.requestFocus();

        CheckBox registerbottomtv = (CheckBox) findViewById(R.id.registerbottomtv);

        fetchauthcodebtn_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the checkbox unchecked the tap is ignored silently, with no toast.
                if (checkBoxChecked) {
                    telephone = telephoneEditText.getText().toString().trim();
                    // Empty input sends nothing. The button is also disabled while the field is
                    // empty.
                    if (!"".equals(telephone) && telephone != null) {
                        // Text that fails isEmail gets a toast, and no request is sent.
                        if (!isEmail(telephone)) {
                            Toast.makeText(
                                    RegisterStep1Activity.this,
                                    getResources().getString(
                                            R.string.register_invalid_email), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            try {
                                // Stores the address under the key "phone". commit() writes
                                // synchronously before the request goes out.
                                SharedPreferences sp = getSharedPreferences("registerinfo",
                                        Context.MODE_PRIVATE);
                                sp.edit().putString("phone", telephone).commit();
                                // Request shape:
                                // {"method":"sendcheckcode","params":{"telephone":address,"app":vendor_id,"isCommon":flag}}.
                                JSONObject paramObject = new JSONObject();
                                paramObject.put("telephone", telephone);
                                paramObject.put("app",
                                        getResources().getString(R.string.vendor_id));
                                paramObject.put("isCommon", DataUtil.isCommonAccount(RegisterStep1Activity.this));
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("params", paramObject);
                                jsonObject.put("method", "sendcheckcode");

                                LogUtil.logMsg(RegisterStep1Activity.this,
                                        "JsonObject=================RegisterStep1Activity "
                                                + jsonObject.toString());
                                minaSSLUtil.sendSSLMsg(jsonObject.toString(),
                                        RegisterStep1Activity.this);
                            } catch (Exception exception) {
                                // A failure while building or sending is only printed, and the
                                // progress dialog below is still shown.
                                exception.printStackTrace();
                            }
                            // The dialog lasts 20000 ms; if no reply dismisses it first, the
                            // timeout listener shows a timeout toast.
                            progressDialog = ShowDialogUtil.showSuperProgressDiaglog(
                                    RegisterStep1Activity.this,
                                    getResources().getString(R.string.common_tips),
                                    getResources().getString(R.string.common_loading), 20000,
                                    new SuperProgressDialog.OnTimeOutListener() {
                                        @Override
                                        public void onTimeOut(SuperProgressDialog dialog) {
                                            Toast.makeText(
                                                    RegisterStep1Activity.this,
                                                    getResources().getString(R.string.common_timeout),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                        }
                    }
                }
            }
        });
        // The box is checked before the listener is attached, so the listener does not fire for
        // this initial state.
        registerbottomtv.setChecked(true);
        registerbottomtv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fetchauthcodebtn_layout.setBackgroundResource(R.drawable.login_btn_blue);
                } else {
                    fetchauthcodebtn_layout.setBackgroundResource(R.drawable.login_btn_gray);
                }
                // Kept in sync so the fetch button's click handler can read the current state.
                checkBoxChecked = isChecked;
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telephoneEditText.setText("");
            }
        });

        // Sets the initial visibility of the clear button. Concatenating with "" turns the
        // Editable into a String, so an empty field gives "".
        String txt = telephoneEditText.getText() + "";
        if ("".equals(txt) || "null".equals(txt)) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }

        // Sets the initial enabled state; from then on the TextWatcher below keeps it current.
        if (telephoneEditText.getText().length() != 0) {
            fetchauthcodebtn_layout.setEnabled(true);
            fetchauthcodebtn_layout.setBackgroundResource(R.drawable.login_btn_pressed);
        } else {
            fetchauthcodebtn_layout.setEnabled(false);
            fetchauthcodebtn_layout.setBackgroundResource(R.drawable.login_btn_normal);
        }
        telephoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. The clear button and the enabled state both follow whether
                // the length is zero.
                if (s.length() == 0) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
                if (s.length() != 0) {
                    fetchauthcodebtn_layout.setEnabled(true);
                    fetchauthcodebtn_layout.setBackgroundResource(R.drawable.login_btn_pressed);
                } else {
                    fetchauthcodebtn_layout.setEnabled(false);
                    fetchauthcodebtn_layout.setBackgroundResource(R.drawable.login_btn_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register_step1);
        // Tints the status bar with alpha 77 out of 255.
        StatusBarUtil.setColor(this,
                getResources().getColor(R.color.bamboo_green), 77);
        initCommonHeader(getResources().getString(R.string.register));
        // Must exist before initView wires the fetch button, which sends through it.
        minaSSLUtil = new MinaSSLUtil(this);
        initView();
        initHandle();

    }
    @Override
    protected void onResume() {
        // Refreshes the region label each time the screen returns, including after
        // ServerSelectedActivity.
        super.onResume();
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setText(TimerUtil.getRegionText(RegisterStep1Activity.this,BaseApplication.getInstance().getTimeRegion()));
    }

    public void initHandle() {
        // A Handler made without a Looper binds to the creating thread. Because onCreate calls
        // this method, the toasts run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Status numbers: 1 code sent, 2 account already exists, 3 sent too often, 4 any
                // other failure.
                if (msg.what == 1) {
                    Toast.makeText(RegisterStep1Activity.this,
                            getResources().getString(R.string.register_send_successfully),
                            Toast.LENGTH_SHORT).show();
                }
                if (msg.what == 2) {
                    Toast.makeText(RegisterStep1Activity.this,
                            getResources().getString(R.string.register_account_has_been_registered),
                            Toast.LENGTH_SHORT).show();
                }
                if (msg.what == 3) {
                    Toast.makeText(RegisterStep1Activity.this,
                            getResources().getString(R.string.register_sent_too_frequently),
                            Toast.LENGTH_SHORT).show();
                }
                if (msg.what == 4) {
                    Toast.makeText(RegisterStep1Activity.this,
                            getResources().getString(R.string.register_send_unsuccessfully),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned data is forwarded with RESULT_OK and this screen closes. A null result
        // leaves it open.
        if (data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void doReceive(String msg) {
        // The reply ends the wait, so the loading dialog is removed before the reply is parsed.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        try {
            // The reply is JSON whose "res" value is itself JSON with a "code" field. For example,
            // {"res":"{\"code\":\"exist\"}"} leads to status 2.
            String res = new JSONObject(msg).get("res").toString();
            JSONObject jObject = new JSONObject(res);
            if (jObject.get("code").equals("success")) {
                handler.sendEmptyMessage(1);
                // The next screen is chosen from the field's current text. An email goes to
                // RegisterStep3Activity, and anything else goes to RegisterStep2Activity. Either
                // way the captured telephone field is passed on.
                if (isEmail(telephoneEditText.getText().toString().trim())) {
                    Intent intent = new Intent(RegisterStep1Activity.this,
                            RegisterStep3Activity.class);
                    intent.putExtra("telephone", telephone);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(RegisterStep1Activity.this,
                            RegisterStep2Activity.class);
                    intent.putExtra("telephone", telephone);
                    startActivityForResult(intent, 0);
                }
                // Returning here keeps success from falling through to the failure status at the
                // end.
                return;
            }
            if (jObject.get("code").equals("exist")) {
                handler.sendEmptyMessage(2);
                return;
            }
            if (jObject.get("code").equals("too much")) {
                handler.sendEmptyMessage(3);
                return;
            }
        } catch (Exception e) {
        }
        // Reached for an unknown code, a missing key or unparsable JSON; each of these gives
        // status 4.
        handler.sendEmptyMessage(4);
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

    /**
     * 
     * isEmail:判断邮箱格式. <br/>
     * 
     */
    public static boolean isEmail(String strEmail) {
        boolean isValid = false;
        // The part before the first "@" must be non-empty. For example, "@host.com" splits to an
        // empty first part and returns false without running the regex.
        if (strEmail.split("@")[0].length() > 0 && strEmail != null && !"".equals(strEmail)) {
            String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; // 正则表达式
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            isValid = m.matches();
        }

        return isValid;
    }
}
