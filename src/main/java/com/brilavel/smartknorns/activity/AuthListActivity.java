/*
 * Shows two kinds of authorization over the Mina channel: those this account granted (type "1")
 * and those granted to it (type "2"). loadData sends getUserAuthList. Its reply replaces the list
 * and then sends getOppoUserAuthList, whose reply appends the type "2" rows, so the two requests
 * always run in that order. A long press on a type "1" row sends deleteUserAuth, and its reply
 * starts loadData again. A long press on a type "2" row sends getDevPassword, and its reply writes
 * passwords into local device rows and shows a toast. Each request is a "%"-separated string,
 * encoded with EncryptUtil.minaEncode and prefixed with a command name and ":".
 */
package com.brilavel.smartknorns.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.AuthListAdapter;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class AuthListActivity extends SuperBaseActivity {

    /**
     * The adapter holds this same list instance. Each row map has "telephone", "userid" and
     * "type"; type "2" rows also have "phonemac", which the long-press handler needs.
     */
    List<Map<String, Object>> adapterList = new ArrayList<Map<String, Object>>();

    private AuthListAdapter adapter;
    FinalDb db;

    String title = "";


    PopupWindow pop;

    private Handler handler;
    MinaHandler minaHandler;



    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        setContentView(R.layout.auth_list);

        // arg1 1 and 2 both refresh the list, and arg1 3 shows a toast after passwords are saved.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    adapter.notifyDataSetChanged();
                }
                if (msg.arg1 == 2) {
                    adapter.notifyDataSetChanged();
                }
                if (msg.arg1 == 3) {
                    Toast.makeText(AuthListActivity.this, getResources().getString(R.string.password_has_been_obtained_1182)
                            , Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Every reply comes through this callback. It tells replies apart by the response token in
        // the text, so the order of the checks below decides which branch runs.
        minaHandler = new MinaHandler(msg -> {
                if (msg.toString().contains("getUserAuthList_resp")) {
                    final List<Map<String, Object>> ownRows = new ArrayList<Map<String, Object>>();
                    // Fields are split on "%", the third field holds "#"-separated rows, and each
                    // row is "telephone&userid". For example,
                    // "a%b%111&7#222&8#%getUserAuthList_resp" gives rows 111/7 and 222/8. Empty
                    // pieces, such as those from "##", are skipped.
                    String[] str = msg.toString().split("%");
                    String msgStr = str[2];
                    for (String s : msgStr.split("#")) {
                        if (!s.equals("")) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("telephone", s.split("&")[0]);
                            map.put("userid", s.split("&")[1]);
                            map.put("type", "1");
                            ownRows.add(map);
                        }
                    }

                    // clear, addAll and notify run together in one posted task, so the adapter
                    // never sees a half-rebuilt list.
                    handler.post(() -> {
                        adapterList.clear();
                        adapterList.addAll(ownRows);
                        adapter.notifyDataSetChanged();
                    });

                    // Then request the authorizations granted to this account by other users
                    String userid = LocalInfoUtil.getValueFromSP(AuthListActivity.this, "userinfo",
                            "userid");
                    // Builds "wan_phone%<userid>%getOppoUserAuthList%getOppoUserAuthList_req", the
                    // same shape loadData uses with a different command.
                    StringBuffer request = new StringBuffer();
                    request.append("wan").append("_");
                    request.append("phone");
                    request.append("%");
                    request.append(userid);
                    request.append("%");
                    request.append("getOppoUserAuthList");
                    request.append("%");
                    request.append("getOppoUserAuthList_req");
                    try {
                        // The second request is sent only after the first reply arrives.
                        MinaUtil.sendMsg(minaHandler,"getOppoUserAuthList:"+EncryptUtil.minaEncode(request.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.toString().contains("getOppoUserAuthList_resp")) {
                    // Same row format as above plus a third "&" field, the phone MAC, which the
                    // long-press handler needs for the password request.
                    final List<Map<String, Object>> oppoRows = new ArrayList<Map<String, Object>>();
                    String[] str = msg.toString().split("%");
                    String msgStr = str[2];
                    for (String s : msgStr.split("#")) {
                        if (!s.equals("")) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("telephone", s.split("&")[0]);
                            map.put("userid", s.split("&")[1]);
                            map.put("phonemac", s.split("&")[2]);
                            map.put("type", "2");
                            oppoRows.add(map);
                        }
                    }
                    // The addAll task is posted before the arg1 2 message on the same handler, so
                    // the list is refreshed only after the rows are added.
                    handler.post(() -> adapterList.addAll(oppoRows));
                    Message uiMessage = new Message();
                    uiMessage.arg1 = 2;
                    handler.sendMessage(uiMessage);
                } else if (msg.toString().contains("getDevPassword_resp")) {
                    // Here the rows are in the second field (index 1), each "mac&password". Only
                    // MACs found in the local device table are updated; others are skipped.
                    String[] str = msg.toString().split("%");
                    String msgStr = str[1];
                    for (String s : msgStr.split("#")) {
                        DeviceModel deviceModel = DeviceDao.getDeviceByMac(AuthListActivity.this, s.split("&")[0]);
                        if (deviceModel != null) {
                            deviceModel.setPassword(s.split("&")[1]);
                            DeviceDao.updateDevice(AuthListActivity.this, deviceModel);
                        }
                    }

                    Message uiMessage = new Message();
                    uiMessage.arg1 = 3;
                    handler.sendMessage(uiMessage);
                }
                // A separate if, not part of the chain above, so a deleteUserAuth reply always
                // triggers a full reload through both list requests.
                if (msg.toString().contains("deleteUserAuth_resp")) {
                    loadData();
                }
        }, session -> {
        });
        db = FinalDb.create(this);

        ListView listView = (ListView) findViewById(R.id.authlist);
        adapter = new AuthListAdapter(AuthListActivity.this, adapterList);

        try {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                    // The row type picks the action: type "1" ends an authorization this account
                    // granted, and any other type asks for device passwords using "phonemac".
                    if (adapterList.get(position).get("type").toString().equals("1")) {
                        final String optUserid = adapterList.get(position).get("userid").toString();
                        new AlertDialog.Builder(new ContextThemeWrapper(AuthListActivity.this, R.style.MaterialDesign))
                                .setTitle(getResources().getString(R.string.confirm_title))
                                .setMessage(getResources().getString(R.string.whether_to_terminate_authorization_1183))
                                .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String userid = LocalInfoUtil.getValueFromSP(AuthListActivity.this, "userinfo",
                                                "userid");

                                        StringBuffer msg = new StringBuffer();
                                        msg.append("wan").append("_");
                                        msg.append("phone");
                                        msg.append("%");
                                        // The own MAC, with colons replaced by hyphens and
                                        // lowercased (e.g. "AA:BB" becomes "aa-bb"), goes first in
                                        // "<mac>&<userid>&<optUserid>".
                                        String mac = NetUtil.getMacAddress(AuthListActivity.this);
                                        mac = mac.replaceAll(":", "-");
                                        msg.append(mac.toLowerCase());
                                        msg.append("&");
                                        msg.append(userid);
                                        msg.append("&");
                                        msg.append(optUserid);
                                        msg.append("%");
                                        msg.append("deleteUserAuth");
                                        msg.append("%");
                                        msg.append("deleteUserAuth_req");
                                        try {
                                            MinaUtil.sendMsg(minaHandler,"deleteUserAuth:"+EncryptUtil.minaEncode(msg.toString()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton(getResources().getString(R.string.common_cancel), null).show();
                    } else {
                        final String phoneMac = adapterList.get(position).get("phonemac").toString();
                        new AlertDialog.Builder(new ContextThemeWrapper(AuthListActivity.this, R.style.MaterialDesign))
                                .setTitle(getResources().getString(R.string.confirm_title))
                                .setMessage(getResources().getString(R.string.whether_to_obtain_password_1184))
                                .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        String userid = LocalInfoUtil.getValueFromSP(AuthListActivity.this, "userinfo",
                                                "userid");

                                        StringBuffer msg = new StringBuffer();
                                        msg.append("wan").append("_");
                                        msg.append("phone");
                                        msg.append("%");
                                        // Body field is "<userid>&<phoneMac>", sent with the
                                        // "getDevicesPassword:" prefix; the reply is matched by
                                        // "getDevPassword_resp" above.
                                        msg.append(userid).append("&").append(phoneMac);
                                        msg.append("%");
                                        msg.append("getDevPassword");
                                        msg.append("%");
                                        msg.append("getDevPassword_req");
                                        try {
                                            MinaUtil.sendMsg(minaHandler,"getDevicesPassword:"+EncryptUtil.minaEncode(msg.toString()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).setNegativeButton(getResources().getString(R.string.common_cancel), null).show();
                    }
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is attached after the listener is set, and it wraps the same adapterList the
        // Mina callback fills.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume and restarts the two-step list chain on every return to the
        // screen.
        loadData();//Refresh data
        super.onResume();
    }

    private void loadData(){
        String userid = LocalInfoUtil.getValueFromSP(AuthListActivity.this, "userinfo", "userid");

        StringBuffer msg = new StringBuffer();

        msg.append("wan").append("_");
        msg.append("phone");
        msg.append("%");
        msg.append(userid);
        msg.append("%");
        msg.append("getUserAuthList");
        msg.append("%");
        msg.append("getUserAuthList_req");
        try {
            MinaUtil.sendMsg(minaHandler,"getUserAuthList:"+EncryptUtil.minaEncode(msg.toString()));
        } catch (Exception e) {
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
