/*
 * Lets the user share the device named by the "devicemac" extra with another account, given as an
 * email address or a mobile number. The header's Save button checks the typed text, shows a
 * progress dialog and calls addAuth. addAuth looks the device up in the local room table and calls
 * the share API. The API callback posts numbered messages to the Handler built in onCreate, which
 * closes the dialog, shows the matching toast and, on code 1, closes the screen. progressDialog is
 * the state the click, the callback and the Handler share.
 */
package com.brilavel.smartknorns.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.account.utils.InputCheckUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.api_operation.UserOperation;
import com.ixnera.model.network.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceAuthActivity extends SuperBaseActivity implements MinaSSLReceiveListener{

    /**
     * Holds the target account typed by the user; the Save listener reads it and never changes it.
     */
    private EditText editText;
    private String mac;
    /**
     * Accounts already stored under the "telephoneMsg" preference key, split on commas in
     * onCreate; the Save listener compares the typed text against them.
     */
    private String[] macs;
    private Handler handler;
    /**
     * Null until the first valid Save; a new dialog replaces it on each later Save, so the Handler
     * checks for null before dismissing.
     */
    private SuperProgressDialog progressDialog;

    private MinaHandler minaHandler;

    @Override
    public void initCommonHeader(String title) {
        super.initCommonHeader(title);
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setColorFilter(Color.BLACK);
        commonheaderleftbtn.setOnClickListener(view -> finish());
        commonheaderrightbtn.setImageResource(0);
        commonheadertitle.setTextColor(Color.BLACK);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getResources().getString(R.string.common_save));
        rightTextView.setTextColor(getResources().getColor(R.color.black));
        // The checks run in order: empty text, own account, an account already in macs, then email
        // or mobile format. Only text that passes all of them starts a request.
        rightTextView.setOnClickListener(view -> {
            String text = editText.getText().toString();
            if ("".equals(text)) {
                Toast.makeText(AddDeviceAuthActivity.this, getResources().getString(R.string.no_telephone_null), Toast.LENGTH_SHORT).show();
                return;
            }
            String username = LocalInfoUtil.getValueFromSP(AddDeviceAuthActivity.this, "userinfo", "username");
            // Blocks sharing with the own account when the stored username equals the typed
            // text.
            if (username.equals(text)) {
                Toast.makeText(AddDeviceAuthActivity.this, getResources().getString(R.string.device_share_own_account), Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isCon = false;
            for(String telephoneMacTmp : macs){
                if(text.equalsIgnoreCase(telephoneMacTmp) && (!text.equalsIgnoreCase(LocalInfoUtil.getValueFromSP(AddDeviceAuthActivity.this, "userinfo", "username")))){
                    isCon = true;
                    break;
                }
            }
            if(isCon){
                finish();
            }
            else{
                //Re determine the telephone number
                if(text.equalsIgnoreCase(LocalInfoUtil.getValueFromSP(AddDeviceAuthActivity.this, "userinfo", "username"))){
                    Toast.makeText(AddDeviceAuthActivity.this, getResources().getString(R.string.no_such_myself), Toast.LENGTH_SHORT).show();
                }
                else if(InputCheckUtil.isEmail(text.trim()) || InputCheckUtil.isChinaMobile(text.trim())){
                    // The dialog is created with a 5000 ms timeout and an empty timeout callback;
                    // dismissing it is left to the Handler or the API callback.
                    progressDialog = ShowDialogUtil.showSuperProgressDiaglog(AddDeviceAuthActivity.this, getResources().getString(R.string.common_tips),
                            getResources().getString(R.string.it_is_authorizating_1144), 5000, new SuperProgressDialog.OnTimeOutListener() {
                                @Override
                                public void onTimeOut(SuperProgressDialog superProgressDialog) {

                                }
                            });
                    addAuth(text.trim());
                }
                else{
                    ToastUtils.showToast(AddDeviceAuthActivity.this, getResources().getString(R.string.add_share_invalid_e_mail));
                }
            }
        });
    }

    /**
     * The Handler is built here, after the header, so its message codes are ready before any Save
     * click can send a request.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_auth);
        initCommonHeader(getResources().getString(R.string.device_share_account_auth));
        editText = (EditText) findViewById(R.id.telephoneText);
        Bundle bundle = getIntent().getExtras();
        // The caller puts the device MAC under "devicemac"; addAuth uses it as the key for the
        // room-device lookup.
        mac = bundle.getString("devicemac");

        macs = LocalInfoUtil.getValueFromSP(AddDeviceAuthActivity.this, "telephoneMsg", "telephoneMsg").split(",");
        // Message codes: 1 shows the success toast and finishes; 2 shows the no-such-user toast; 3
        // shows the re-share toast. Codes 2 and 3 keep the screen open so another account can be
        // tried.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AddDeviceAuthActivity.this, getResources().getString(R.string.authorizated_successfully_1143),
                                   Toast.LENGTH_SHORT).show();
                    finish();
                }
                if(msg.what == 2){
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AddDeviceAuthActivity.this, getResources().getString(R.string.no_such_user_1151), Toast.LENGTH_SHORT).show();
                }

                if(msg.what == 3) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(AddDeviceAuthActivity.this, R.string.re_share_device, Toast.LENGTH_SHORT).show();
                }

            }};

        // The hint asks for a mobile number in the domestic build and for an email address
        // otherwise; both formats are accepted either way.
        if(AppUtil.isDomesticVersion(this)){
            editText.setHint(R.string.account_mobile);
        }else{
            editText.setHint(R.string.account_email);
        }

         editText.setSelection(0);

    }

    /**
     * Returns at once, sending no request and no Handler message, when no room-device row matches
     * mac. The server call uses that row's id, not the MAC.
     */
    public void addAuth(String targetname){

        RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(this, mac);
        if(roomDeviceModel == null)
        {
            return;
        }
        String account = targetname;
        // Text without "@" is treated as a mobile number and gets the fixed "kk12" suffix, e.g.
        // "12345" is sent as "12345kk12". AuthDeviceListActivity strips the same suffix when it
        // lists shares.
        if (!targetname.contains("@")) {
            account = targetname + "kk12";
        }
        // Results go to the screen through handler messages, so the toasts and finish run on the
        // main thread.
        UserOperation.INSTANCE.shareDevice2User(this, roomDeviceModel.getId(), account, new NetworkCallback<BaseResponse>() {
            @Override
            public void onFinish(BaseResponse result, boolean isSuccess, Throwable throwable) {
                if(!isSuccess) {
                    handler.sendEmptyMessage(1);
                }else{
                    if (result!= null){
                        // State code "6" maps to message 2 and "7" to message 3; any other code
                        // sends no message.
                        switch (result.getStateCode()) {
                            case "6":
                                handler.sendEmptyMessage(2);
                                break;
                            case "7":
                                handler.sendEmptyMessage(3);
                                break;
                            default:
                                break;// do nothing
                        }
                    }else{
                        progressDialog.dismiss();
                        ToastUtils.showNetworkFailedToast(AddDeviceAuthActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void doReceive(String message){
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject dataList = jsonObject.getJSONObject("datalist");
            addAuth(dataList.getString("userid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doReceive(Intent intent){}

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event){

    }

    @Override
    public void initHongMiHeader() {}

}
