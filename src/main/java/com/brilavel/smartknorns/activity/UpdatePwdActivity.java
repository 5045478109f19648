/*
 * Lets the user set a new password. The finish button requires two matching entries of at least
 * six characters. It then sends the MD5 digest with the userid as an "updatePwd" JSON request
 * through MinaSSLUtil, with this activity as the listener. doReceive(String) posts replies that
 * mention updatePwd to a Handler. On success, handleMessage stores the digest of the typed
 * password in the "userinfo" shared preferences under "userpwd" and closes the screen. The field
 * mPwd carries the typed password from the click to the reply.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.json.JSONObject;

public class UpdatePwdActivity extends RootActivity implements Handler.Callback , MinaSSLReceiveListener{
    private MinaSSLUtil minaSSLUtil;
    private EditText pwd;
    private EditText comPwd;
    private Button comBtn;
    /**
     * Created in onCreate with this activity as callback, so replies are handled in handleMessage
     * on the creating thread rather than in doReceive.
     */
    private Handler handler;
    private SuperProgressDialog myDialog;
    private String userid;
    /**
     * Overwritten on every click, even one that fails validation; handleMessage reads whatever the
     * latest click left here.
     */
    private String mPwd;

    @Override
    public void initHongMiHeader() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_pwd);

        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.bamboo_green),77);

        initCommonHeader();

        commonheadertitle.setText(getResources().getString(R.string.update_pwd_title));
        // The header's right button is hidden; the request is sent from the finish button found
        // below.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        pwd = (EditText)findViewById(R.id.pwd);
        comPwd = (EditText)findViewById(R.id.confirmpwd);
        comBtn = (Button) findViewById(R.id.finishbtn);

        handler = new Handler(this);
        minaSSLUtil = new MinaSSLUtil(this);
        userid = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
        comBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwdTxt = ""+pwd.getText();
                String comPwdTxt = ""+ comPwd.getText();
                // Set before validation, so a rejected attempt still replaces the value used when
                // a reply arrives.
                mPwd = pwdTxt;
                // Matching is checked before length. "abc"/"abd" gives the mismatch toast,
                // "abc"/"abc" gives the too-short toast, and "abcdef"/"abcdef" is sent.
                if(!pwdTxt.equals(comPwdTxt)){
                    Toast.makeText(UpdatePwdActivity.this , getResources().getString(R.string.register_two_input_is_not_consistent),Toast.LENGTH_SHORT).show();
                    return;
                }else if(pwdTxt.length() < 6) {
                    Toast.makeText(UpdatePwdActivity.this , getResources().getString(R.string.register_password_too_short),Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    JSONObject paramObject = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The request carries the MD5 digest of the password, not the text as
                        // typed.
                        paramObject.put("pwd", MD5Util.MD5(""+pwdTxt));
                        paramObject.put("userid", userid);
                        jsonObject.put("params", paramObject);
                        jsonObject.put("method", "updatePwd");
                        // the password hash is kept out of the log
                        LogUtil.logMsg(UpdatePwdActivity.this, "JsonObject=================" + jsonObject.optString("method"));
                        minaSSLUtil.sendSSLMsg(jsonObject.toString(),UpdatePwdActivity.this);
                    }catch (Exception e){

                    }
                }
            }
        });

    }

    @Override
    public void doReceive(Intent intent)
    {

    }


    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event)
    {

    }

    @Override
    public void doReceive(String response) {
        // Substring match: only replies whose text contains "updatePwd" are posted; all others are
        // ignored.
        if(response.contains("updatePwd")){
            Message message = Message.obtain();
            message.what = 1;
            message.obj = response;
            handler.sendMessage(message);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    String msg = "" + message.obj;
                    JSONObject jsonObject = new JSONObject(msg);
                    // The "res" value is read as text and parsed again below. A missing key throws
                    // and ends in the failure toast.
                    String res = "" + jsonObject.get("res");
                    if(myDialog != null){
                        myDialog.dismiss();
                    }
                    if (res == null || "".equals(res)) {
                        return true;
                    }
                    JSONObject jObject = new JSONObject(res);
                    // Only the exact code "fail" is a failure; any other code runs the success
                    // branch.
                    if (jObject.get("code").equals("fail")) {
                        Toast.makeText(UpdatePwdActivity.this, getResources().getString(R.string.modification_failed_31), Toast.LENGTH_SHORT).show();
                    } else {
                        // Stores the digest in the same MD5 form that was sent, recomputed from
                        // mPwd.
                        LocalInfoUtil.saveValue(this, "userinfo", "userpwd", MD5Util.MD5(""+mPwd));
                        Toast.makeText(UpdatePwdActivity.this, getResources().getString(R.string.modified_successfully_1141), Toast.LENGTH_SHORT).show();
                        finish();
                    }
            }
        }catch (Exception e){
            // Parse errors or missing keys give the same toast as a "fail" reply.
            Toast.makeText(UpdatePwdActivity.this, getResources().getString(R.string.modification_failed_31), Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
