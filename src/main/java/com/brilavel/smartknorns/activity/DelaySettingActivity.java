/*
 * Shows one delay timer of a device as days, hours and minutes, and lets the user edit it in
 * another screen or delete it on the device. onCreate reads the timer and connection settings from
 * the intent extras into fields, and both menu actions use those fields. A delete shows a progress
 * dialog and hands a command to a sender thread. Replies from three listener callbacks all go to
 * doReceviMsg, which posts a message to handler. handleMessage then closes the dialog and ends the
 * screen when the reply matches.
 */
package com.brilavel.smartknorns.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.apache.mina.core.session.IoSession;

/**
 * Implements Handler.Callback so that handleMessage runs on the thread that created handler. The
 * two Mina interfaces supply receiveMsg and doWhenTimeOut.
 */
public class DelaySettingActivity extends RootActivity implements Handler.Callback, MinaListener, MinaResponseTimeOutListener {


    private ImageButton scene_control_menu;

    private TextView daynum;

    private TextView hournum;

    private TextView minnum;


    /**
     * Milliseconds, as initDate divides it by 86,400,000 to get days; passed on unchanged to the
     * edit screen.
     */
    private long delayTime;

    private String mac;

    private String pwd;

    /**
     * Not used here except to be forwarded to the edit screen.
     */
    private String fastFlag;

    private SuperProgressDialog myDialog;
    private Handler handler;

    /**
     * Built in onCreate; the header's right button toggles it between shown and dismissed.
     */
    PopupWindow pop;

    private boolean isOpen;
    /**
     * When true, deleteDelay skips the server route and sends on the LAN, and the flag is also
     * handed to the sender threads.
     */
    private boolean isDirect;
    private String relayType;

    private TextView scene_control_menu_edit;
    private TextView scene_control_menu_update;

