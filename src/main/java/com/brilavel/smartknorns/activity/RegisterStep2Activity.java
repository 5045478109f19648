/*
 * Second registration step, which verifies the code sent to the address received in the
 * "telephone" extra. onCreate shows that address, builds the handler and starts a 59-second
 * countdown thread. The next-step button sends a "checkcode" request with the typed code. The
 * resend link works only after the countdown ends; it then sends "sendcheckcode" again and
 * restarts the countdown. Both requests share one reply path, so sendFlag records which request
 * went last, and doReceive uses it to map the reply onto handler numbers. The handler also
 * receives countdown ticks, which are marked through arg1 rather than what. onDestroy stops the
 * thread and drops queued messages.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.json.JSONObject;

/**
 * 
 * 类名: RegisterStep2Activity <br/>
 * 功能: 注册第二步<br/>
 * 
 */
public class RegisterStep2Activity extends SuperBaseActivity implements MinaSSLReceiveListener {

    /**
     * Despite its name, this field holds the typed verification code, which is sent as
     * "checkcode".
     */
    private EditText telephoneEditText;
    /**
     * 1 means the last request was checkcode, and 2 means it was a resend. It is set when a
     * request is sent and read by doReceive when the reply arrives.
     */
    private int sendFlag = 1;
    private RelativeLayout nextstep;
    private TextView sendAgainTextView;
    private TextView toptv;
    /**
     * 0 while the countdown runs, and 1 after the final tick; the resend link ignores taps while
     * it is 0.
     */
    private int isAbleSendAgain = 0;
    private Handler handler;
    private MinaSSLUtil minaSSLUtil;
    private SuperProgressDialog progressDialog;
    private String telephone;
    /**
     * Volatile because onDestroy writes it on the UI thread while timeThread reads it.
     */
    private volatile boolean stopCountdown = false;

