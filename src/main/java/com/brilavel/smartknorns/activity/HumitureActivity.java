/*
 * Shows live temperature, humidity and light-level readings for one device, identified by the
 * "mac" and "pwd" extras. While the screen is resumed, a timer posts message 323 every three
 * seconds, and handleMessage then sends a "check#3032#status" request. It goes over the XMPP/Mina
 * path when the phone has a network connection, and over the LAN thread otherwise. Replies come in
 * through doReceive, XmppConnectionEvent, receiveMsg or handler messages tagged with arg1 111, and
 * are parsed into nowTemp, nowHum and nowLum. View updates go back through the same handler as
 * messages 55, 66, 77 and 88. Tapping a reading opens its graph screen, but only once isOk shows
 * that at least one reply has been parsed.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.kitpro.HumidityGraphActivity;
import com.brilavel.smartknorns.activity.kitpro.TemperatureGraphActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

/**
 * Acts as the screen, the click target for the three reading panels, the callback of its own
 * Handler, and the Mina listener. Polling, reply parsing and view updates all meet in
 * handleMessage.
 */
public class HumitureActivity extends RootActivity
        implements View.OnClickListener, Handler.Callback, MinaListener, MinaResponseTimeOutListener {
    private MinaHandler minaHandler;
    private TextView hongmi_header_title;
    private RelativeLayout humiture_temp_layout;
    private RelativeLayout humiture_hum_layout;
    private RelativeLayout humiture_lum_layout;
    private SuperProgressDialog myDialog;

    private String mac;
    private String pwd;
    private TextView humiture_temp;
    private TextView temp_unit;
    private TextView humiture_humidity;
    private TextView humiture_lum;

    private String nowTemp;// 当前温度
    private String nowHum;// 当前湿度
    private String nowLum;// 当前光照度
    /**
     * Runs the polling task; onResume creates it and onPause cancels it and sets it to null, so
     * polling happens only while the screen is in the foreground.
     */
    private Timer timer;
    private TimerTask task;
    private Handler handler;

    /**
     * Becomes true after the first reply containing "uack" and "lum" is parsed; until then onClick
     * shows an alert instead of opening a graph screen.
     */
    private boolean isOk = false;
    /**
     * Shared between doReceviMsg, which picks and sizes it, and message 88, which later attaches
     * it below the light-level text.
     */
    private Drawable lum_ico = null;

    /**
     * Taken from the long extra "isDirect", where 0 means false and any other value means true. It
     * is handed to the LAN thread and to each graph screen.
     */
    private boolean isDirect;
    /**
     * Refreshed on every onResume, so a title renamed elsewhere shows up when the user comes back
     * to this screen.
     */
    private ShortcutModel shortModel;

    @Override
    protected void onResume() {
        // Looks up the saved shortcut for this mac under type "tp_module" and shows its title in
        // whichever header view exists; when there is no model or no title, the header is left as
        // it is.
        ShortcutModel model = ShortcutDao.getShortcutModelByMacAndPluginType(
                this, mac, "tp_module");
        shortModel = model;
        if (null != shortModel) {
            if (shortModel.getTitle() != null) {
                if (hongmi_header_title != null) {
                    hongmi_header_title.setText("" + shortModel.getTitle());
                } else {
                    commonheadertitle.setText("" + shortModel.getTitle());
                }
            }
        }

        super.onResume();

        // Cancels any earlier timer first so that two timers never post message 323 at the same
        // time.
        if (timer != null) {
            timer.cancel();
        }

        // The task runs on the Timer's own thread, so it only posts message 323; the network
        // request is then built in handleMessage on the handler's thread.
        task = new TimerTask() {
            public void run() {
                // 创建一个消息，并把要处理的事件传入其中
                Message message = new Message();
                message.what = 323;
                // 把创建的Message对象传给handle，handle会按照要求处理！
                handler.sendMessage(message);
            }
        };

        timer = new Timer();
        // The first poll fires 10 ms after resume and then repeats every 3000 ms.
        timer.schedule(task, 10, 3000);
    }

    protected void onCreate(Bundle savedInstanceState) {

        Bundle bundle = new Bundle();
        Intent in = this.getIntent();
        bundle = in.getExtras();
        // A missing extras bundle throws here and is only logged, leaving mac and pwd null and
        // isDirect false for the whole screen.
        try {
            mac = bundle.getString("mac");
            pwd = bundle.getString("pwd");
            isDirect = (bundle.getLong("isDirect") == 0) ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.humiture);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // Created on the UI thread in onCreate, so every message it receives, including those
        // posted from the timer or from reply callbacks, is handled on the main thread.
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        initView();

        // The loading dialog closes on the first parsed reply; if none arrives within 8000 ms, its
        // listener shows the timeout toast.
        myDialog = ShowDialogUtil.showSuperProgressDiaglog(HumitureActivity.this,
                getResources().getString(R.string.common_tips),
                getResources().getString(R.string.common_loading), 8000,
                new SuperProgressDialog.OnTimeOutListener() {

                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        Toast.makeText(
                                HumitureActivity.this,
                                HumitureActivity.this.getResources().getString(
                                        R.string.common_timeout), Toast.LENGTH_LONG).show();
                    }
                });

        // Click handling for all three panels is done by onClick, which tells them apart by view
        // id.
        humiture_temp_layout.setOnClickListener(this);
        humiture_hum_layout.setOnClickListener(this);
        humiture_lum_layout.setOnClickListener(this);
    }

    private void initView() {
        // Sets up the shared header from the base class. The left button closes the screen, and
        // the three reading TextViews and their panels are bound here before onCreate attaches
        // listeners.
        initCommonHeader();

        commonheaderrightbtn.setImageResource(R.drawable.update_title);
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle rename_bundle = new Bundle();
                rename_bundle.putString("title", mac);
                rename_bundle.putString("type", "tp_plugs");
                if (null != shortModel && null != shortModel.getTitle()) {
                    rename_bundle.putString("name", shortModel.getTitle());
                }
            }
        });
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        humiture_temp = (TextView) findViewById(R.id.humiture_temp);
        temp_unit = (TextView) findViewById(R.id.temp_unit);
        humiture_humidity = (TextView) findViewById(R.id.humiture_humidity);
        humiture_lum = (TextView) findViewById(R.id.humiture_lum);
        humiture_temp_layout = (RelativeLayout) findViewById(R.id.humiture_temp_layout);
        humiture_hum_layout = (RelativeLayout) findViewById(R.id.humiture_hum_layout);
        humiture_lum_layout = (RelativeLayout) findViewById(R.id.humiture_lum_layout);
    }

    @Override
    public void doReceive(Intent intent) {
        String msg = intent.getStringExtra("msgBody");
        doReceviMsg(msg);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        String msg = event.msg;
        doReceviMsg(msg);
    }

    @Override
    public void onClick(View v) {

        // Blocks navigation until a reading exists, so the graph screens never get a null current
        // value.
        if (!isOk) {
            AlertUtil.nomalAlert(getResources().getString(R.string.common_tips),
                    getResources().getString(R.string.ddinfo_get), HumitureActivity.this);
            return;
        }

        // Stops here with a toast when there is no network, because the graph screens are opened
        // only when the phone is connected.
        if (!NetUtil.isNetConnect(HumitureActivity.this)) {
            Toast.makeText(
                    HumitureActivity.this,
                    HumitureActivity.this.getResources().getString(
                            R.string.network_is_not_available_1276), Toast.LENGTH_LONG).show();
            return;
        }

        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // Each panel passes the same mac, pwd and isDirect, plus its own current reading under a
        // key that matches that reading ("nowTemp", "nowHum" or "nowLum").
        switch (v.getId()) {
            case R.id.humiture_temp_layout:
                bundle.putString("mac", mac);
                bundle.putString("pwd", pwd);
                bundle.putString("nowTemp", nowTemp);
                bundle.putBoolean("isDirect", isDirect);
                intent.setClass(HumitureActivity.this, TemperatureGraphActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.humiture_hum_layout:
                bundle.putString("mac", mac);
                bundle.putString("pwd", pwd);
                bundle.putString("nowHum", nowHum);
                bundle.putBoolean("isDirect", isDirect);
                intent.setClass(HumitureActivity.this, HumidityGraphActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.humiture_lum_layout:
                bundle.putString("mac", mac);
                bundle.putString("pwd", pwd);
                bundle.putString("nowLum", nowLum);
                bundle.putBoolean("isDirect", isDirect);
                intent.setClass(HumitureActivity.this, HumitureLumActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and then still passes the key event to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 323 comes from the timer. The connected branch sends over XMPP/Mina using the
        // phone's MAC as the sender id, and the other branch sends over the LAN to the device's
        // stored IP.
        if (msg.what == 323) {
            if (NetUtil.isNetConnect(this)) {
                String phoneSendCmd;
                String typeCode = "3032";
                String param = "status";
                // The phone MAC has its colons replaced with dashes and is lower-cased, so
                // "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff" inside
                // "wan_phone%<id>%<pwd>%check#3032#status%uart".
                phoneSendCmd = "wan_phone" + "%" + NetUtil.getMacAddress(HumitureActivity.this)
                        .replaceAll(":", "-").toLowerCase() + "%" + pwd + "%check#" + typeCode + "#"
                        + param + "%uart";
                // The XMPP recipient is built as the device mac followed by "@" and the configured
                // server address.
                String server = mac + "@" + CommonMap.XMPPSERVERADDRESS;
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(this, mac);
                new Smart2Thread(phoneSendCmd, server, HumitureActivity.this, null, null,
                        deviceModel, "", minaHandler).start();
                // 日志中隐藏设备密码
                LogUtil.logMsg(HumitureActivity.this,
                        "=====cmd222=====" + phoneSendCmd.replace("%" + pwd + "%", "%***%"));
            } else {
                // The LAN command uses the device mac itself as the id field, not the phone's MAC.
                String phoneSendCmd;
                String typeCode = "3032";
                String param = "status";
                phoneSendCmd = "wan_phone" + "%" + mac + "%" + pwd + "%check#" + typeCode + "#"
                        + param + "%uart";
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(this, mac);
                // The LAN port is passed to Smart1Thread with this handler for its replies.
                new Smart1Thread(phoneSendCmd, "", "", handler, CommonMap.LANPORT, isDirect,
                        this, deviceModel.getIp()).start();
                // 日志中隐藏设备密码
                LogUtil.logMsg(HumitureActivity.this,
                        "=====cmd111=====" + phoneSendCmd.replace("%" + pwd + "%", "%***%"));
            }

        }
        // Message 323 falls through to this point too; its obj is null and arg1 is 0, so none of
        // the branches below match and it returns false.
        String strMsg = msg.obj + "";
        int what = msg.what;
        // Codes 55, 66, 77 and 88 are posted by doReceviMsg. 55 and 66 carry a text color in arg1,
        // and 77 carries the light-level label in obj.
        if (what == 55) {
            int color = msg.arg1;
            humiture_temp.setTextColor(color);
            return false;
        } else if (what == 66) {
            int color = msg.arg1;
            humiture_humidity.setTextColor(color);
            return false;
        } else if (what == 77) {
            String str = msg.obj + "";
            humiture_lum.setText(str);
            return false;
        } else if (what == 88) {
            humiture_lum.setCompoundDrawables(null, null, null, lum_ico);
            // The stored Celsius value goes through DataUtil's unit conversion, and only the part
            // before the first "." is shown. For example, a converted "77.5" is shown as "77".
            humiture_temp.setText(DataUtil.shiftTemperature(HumitureActivity.this, nowTemp).split(
                    "\\.")[0]);
            temp_unit.setText(DataUtil.shiftTemperatureUnit(HumitureActivity.this));
            humiture_humidity.setText(nowHum);
            return false;
        }

        // arg1 111 marks a reply delivered as a handler message. This path parses it like
        // doReceviMsg but sets the views directly, without recoloring or a light-level label.
        int flag = msg.arg1;
        if (flag == 111) {
            if (strMsg.contains("uack") && strMsg.contains("lum")) {

                if (myDialog != null) {
                    myDialog.dismiss();
                }

                // The fourth "%" field is split on "#", and positions 4, 6 and 8 are read. For a
                // field "a#b#c#d#25.6#f#48.3#h#2", that gives temperature "25.6", humidity "48.3"
                // and light level "2".
                String[] tmpData = strMsg.split("%");

                String phoneSendCmd;
                phoneSendCmd = tmpData[3];
                String[] params = phoneSendCmd.split("#");
                nowTemp = params[4];
                nowHum = params[6];
                nowLum = params[8];
                // Light levels above 4 are capped at "4"; a non-numeric value makes parseInt
                // throw.
                if (Integer.parseInt(nowLum) > 4) {
                    nowLum = "4";
                }

                // Everything from the last "." onward is cut off only when the dot is past index
                // 0. "25.6" becomes "25", and "48" has no dot so the whole string is kept.
                int temp = nowTemp.lastIndexOf(".") > 0 ? nowTemp.lastIndexOf(".") : nowTemp
                        .length();
                int hum = nowHum.lastIndexOf(".") > 0 ? nowHum.lastIndexOf(".") : nowHum.length();

                nowTemp = nowTemp.substring(0, temp);
                nowHum = nowHum.substring(0, hum);

                humiture_temp.setText(nowTemp);
                humiture_humidity.setText(nowHum);

                Resources res = getResources(); // 获取资源
                // The digits are tested in order 0 to 4 and the first one contained wins, so level
                // n shows drawable humiture_lum(n+1). A value with none of these digits gets
                // humiture_lum0.
                if (nowLum.contains("0")) {
                    lum_ico = res.getDrawable(R.drawable.humiture_lum1);
                } else if (nowLum.contains("1")) {
                    lum_ico = res.getDrawable(R.drawable.humiture_lum2);
                } else if (nowLum.contains("2")) {
                    lum_ico = res.getDrawable(R.drawable.humiture_lum3);
                } else if (nowLum.contains("3")) {
                    lum_ico = res.getDrawable(R.drawable.humiture_lum4);
                } else if (nowLum.contains("4")) {
                    lum_ico = res.getDrawable(R.drawable.humiture_lum5);
                } else {
                    lum_ico = res.getDrawable(R.drawable.humiture_lum0);
                }

                lum_ico.setBounds(0, 0, lum_ico.getMinimumWidth(), lum_ico.getMinimumHeight());
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                humiture_lum.setCompoundDrawables(null, null, null, lum_ico);
                // Enables panel clicks, and in this path does so even though doReceviMsg is never
                // called.
                isOk = true;
            }
        }

        return false;
    }

    @Override
    public void doWhenTimeOut(IoSession session) {
        Toast.makeText(
                HumitureActivity.this,
                HumitureActivity.this.getResources().getString(R.string.common_timeout),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void receiveMsg(Object msg) {
        // Mina replies are turned into text and go through the same parser as broadcast and XMPP
        // replies.
        doReceviMsg(msg + "");
    }

    /**
     * Parses a reply and posts the view changes to the handler instead of touching views here,
     * because the callers may run off the main thread. Messages are queued in order 55, 66, 77 and
     * then 88.
     */
    private void doReceviMsg(String msg) {
        LogUtil.logMsg(HumitureActivity.this, "backMsg=======" + msg);
        // Messages without both "uack" and "lum" are only logged and ignored, so the loading
        // dialog stays open for them.
        if (msg.contains("uack") && msg.contains("lum")) {

            if (myDialog != null) {
                myDialog.dismiss();
            }

            // Uses the same field layout as the arg1 111 path: the fourth "%" field, split on "#",
            // with positions 4, 6 and 8 read.
            String[] tmpData = msg.split("%");
            String phoneSendCmd;
            phoneSendCmd = tmpData[3];
            String[] params = phoneSendCmd.split("#");
            nowTemp = params[4];
            nowHum = params[6];
            nowLum = params[8];
            if (Integer.parseInt(nowLum) > 4) {
                nowLum = "4";
            }

            int temp = nowTemp.lastIndexOf(".") > 0 ? nowTemp.lastIndexOf(".") : nowTemp.length();
            int hum = nowHum.lastIndexOf(".") > 0 ? nowHum.lastIndexOf(".") : nowHum.length();

            nowTemp = nowTemp.substring(0, temp);

            Message statusMessage = Message.obtain();
            // Temperature 0 to 29 inclusive is shown in blue and anything else in red. For
            // example, 25 is blue, while 30 or -1 is red.
            if ((Integer.parseInt(nowTemp) <= 29) && (Integer.parseInt(nowTemp) >= 0)) {
                statusMessage.what = 55;
                statusMessage.arg1 = getResources().getColor(R.color.blue);
            } else {
                statusMessage.what = 55;
                statusMessage.arg1 = getResources().getColor(R.color.red);
            }
            handler.sendMessage(statusMessage);
            statusMessage = Message.obtain();

            nowHum = nowHum.substring(0, hum);

            // Humidity 21 to 79 inclusive is blue. For example, 20 or 80 is red.
            if ((Integer.parseInt(nowHum) <= 79) && (Integer.parseInt(nowHum) >= 21)) {
                statusMessage.what = 66;
                statusMessage.arg1 = getResources().getColor(R.color.blue);
            } else {
                statusMessage.what = 66;
                statusMessage.arg1 = getResources().getColor(R.color.red);
            }
            handler.sendMessage(statusMessage);
            statusMessage = Message.obtain();

            Resources res = getResources(); // 获取资源
            // Each level picks an icon and a label string for message 77. The checks go in digit
            // order, so after the cap to "4" a value like "-3" still matches "3".
            if (nowLum.contains("0")) {
                lum_ico = res.getDrawable(R.drawable.humiture_lum1);
                statusMessage.what = 77;
                statusMessage.obj = HumitureActivity.this.getResources().getString(R.string.lum1);

            } else if (nowLum.contains("1")) {
                lum_ico = res.getDrawable(R.drawable.humiture_lum2);
                statusMessage.what = 77;
                statusMessage.obj = HumitureActivity.this.getResources().getString(R.string.lum2);
            } else if (nowLum.contains("2")) {
                lum_ico = res.getDrawable(R.drawable.humiture_lum3);
                statusMessage.what = 77;
                statusMessage.obj = HumitureActivity.this.getResources().getString(R.string.lum3);
            } else if (nowLum.contains("3")) {
                lum_ico = res.getDrawable(R.drawable.humiture_lum4);
                statusMessage.what = 77;
                statusMessage.obj = HumitureActivity.this.getResources().getString(R.string.lum4);
            } else if (nowLum.contains("4")) {
                lum_ico = res.getDrawable(R.drawable.humiture_lum5);
                statusMessage.what = 77;
                statusMessage.obj = HumitureActivity.this.getResources().getString(R.string.lum5);
            } else {
                lum_ico = res.getDrawable(R.drawable.humiture_lum0);
            }

            lum_ico.setBounds(0, 0, lum_ico.getMinimumWidth(), lum_ico.getMinimumHeight());
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            handler.sendMessage(statusMessage);

            // Message 88 is queued after statusMessage on the same handler, so it runs afterwards on the
            // main thread. It applies the icon, the converted temperature and the humidity.
            Message refreshMessage = Message.obtain();
            refreshMessage.what = 88;
            handler.sendMessage(refreshMessage);

            // Set from a background thread possibly before messages 55 to 88 are handled, so a tap
            // can come in before the views show the new reading.
            isOk = true;
        }
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused; onResume builds a new Timer because a cancelled one cannot
        // be scheduled again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