    private MinaHandler minaHandler;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delay_setting_pannel);
        StatusBarUtil.setColor(DelaySettingActivity.this, getResources().getColor(R.color.bamboo_green),77);
        initCommonHeader();
        commonheadertitle.setText(getResources().getString(R.string.device_timer_title));
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commonheaderrightbtn.setImageResource(R.drawable.titlebar_dots_drawable);
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    DelaySettingActivity.this.getWindowManager()
                            .getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    // The cast and division bind to the dimension only, so with a 1080 px screen
                    // and a 300 px dimension the x offset is 1080 - 150 = 930.
                    int width = screenWidth - (int) DelaySettingActivity.this.getResources().getDimension(R.dimen.scene_control_submenu_width) / 2;
                    pop.showAsDropDown(scene_control_menu, width, (int) DelaySettingActivity.this.getResources().getDimension(R.dimen.scene_control_submenu_y));
                }

            }
        });

        // Created before any delete can start, because every sender thread and doReceviMsg post
        // their results through it.
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        initView();
        {


            scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
            View contentview = this.getLayoutInflater().inflate(R.layout.scene_control_menu, null);
            scene_control_menu_edit = (TextView) contentview.findViewById(R.id.scene_control_menu_edit);
            scene_control_menu_edit.setText(getResources().getString(R.string.device_timer_modify));
            scene_control_menu_edit.setClickable(true);
            scene_control_menu_edit.setFocusable(true);

            scene_control_menu_update = (TextView) contentview.findViewById(R.id.scene_control_menu_update);
            scene_control_menu_update.setText(getResources().getString(R.string.device_timer_remove));
            scene_control_menu_update.setClickable(true);
            scene_control_menu_update.setFocusable(true);

            Drawable buttonDrawable = getResources().getDrawable(R.drawable.delay_update_ico);
            buttonDrawable.setBounds(0, 0, buttonDrawable.getMinimumWidth(), buttonDrawable.getMinimumHeight());
            scene_control_menu_edit.setCompoundDrawables(buttonDrawable, null, null, null);

            buttonDrawable = getResources().getDrawable(R.drawable.delay_delete_ico);
            buttonDrawable.setBounds(0, 0, buttonDrawable.getMinimumWidth(), buttonDrawable.getMinimumHeight());
            scene_control_menu_update.setCompoundDrawables(buttonDrawable, null, null, null);
            // The background drawable together with outside-touchable lets a touch outside the
            // popup dismiss it.
            pop = new PopupWindow(contentview, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            scene_control_menu_edit.setOnClickListener(scene_control_menu_editClick);
            scene_control_menu_update.setOnClickListener(scene_control_menu_updateClick);
        }

        Bundle bundle = new Bundle();

        // The empty Bundle above is replaced at once; the extras must be present, or getExtras
        // returns null and the reads below throw.
        bundle = this.getIntent().getExtras();

        delayTime = bundle.getLong("delayTime");
        mac = bundle.getString("mac");

        pwd = bundle.getString("pwd");
        fastFlag = bundle.getString("fastFlag");

        relayType = bundle.getString("relayType");
        isDirect = bundle.getBoolean("isDirect");
        isOpen = bundle.getBoolean("isOpen");
        // Must run after initView has found the text views and after delayTime is read.
        initDate();
    }

    private void initView() {
        daynum = (TextView) findViewById(R.id.daynum);
        hournum = (TextView) findViewById(R.id.hournum);
        minnum = (TextView) findViewById(R.id.minnum);

    }

    /**
     * Example: 90,061,000 ms gives 1 day, a remainder of 3,661,000 gives 1 hour, and 61,000 gives
     * 1 minute; leftover seconds are dropped. Values under 10 get a leading zero, so the screen
     * shows "01", "01", "01".
     */
    private void initDate() {
        long days = delayTime / (1000 * 60 * 60 * 24);
        long hours = (delayTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (delayTime % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) / (1000 * 60);

        daynum.setText((Integer.parseInt(days + "")) < 10 ? ("0" + days) : (days + ""));
        hournum.setText((Integer.parseInt(hours + "")) < 10 ? ("0" + hours) : (hours + ""));
        minnum.setText((Integer.parseInt(minutes + "")) < 10 ? ("0" + minutes) : (minutes + ""));
    }


    /**
     * Sends the same extras back to AddDelayTaskActivity and adds updateFlag set to true.
     */
    private void updateDelay() {
        Bundle bundle = new Bundle();

        bundle.putString("fastFlag", fastFlag);

        bundle.putLong("delayTime", delayTime);

        bundle.putBoolean("isOpen", isOpen);

        bundle.putString("mac", mac);
        bundle.putString("pwd", pwd);
        bundle.putString("relayType", relayType);
        bundle.putLong("delayTime", delayTime);
        bundle.putBoolean("updateFlag", true);
        bundle.putBoolean("isDirect", isDirect);
        Intent intent = new Intent();
        intent.setClass(this, AddDelayTaskActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Picks one of three routes. A checkMac result of 1 sends the wan command plus a confirm
     * command. Otherwise the command goes to the server when the network is up and isDirect is
     * false, or else straight to the device's stored IP on the LAN.
     */
    private void deleteDelay() {
        String cmd = "wan_phone%" + mac + "%" + pwd + "%alarm#1023#y#2013#y#2013#y#0#unset%timer";

        String smartlinkCmd = "wan_phone%" + mac + "%" + pwd + "%confirm#";

        DeviceDao.getDeviceByMac(this, mac);

        int supportMqtt = DataUtil.checkMac(this, mac);
        Context mContext = this;
        if (supportMqtt == 1) {

            Smart1Thread smart1Thread = new Smart1Thread(cmd, smartlinkCmd, "%timer", handler, CommonMap.LANPORT, isDirect, this);
            smart1Thread.start();
            // Returning here keeps the other two routes from also sending a delete.
            return;
        }
        DeviceModel gatway = DeviceDao.getDeviceByMac(this, mac);
        String userMacAdd = NetUtil.getMacAddress(this);
        String gatwayXmppName = mac + "@" + CommonMap.XMPPSERVERADDRESS;
        // A phone MAC such as "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff" and is used as the
        // sender id inside the command.
        String from = userMacAdd.replaceAll(":", "-").toLowerCase();
        String xmppAdd = "wan_phone%" + from + "%" + pwd + "%alarm#1023#y#2013#y#2013#y#0#unset#relay%timer";

        // The "relay" token becomes "foxlight" for fox_light and "usb" for fox_usb; any other
        // relayType keeps "relay".
        if ("fox_light".equals(relayType)) {
            xmppAdd = xmppAdd.replace("relay", "foxlight");
        } else if ("fox_usb".equals(relayType)) {
            xmppAdd = xmppAdd.replace("relay", "usb");
        }

        // Go through the server when online, otherwise talk to the device on the LAN
        if (NetUtil.isNetConnect(this) && !isDirect) {
            new Smart2Thread(xmppAdd, gatwayXmppName,
                    mContext, from, handler, gatway, "", minaHandler).start();
        } else {
            // The LAN route uses the lan_phone prefix and the device's own mac, where the server
            // command carries the phone's id.
            cmd = "lan_phone%" + mac + "%" + pwd + "%alarm#1023#y#2013#y#2013#y#0#unset#relay%timer";
            if ("fox_light".equals(relayType)) {
                cmd = cmd.replace("relay", "foxlight");
            } else if ("fox_usb".equals(relayType)) {
                cmd = cmd.replace("relay", "usb");
            }
            // Needs a stored record for this mac, since the target address comes from its getIp().
            Smart1Thread smart1Thread = new Smart1Thread(cmd, "", "", handler, CommonMap.LANPORT, isDirect, this, gatway.getIp());
            smart1Thread.start();
        }

    }

    private View.OnClickListener scene_control_menu_editClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing first keeps the popup from staying over the next screen.
            if (pop.isShowing())
                pop.dismiss();
            updateDelay();
        }
    };

    private View.OnClickListener scene_control_menu_updateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pop.isShowing())
                pop.dismiss();
            // The dialog is shown before deleteDelay so that myDialog is set when a fast reply
            // arrives. Its 12000 ms timeout only shows a toast.
            myDialog = ShowDialogUtil.showSuperProgressDiaglog(DelaySettingActivity.this,
                    getResources().getString(R.string.common_waiting), getResources().getString(R.string.deleting), 12000,
                    new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog dialog) {
                            Toast.makeText(DelaySettingActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                        }
                    });
            deleteDelay();

        }
    };


    @Override
    public boolean handleMessage(Message msg) {

        // Code 111 comes from doReceviMsg when a delete is confirmed. 112 only closes the dialog
        // and keeps the screen open.
        switch (msg.arg1) {
            case 111:
                if (myDialog != null) {

                    myDialog.dismiss();
                }
                // Concatenation turns a null obj into "null" rather than throwing.
                String msgresult = msg.obj + "";
                if (msgresult.endsWith("tack")) {

                    DelaySettingActivity.this.finish();
                }

                break;
            case 112:
                if (myDialog != null) {

                    myDialog.dismiss();
                }
                break;
        }
        // Returning false reports the message as not handled to the Handler.
        return false;
    }

    @Override
    protected void onStop() {
        // Finishing in onStop means any screen that covers this one, including the edit screen,
        // ends it, so going back does not return here.
        this.finish();
        super.onStop();
    }

    @Override
    public void doReceive(Intent intent) {
        // The text under "msgBody" must not be null, since doReceviMsg calls endsWith on it.
        String id = intent.getStringExtra("msgBody");
        doReceviMsg(id);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent msg) {
        // Another reply channel, fed into the same check as the others.
        doReceviMsg(msg.msg);
    }

    @Override
    public void doWhenTimeOut(IoSession session) {
        if (myDialog != null) {

            myDialog.dismiss();
        }
        Toast.makeText(this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
    }

    @Override
    public void receiveMsg(Object message) {
        // Concatenation turns a null message into the text "null", which doReceviMsg then ignores.
        String id = message + "";
        doReceviMsg(id);
    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * Only a reply that both contains "unset" and ends with "tack" is posted as code 111; any
     * other reply is dropped without effect. Posting through handler moves the handling onto the
     * handler's thread whatever thread the reply came in on.
     */
    private void doReceviMsg(String msg) {

        Message msgi = Message.obtain();
        if (msg.endsWith("tack") && msg.contains("unset")) {
            msgi.arg1 = 111;
            msgi.obj = msg;
            handler.sendMessage(msgi);
            return;
        }

    }
}
