/*
 * Lets the signed-in user rename themselves. onCreate reads the userid from the "userinfo" shared
 * preferences, loads that user's record from UserDao and prefills the edit field with its
 * nickname. The header's right button checks the text and sends an "updateNickname" JSON request
 * through MinaSSLUtil, with this activity as the listener. Replies reach doReceive(String), which
 * posts matching ones to a Handler. handleMessage then parses the reply and, on success, writes
 * the new nickname into the same UserModel, saves it through UserDao and closes the screen.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.UserModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.json.JSONObject;

public class UpdateNicknameActivity extends RootActivity implements Handler.Callback, MinaSSLReceiveListener {
    /**
     * Created in onCreate and used only by the save button; the server's reply comes back through
     * doReceive(String) because the activity passes itself as the listener.
     */
    private MinaSSLUtil minaSSLUtil;
    private EditText nickname;
    private SuperProgressDialog myDialog;

    /**
     * Built in onCreate with this activity as callback, so handleMessage runs on the thread that
     * created it, where Toasts and finish() are called.
     */
    private Handler handler;

    private String userid;

    /**
     * Loaded once in onCreate and changed in place when the server accepts the new name, so the
     * later UserDao.updateUser call writes back the same record.
     */
    private UserModel userModel;

    @Override
    public void initHongMiHeader() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_nickname);

        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.bamboo_green), 77);

        initCommonHeader();

        commonheadertitle.setText(getResources().getString(R.string.update_nickname_title));
        // Clears the button's background so the header shows only the save text set just below.
        commonheaderrightbtn.setBackgroundResource(0);
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(R.color.white));
        commonheaderrightbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Concatenating with "" turns the Editable into a String, so an empty
                        // field gives "" and is caught by the check below.
                        String nickName = "" + nickname.getText();
                        if (nickName == null || "".equals(nickName)) {
                            Toast.makeText(UpdateNicknameActivity.this, getResources().getString(R.string.nick_no_empty_1430), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (nickName.length() > 20) {
                            Toast.makeText(UpdateNicknameActivity.this, getResources().getString(R.string.nick_is_too_long_1431), Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject paramObject = new JSONObject();
                            JSONObject jsonObject = new JSONObject();
                            try {

                                paramObject.put("nickname", nickName); //方法内需要的参数
                                paramObject.put("userid", userid);
                                jsonObject.put("params", paramObject);
                                jsonObject.put("method", "updateNickname"); //方法名
                                LogUtil.logMsg(UpdateNicknameActivity.this, "JsonObject=================" + jsonObject.toString());
                                // The request is only sent here. Any later UI change happens in
                                // handleMessage once a reply arrives.
                                minaSSLUtil.sendSSLMsg(jsonObject.toString(), UpdateNicknameActivity.this);
                            } catch (Exception e) {
                                Log.e("update nickname error", e.toString());
                            }
                        }
                    }
                }
        );
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        // The click listener reads this field only when clicked, so assigning it after the
        // listener is set is enough.
        nickname = (EditText) findViewById(R.id.nickname);

        handler = new Handler(this);
        minaSSLUtil = new MinaSSLUtil(this);
        userid = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
        // This lookup must find a record, because both the prefill below and the success path in
        // handleMessage call methods on userModel.
        userModel = UserDao.getUserByUserId(this, userid);
        nickname.setText("" + userModel.getNickname());
    }

    @Override
    public void doReceive(Intent intent) {

    }


    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(String response) {
        // Filters by substring: a reply is kept if its text contains "updateNickname" anywhere,
        // and any other reply is dropped.
        if (response.contains("updateNickname")) {
            Message message = Message.obtain();
            // 1 is the only code handleMessage acts on.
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
                    // The "res" value is read as text and parsed again below as its own JSON
                    // object. If the key is missing, get throws and the catch shows the failure
                    // toast.
                    String res = "" + jsonObject.get("res");
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (res == null || "".equals(res)) {
                        return true;
                    }
                    JSONObject jObject = new JSONObject(res);
                    // Only a code equal to "fail" counts as failure; any other code value is
                    // treated as success.
                    if (jObject.get("code").equals("fail")) {
                        Toast.makeText(UpdateNicknameActivity.this, getResources().getString(R.string.modification_failed_31), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UpdateNicknameActivity.this, getResources().getString(R.string.modified_successfully_1141), Toast.LENGTH_SHORT).show();
                        // Stores the field's text as it is when the reply arrives, not a copy of
                        // what was sent.
                        userModel.setNickname("" + nickname.getText());
                        UserDao.updateUser(this,userModel);
                        finish();
                    }
            }
        } catch (Exception e) {
            // Any parse error or missing key ends here with the same toast as a "fail" reply.
            Toast.makeText(UpdateNicknameActivity.this, getResources().getString(R.string.modification_failed_31), Toast.LENGTH_SHORT).show();
        }
        // Returning true marks every message as handled, whatever its code.
        return true;
    }
}