    @Override
    protected void onDestroy() {
        // The flag is set first so the countdown thread exits at its next check. Removing all
        // callbacks and messages discards ticks already queued, so none update views after
        // destruction.
        stopCountdown = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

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
        // This step has no right-hand header action.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void initView() {
        ImageButton alertButton = (ImageButton) findViewById(R.id.alertMessage);
        alertButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(new ContextThemeWrapper(RegisterStep2Activity.this,
                        R.style.MaterialDesign))
                        .setTitle(
                                RegisterStep2Activity.this.getResources().getString(
                                        R.string.regist_prompt_148))
                        .setMessage(getResources().getString(R.string.register_tips))
                        .setPositiveButton(
                                RegisterStep2Activity.this.getResources().getString(
                                        R.string.confirm), null).show();
            }
        });
        telephoneEditText = (EditText) findViewById(R.id.mobilenum);

        sendAgainTextView = (TextView) findViewById(R.id.sendAgain);

        toptv = (TextView) findViewById(R.id.toptv);

        // This depends on onCreate reading the extra before it calls initView.
        toptv.setText(telephone);

        nextstep = (RelativeLayout) findViewById(R.id.nextstep_layout);

        nextstep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject paramObject = new JSONObject();
                    paramObject.put("telephone", telephone);
                    paramObject.put("app", getResources().getString(R.string.vendor_id));
                    paramObject.put("isCommon", DataUtil.isCommonAccount(RegisterStep2Activity.this));
                    paramObject.put("checkcode", telephoneEditText.getText());
                    // Set before sending so that doReceive reads the reply as a verification
                    // result.
                    sendFlag = 1;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("params", paramObject);
                    jsonObject.put("method", "checkcode");
                    minaSSLUtil.sendSSLMsg(jsonObject.toString(), RegisterStep2Activity.this);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Waits 5000 ms before showing the timeout toast, unless doReceive dismisses the
                // dialog sooner.
                progressDialog = ShowDialogUtil.showSuperProgressDiaglog(
                        RegisterStep2Activity.this,
                        getResources().getString(R.string.common_tips),
                        getResources().getString(R.string.common_loading), 5000,
                        new SuperProgressDialog.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(SuperProgressDialog dialog) {
                                Toast.makeText(RegisterStep2Activity.this,
                                        getResources().getString(R.string.common_timeout),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });

        sendAgainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the countdown has finished and set the flag to 1.
                if (isAbleSendAgain != 0) {
                    sendAgainTextView.setText(getResources().getString(
                            R.string.register_reacquisition_verification_code_n));
                    sendAgainTextView.setTextColor(getResources().getColor(R.color.againsendn));
                    // The flag is reset and a new countdown starts before the request is sent, so
                    // repeated taps cannot send twice.
                    isAbleSendAgain = 0;
                    new timeThread().start();
                    // Marks the reply as a resend result, so success shows a "sent" toast instead
                    // of moving on.
                    sendFlag = 2;
                    try {
                        JSONObject paramObject = new JSONObject();
                        paramObject.put("telephone", telephone);
                        paramObject.put("app", getResources().getString(R.string.vendor_id));
                        paramObject.put("isCommon", DataUtil.isCommonAccount(RegisterStep2Activity.this));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("params", paramObject);
                        jsonObject.put("method", "sendcheckcode");
                        minaSSLUtil.sendSSLMsg(jsonObject.toString(), RegisterStep2Activity.this);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    progressDialog = ShowDialogUtil.showSuperProgressDiaglog(
                            RegisterStep2Activity.this,
                            getResources().getString(R.string.common_tips),
                            getResources().getString(R.string.common_loading), 5000,
                            new SuperProgressDialog.OnTimeOutListener() {
                                @Override
                                public void onTimeOut(SuperProgressDialog dialog) {
                                    Toast.makeText(RegisterStep2Activity.this,
                                            getResources().getString(R.string.common_timeout),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_step2);
        StatusBarUtil.setColor(this,
                getResources().getColor(R.color.bamboo_green), 77);
        initCommonHeader(getResources().getString(R.string.register));
        minaSSLUtil = new MinaSSLUtil(this);
        // Read before initView, which displays it in toptv.
        telephone = getIntent().getStringExtra("telephone");
        initView();
        // The handler must exist before timeThread starts, because the thread posts its first tick
        // at once.
        initHandle();
        new timeThread().start();
    }

    public void initHandle() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Status numbers: 1 code resent, 2 exists, 3 too frequent, 4 resend failed, 5
                // verified, 6 verification failed.
                if (msg.what == 1) {
                    Toast.makeText(RegisterStep2Activity.this,
                            getResources().getString(R.string.register_send_successfully),
                            Toast.LENGTH_SHORT).show();
                }
                if (msg.what == 2) {
                    Toast.makeText(RegisterStep2Activity.this,
                            getResources().getString(R.string.register_account_has_been_registered),
                            Toast.LENGTH_SHORT).show();
                }
                if (msg.what == 3) {
                    Toast.makeText(RegisterStep2Activity.this,
                            getResources().getString(R.string.register_sent_too_frequently),
                            Toast.LENGTH_SHORT).show();
                }
                if (msg.what == 4) {
                    Toast.makeText(RegisterStep2Activity.this,
                            getResources().getString(R.string.register_send_unsuccessfully),
                            Toast.LENGTH_SHORT).show();
                }
                if (msg.what == 5) {
                    Toast.makeText(RegisterStep2Activity.this,
                            getResources().getString(R.string.register_verified__successfully),
                            Toast.LENGTH_SHORT).show();
                    // Only a successful verification moves on. RegisterStep3Activity gets the same
                    // address and is started for a result.
                    Intent intent = new Intent(RegisterStep2Activity.this,
                            RegisterStep3Activity.class);
                    intent.putExtra("telephone", telephone);
                    startActivityForResult(intent, 0);
                }
                if (msg.what == 6) {
                    Toast.makeText(RegisterStep2Activity.this,
                            getResources().getString(R.string.register_verified_unsuccessfully),
                            Toast.LENGTH_SHORT).show();
                }
                // Countdown messages set arg1 and leave what at 0, so none of the status branches
                // above match them. For example, the tick i=42 shows the resource text followed by
                // "42)".
                if (msg.arg1 == 10) {
                    String timeString = msg.obj.toString();
                    sendAgainTextView.setText(getResources().getString(
                            R.string.register_reacquisition_verification_code)
                            + timeString + ")");
                }
                if (msg.arg1 == 11) {
                    sendAgainTextView.setText(getResources().getString(
                            R.string.reacquire_verification_code_147));
                    sendAgainTextView.setTextColor(getResources().getColor(R.color.againsend));
                    // The countdown is over, so the link is re-enabled and recoloured.
                    isAbleSendAgain = 1;
                }
            }
        };
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from step 3 is passed back to step 1 and this screen closes.
        if (data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener#doReceive
     * (android.content.Intent)
     */
    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

    @Override
    public void doReceive(String msg) {
        System.out.println("msg===========" + msg);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        try {
            String res = new JSONObject(msg).get("res").toString();
            JSONObject jObject = new JSONObject(res);
            // The same "success" code means a verified code when sendFlag is 1, giving status 5,
            // and a resent code when it is 2, giving status 1.
            if (jObject.get("code").equals("success")) {
                if (sendFlag == 1) {
                    handler.sendEmptyMessage(5);
                    return;
                } else {
                    handler.sendEmptyMessage(1);
                    return;
                }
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
        // Unknown codes, missing keys and parse errors land here: status 4 after a resend, and
        // status 6 after a verification attempt.
        if (sendFlag == 2) {
            handler.sendEmptyMessage(4);
        } else {
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Posts 59 ticks from 59 down to 1, about one second apart, then a final message with arg1 set
     * to 11. Each message runs on the handler's UI thread. stopCountdown is checked before every
     * tick and before the final message.
     */
    class timeThread extends Thread {
        public void run() {
            for (int i = 59; i > 0; i--) {
                if (stopCountdown) {
                    return;
                }
                Message message = new Message();
                message.arg1 = 10;
                message.obj = i + "";
                handler.sendMessage(message);
                try {
                    // An interrupted sleep is only printed, and the countdown carries on with the
                    // next tick.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A second check, so that no final message is posted after onDestroy.
            if (stopCountdown) {
                return;
            }
            Message message = new Message();
            message.arg1 = 11;
            handler.sendMessage(message);
        }
    }
}
