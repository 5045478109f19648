/*
 * Displays and controls one networked device, chosen by the "mac" intent extra. It covers power,
 * target humidity, temperature and humidity readout, water and cleaning alerts, WiFi bridge mode,
 * night light, timers, delays and the protect service. Commands are percent-separated
 * "wan_phone%..." strings. Smart2Thread sends them to a "mac@server" topic; Smart1Thread or
 * Smart1GetInfoThread sends them over the LAN port when DataUtil.checkMac returns 1 or there is no
 * network. Every incoming reply passes through doReceviMsg, which drops other devices' traffic and
 * posts a Message to the handler, so handleMessage does all view and database updates on the main
 * thread. Several java.util.Timers feed that same handler: a 3-second status poll from onResume, a
 * 5-second status-line refresh, 1-second water-alert blinking and a 12-second power-toggle
 * timeout.
 */
package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.AutoTextView;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CountDownTimerUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1GetInfoThread;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2GetInfoUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.AutoBlackoutDao;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.AutoBlackoutModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.service.ProtectService;
import com.valvato.smartplugcronus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

/**
 * Acts as its own click, long-click, Handler callback and MinaListener target. Network threads and
 * timers therefore report back only by posting Messages into handler, and never by touching views
 * directly.
 */
public class PovosDetailActivity extends SuperBaseActivity implements
        View.OnClickListener, Handler.Callback, MinaListener, MinaResponseTimeOutListener,
        View.OnLongClickListener {
    /**
     * Static, so after several instances have been created it refers to the protect button of the
     * most recently inflated one. Each click handler and reply handler here redraws its icon
     * through this field.
     */
    public static TextView device_protect;
    /**
     * Device MAC from the launching intent. Every outgoing command embeds it, and doReceviMsg and
     * handleMessage compare it with the second "%" field of a reply to discard messages meant for
     * other devices.
     */
    private String mac = "";
    /**
     * Device password embedded as the third "%" field of every command. It stays "" until onResume
     * reloads it from DeviceDao, so no request is built in onCreate.
     */
    private String pwd = "";
    /**
     * True when DataUtil.isDirect reports a direct link for this MAC. It steers commands to the
     * LAN threads and makes the bridge-mode button refuse to act.
     */
    private boolean isDirect = false;
    private ImageButton scene_control_menu;
    /**
     * Current power state. It is seeded from the intent, then overwritten by power
     * acknowledgements, by humidity status replies and by DelayCount.onFinish. The power button
     * sends its opposite.
     */
    private boolean isOpen = false;
    /**
     * Bridge-mode state drawn on device_wifi. It comes from bare "open"/"close" replies, from the
     * brmode acknowledgement in case 211, or from the info model when the device is on the LAN or
     * the phone is offline.
     */
    private boolean isBrOpen = false;
    private TextView device_btn, timelistBtn, device_yk, device_wifi,
            device_slight, device_share, device_auto,
            delayBtn, device_electricty, device_qrcode, scene_control_menu_edit,
            scene_control_menu_info, ddinfo_restart, povos_constant_humidity, povos_water;
    private TextView hongmi_header_title;
    private View restart_line;
    private LinearLayout smart_bg;
    private PopupWindow pop;
    /**
     * Last SeekBar position. It is updated on every drag step and when a status reply calls
     * setProgress, and getCurrentStatus sends it as the humidity value.
     */
    private int humIndex;
    private Handler handler;
    private AutoTextView state_info;
    private TextView state_info_one;
    private SuperProgressDialog myDialog, openDialog;
    /**
     * One-shot timer armed by the power button. Unless a power acknowledgement cancels and nulls
     * it first, it posts what=12 after 12 seconds so the button is re-enabled.
     */
    private Timer timeroutTimer;
    private MinaHandler minaHandler;
    private DeviceModel model;
    private String deviceTime = "";
    private String hardV = "", softV = "";
    /**
     * Flipped on each 5-second refresh while both a timer and an active delay exist, so the status
     * line alternates between the two texts.
     */
    private boolean isTimerShow = true;
    /**
     * Second half of a "time----state" delay string, for example "y" from "T----y". It is passed
     * to showTitle as the action to apply when the countdown ends.
     */
    private String delayState;
    /**
     * Countdown text rebuilt by DelayCount.onTick every second and read by the 5-second refresh.
     * onStop clears it and onFinish sets it to null.
     */
    private String delayText = "";
    /**
     * Raw delay string from the info model. null or "" means no delay and "allen_close" means a
     * closed one; any other value is split on "----".
     */
    private String delay;
    private String delayTime = "";
    private String dataTime = "";
    /**
     * Milliseconds left on the running delay countdown, copied from onTick and passed to
     * DelaySettingActivity as "delayTime".
     */
    private long delayLongTime = 0;
    /**
     * Drives the 5-second status-line refresh. doTimerAndDelayAnimations replaces it with a new
     * Timer on each info reply, and onDestroy cancels it.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Passed as "fastFlag" to the timer, delay and night-light screens. getFastTimeInfo sets it
     * after an info reply arrives.
     */
    private String fastInfo = "";
    /**
     * Set when the user taps the bridge button, so case 211 shows the follow-up waiting dialog
     * only for a user-initiated change, then clears it.
     */
    private boolean isBrClick = false;
    private boolean hasMusic = true;
    private int music;
    private String userpwd, username;
    /**
     * Running delay countdown. showTitle cancels the previous instance before starting a new one,
     * and onDestroy cancels it.
     */
    private DelayCount dc;
    private TimerTask checkStatusTask;
    /**
     * Status poller. onResume cancels any earlier Timer and creates a fresh one, because a
     * cancelled java.util.Timer cannot accept new tasks. onPause cancels it and sets it to null.
     */
    private Timer checkStatusTimer = new Timer();
    private String state = "";
    /**
     * Blinks the water icon while the device reports "lack". It is null whenever no blinking is
     * running, which is what stops repeated lack replies from starting a second timer.
     */
    private Timer lackWaterTimer = null;
    /**
     * Blinks the cleaning icon. It is cancelled without being nulled, so isCleanFirst, not a null
     * check, decides when a new Timer must be created.
     */
    private Timer cleanWaterTimer = new Timer();
    /**
     * Toggled by the lack timer thread after each tick; what=1423 picks the grey or red icon from
     * it, so the icon alternates every second.
     */
    private boolean lackFlag = false;
    private boolean cleanFlag = false;
    /**
     * Whether constant-humidity mode is on, taken from the third "#" token of a server humidity
     * status reply with at least four tokens.
     */
    private boolean constant_humidity_Flag = false;
    /**
     * Last constant-humidity target, from the fourth "#" token of that reply. It is handed to
     * ConstantHumiditySettingActivity as "lastSetValue".
     */
    private int last_constant_humidity_value = 10;// Default value.
    /**
     * Reset in onResume and set once a server status reply carries the constant-humidity fields.
     * Until then, tapping that button only asks the device again.
     */
    private boolean constant_humidity_ready_Flag = false;
    private String phoneMac;
    private SeekBar seekbar;
    public TextView seekbar_txt;

    /**
     * True between onStart and onStop. While false, doReceviMsg drops every reply and
     * handleMessage returns at once.
     */
    private boolean isActivityOpen;
    private boolean isOpenfireOk;
    /**
     * Readiness gates for the menu and buttons. onResume clears them, and the info reply (case
     * 113), the brmode reply (211), the light reply and setToInfo set them.
     */
    private boolean isGetInfoOk, isGetBrOk, isGetLightOk, isGetVersionOk;
    /**
     * Mini-delay description from the info model, forwarded to the delay screens of versions 3 and
     * 4.
     */
    private String miniDelayStr;
    private String isDirectBr;
    /**
     * Last timer entry containing "#1024#", picked out of the timer list in case 113 and passed to
     * NightLightActivity.
     */
    private String lightTimerInfo;
    /**
     * Night-light state from a reply ending in "lack". The long press sends its opposite command.
     */
    private boolean light_state_isOpen;
    private String showMiniDelay;
    /**
     * Nearest upcoming timer from TimerUtil.getMinTime, or null when there is none. It drives the
     * timer icon and the status-line text.
     */
    private TimerModel tm;

    private boolean isLack = false;
    private boolean isLackFirst = true;
    private boolean isClean = false;
    private boolean isCleanFirst = true;
    private LinearLayout povos_temperature_linearLayout, povos_humidity_linearLayout;
    private TextView povos_temperature_textview, povos_humidity_textview;
    /**
     * Formatted readings such as "25.0℃" and "60.5%", built from the uart status reply in
     * what=3518.
     */
    private String currentTemperatureText = null, currentHumidityText = null;
    /**
     * Set once a temperature and humidity reply has been shown. After that, tapping the readings
     * no longer sends a request.
     */
    private boolean temp_humi_value_ready = false;

    private RelativeLayout humiture_relative_layout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Power acknowledgements set this back to true.
        isOpenfireOk = false;
        // The handler is bound to the main looper and dispatches to handleMessage. It must exist
        // before any thread or timer is given it.
        handler = new Handler(this);
        // Routes session replies to receiveMsg and response timeouts to doWhenTimeOut on this
        // activity.
        minaHandler = new MinaHandler(this, this);
        // Must run before anything that reads model, because initPopViewLine and the version
        // checks below dereference it.
        initData();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bamboo_green),77);
        // Normalises the phone MAC for the command strings, for example "AA:BB:CC:DD:EE:FF"
        // becomes "aa-bb-cc-dd-ee-ff".
        phoneMac = NetUtil.getMacAddress(this).replaceAll(":", "-")
                .toLowerCase();
        setContentView(R.layout.povos_detail);
        humiture_relative_layout = (RelativeLayout) findViewById(R.id.humiture_relative_layout);
        initCommonHeader();

        commonheaderrightbtn.setBackgroundResource(R.drawable.titlebar_dots_drawable);
        commonheaderrightbtn.setOnClickListener(this);

        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(this);

        povos_temperature_linearLayout = (LinearLayout) findViewById(R.id.povos_temperature_linearLayout);
        povos_temperature_linearLayout.setOnClickListener(this);
        povos_humidity_linearLayout = (LinearLayout) findViewById(R.id.povos_humidity_linearLayout);
        povos_humidity_linearLayout.setOnClickListener(this);
        povos_temperature_textview = (TextView) findViewById(R.id.povos_temperature_textview);
        povos_humidity_textview = (TextView) findViewById(R.id.povos_humidity_textview);

        // initView has to run before initPop, because initPop attaches listeners to device_btn,
        // timelistBtn and the other panel views found here.
        initView();
        initUI();

        scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
        initPop();
        // Depends on initPop having created the menu items it shows or hides.
        initPopViewLine();

        // 定位控件，SeekBar
        seekbar_txt = (TextView) findViewById(R.id.seekbar_txt);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        // Decoded only to read the bar image's width, so the SeekBar track is sized to match the
        // artwork.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.povos_bar);
        int width = bitmap.getWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) seekbar
                .getLayoutParams();
        layoutParams.width = width;
        seekbar.setLayoutParams(layoutParams);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 拖动的过程中显示进度
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Runs on every drag step and also when handleMessage calls setProgress. Only the
                // value is stored here; the command goes out on release.
                humIndex = progress;
                seekbar_txt.setText(progress + "%");
            }

            // 开始拖动
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // 结束拖动
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One humidity command per drag, sent when the finger lifts, using the last
                // humIndex.
                getCurrentStatus();
            }
        });

        // Version 50 devices get no temperature and humidity panel and no constant-humidity
        // button.
        if(model.getVersion() == 50){
            humiture_relative_layout.setVisibility(View.GONE);
            povos_constant_humidity.setVisibility(View.GONE);
        }
    }

    // 发送当前选择的湿度值
    private void getCurrentStatus() {
        // The dialog closes itself after 12 seconds with a timeout toast. A humiack reply
        // dismisses it sooner through case 111.
        myDialog = ShowDialogUtil.showSuperProgressDiaglog(this,

                getResources().getString(R.string.common_tips),
                getResources().getString(R.string.common_loading), 12000,
                new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        Toast.makeText(
                                PovosDetailActivity.this,
                                ""
                                        + getResources().getString(
                                        R.string.common_timeout), 1).show();
                    }
                });
        // For phoneMac "aa-bb-cc-dd-ee-ff", password "1234" and humIndex 45 this yields
        // "wan_phone%aa-bb-cc-dd-ee-ff%1234%45%humi".
        final String msg = "wan_phone%" + phoneMac + "%" + pwd + "%"
                + humIndex + "%humi";
        final String topic = mac + "@" + CommonMap.XMPPSERVERADDRESS;
        Smart2Thread t = new Smart2Thread(msg, topic, this, phoneMac, handler,
                model, "", minaHandler);
        t.start();
    }

    private void initPopViewLine() {

        // The direct check comes first, so a direct device hides restart and auto whatever its
        // version. Versions not listed keep the visibility set in initPop.
        if (DataUtil.isDirect(this, model.getMac())) {
            ddinfo_restart.setVisibility(View.GONE);
            device_auto.setVisibility(View.GONE);

        } else if (model.getVersion() == 1) {
            ddinfo_restart.setVisibility(View.GONE);
            restart_line.setVisibility(View.GONE);
            device_share.setVisibility(View.VISIBLE);
            device_auto.setVisibility(View.GONE);
        } else if (model.getVersion() == 2 || model.getVersion() == 5) {
            ddinfo_restart.setVisibility(View.VISIBLE);
            restart_line.setVisibility(View.VISIBLE);
            device_share.setVisibility(View.VISIBLE);
            device_auto.setVisibility(View.VISIBLE);
        } else if (model.getVersion() == 50 || model.getVersion() == 51) {
            ddinfo_restart.setVisibility(View.GONE);
            restart_line.setVisibility(View.GONE);
            device_share.setVisibility(View.VISIBLE);
            device_auto.setVisibility(View.GONE);
        }
    }

    private void initPop() {
        // 获取自定义布局文件scene_control_menu.xml的视图
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.scene_control_menu, null);
        device_qrcode = (TextView) popupWindow_view
                .findViewById(R.id.device_qrcode);

        device_qrcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the QR-code page in WebActivity, with the device MAC appended as the
                // "devicemac" query value.
                Intent intent = new Intent(PovosDetailActivity.this,
                        WebActivity.class);
                intent.putExtra("url",

                        "http://credit.example/KCredit/index.php/Home/QrCode/index?devicemac="
                                + mac);
                startActivity(intent);
            }
        });

        scene_control_menu_edit = (TextView) popupWindow_view
                .findViewById(R.id.scene_control_menu_edit);
        scene_control_menu_edit.setText(getResources().getString(R.string.menu_modify_the_name));
        scene_control_menu_edit.setClickable(true);
        scene_control_menu_edit.setFocusable(true);

        scene_control_menu_info = (TextView) popupWindow_view
                .findViewById(R.id.scene_control_menu_update);
        scene_control_menu_info.setText(getResources().getString(R.string.ddinfo_name_title));
        scene_control_menu_info.setClickable(true);
        scene_control_menu_info.setFocusable(true);

        restart_line = popupWindow_view.findViewById(R.id.restart_line);
        ddinfo_restart = (TextView) popupWindow_view
                .findViewById(R.id.device_restart);
        ddinfo_restart.setText(getResources().getString(R.string.ddinfo_restart));
        ddinfo_restart.setClickable(true);
        ddinfo_restart.setFocusable(true);

        device_share = (TextView) popupWindow_view
                .findViewById(R.id.device_share);
        device_share.setVisibility(View.VISIBLE);
        device_share.setClickable(true);
        device_share.setFocusable(true);

        device_auto = (TextView) popupWindow_view
                .findViewById(R.id.device_auto);

        device_auto.setClickable(true);
        device_auto.setFocusable(true);
        device_auto.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws a drawable only within its bounds, so every icon in this
        // class gets setBounds with its intrinsic minimum size first.
        Drawable d = getResources().getDrawable(R.drawable.zigbee_node_info);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        scene_control_menu_info.setCompoundDrawables(d, null, null, null);
        Drawable de = getResources().getDrawable(
                R.drawable.modification_name_icon);
        de.setBounds(0, 0, de.getMinimumWidth(), de.getMinimumHeight());
        scene_control_menu_edit.setCompoundDrawables(de, null, null, null);
        // 创建一个PopuWidow对象
        pop = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background is set so the outside-touch dismissal configured next also works on
        // platform versions that need a background for it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失
        pop.setOutsideTouchable(true);

        // 设置该PopuWindow能够获取焦点
        pop.setFocusable(true);

        // 设置事件
        scene_control_menu_edit.setOnClickListener(this);
        scene_control_menu_info.setOnClickListener(this);
        ddinfo_restart.setOnClickListener(this);
        device_share.setOnClickListener(this);
        device_auto.setOnClickListener(this);
        // Main-panel listeners are registered here rather than in initView, which is why initView
        // must run first.
        device_btn.setOnClickListener(this);

        timelistBtn.setOnClickListener(this);

        delayBtn.setOnClickListener(this);
        device_wifi.setOnClickListener(this);
        // 遥控图标
        device_yk.setOnClickListener(this);
        device_protect.setOnClickListener(this);
        // 夜灯按钮
        device_slight.setOnClickListener(this);
        device_slight.setOnLongClickListener(this);
        device_electricty.setOnClickListener(this);
        state_info_one.setText(getResources().getString(R.string.ddinfo_get));

    }

    private void initUI() {
        // 更改按钮的背景，开/关状态背景图标
        if (isOpen) {
            setDeviceBtnBG(R.drawable.device_on_btn);
        } else {
            setDeviceBtnBG(R.drawable.device_off_btn);
        }
        Resources c = getResources();
        // 设置wifi按钮样式
        if (isBrOpen) {

            Drawable d = c.getDrawable(R.drawable.device_wifi_pressed);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            device_wifi.setCompoundDrawables(null, d, null, null);
        } else {
            Drawable d = c.getDrawable(R.drawable.device_wifi);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            device_wifi.setCompoundDrawables(null, d, null, null);
        }
        // 设置保护模式按钮样式
        if (ProtectService.isProtect && mac.equals(ProtectService.compareMac)) {
            Drawable d = c.getDrawable(R.drawable.device_protect_pressed);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            device_protect.setCompoundDrawables(null, d, null, null);
        } else {
            Drawable d = c.getDrawable(R.drawable.device_protect);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            device_protect.setCompoundDrawables(null, d, null, null);
        }
        // Relay types keep the standard on/off icons, while "usb1" and "usb2" switch to the USB
        // artwork. Any other relayType keeps the icon chosen above.
        if ("relay1".equals(relayType) || "relay2".equals(relayType)
                || "relay3".equals(relayType)) {
            if (isOpen) {
                setDeviceBtnBG(R.drawable.device_on_btn);
            } else {
                setDeviceBtnBG(R.drawable.device_off_btn);
            }
        } else if ("usb1".equals(relayType) || "usb2".equals(relayType)) {
            if (isOpen) {
                setDeviceBtnBG(R.drawable.device_usb_on);
            } else {
                setDeviceBtnBG(R.drawable.device_usb_off);
            }
        }
    }

    private AutoBlackoutModel abm;
    private String isAutoBlackOut;

    private void initAutoBlackout() {
        // The lookup always runs, but only version 20 devices redraw the protect icon from it.
        // With no stored record the state is treated as "n".
        abm = AutoBlackoutDao.getAutoBalckoutByMac(this, mac);
        if (model.getVersion() == 20) {
            Resources c = getResources();
            if (abm != null) {
                isAutoBlackOut = abm.getIsAuto();
                if (isAutoBlackOut != null && isAutoBlackOut.equals("y")) {
                    Drawable d = c.getDrawable(R.drawable.device_protect_pressed);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    device_protect.setCompoundDrawables(null, d, null, null);
                } else {
                    Drawable d = c.getDrawable(R.drawable.device_protect);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    device_protect.setCompoundDrawables(null, d, null, null);
                }
            } else {
                isAutoBlackOut = "n";
                Drawable d = c.getDrawable(R.drawable.device_protect);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                device_protect.setCompoundDrawables(null, d, null, null);
            }
        }
    }

    private String relayType;

    private void initData() {
        Bundle bundle = new Bundle();
        Intent intent = this.getIntent();
        bundle = intent.getExtras();
        // getExtras returns null when the intent has no extras, so this activity expects to be
        // started with at least the "mac" extra.
        mac = bundle.getString("mac");
        relayType = bundle.getString("relayType");
        String isOpenStr = bundle.getString("isOpen");
        if (isOpenStr != null && !"".equals(isOpenStr)) {
            // Any text containing "open" means on, for example "open" gives true and "close" gives
            // false. A missing or empty "isOpen" falls back to the boolean "status" extra, which
            // defaults to false.
            isOpen = isOpenStr.contains("open");
        } else {
            isOpen = bundle.getBoolean("status");
        }
        LogUtil.logMsg(this, "===========DeviceDetail ===isOpen===" + isOpen);

        isDirect = DataUtil.isDirect(this, mac);
        model = DeviceDao.getDeviceByMac(this, mac);
        // Checks again with the MAC stored in the database record, so either form of the address
        // can mark the device as direct.
        if (DataUtil.isDirect(this, model.getMac())) {
            isDirect = true;
        }
        // Set here as well as in onStart so replies are accepted from creation onward.
        isActivityOpen = true;
    }

    private void initView() {
        FrameLayout view = (FrameLayout) findViewById(R.id.root);
        LayoutInflater inflater = this.getLayoutInflater();
        // The device panel is attached straight into the root frame, which is why lookups below go
        // through that frame.
        inflater.inflate(R.layout.device_detail_povos, view, true);
        device_btn = (TextView) view.findViewById(R.id.device_btn);
        povos_water = (TextView) view.findViewById(R.id.povos_water);
        povos_water.setOnClickListener(this);
        povos_constant_humidity = (TextView) view.findViewById(R.id.povos_constant_humidity);
        povos_constant_humidity.setOnClickListener(this);
        smart_bg = (LinearLayout) view.findViewById(R.id.smart_bg);
        scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
        timelistBtn = (TextView) view.findViewById(R.id.timelistBtn);
        delayBtn = (TextView) view.findViewById(R.id.delayBtn);
        state_info = (AutoTextView) findViewById(R.id.state_info);
        state_info_one = (TextView) findViewById(R.id.state_info_one);

        device_electricty = (TextView) view
                .findViewById(R.id.device_electricty);
        device_wifi = (TextView) view.findViewById(R.id.device_wifi);

        device_protect = (TextView) view.findViewById(R.id.device_protect);

        device_yk = (TextView) view.findViewById(R.id.device_yk);
        device_slight = (TextView) view.findViewById(R.id.device_slight);
        SharedPreferences sf = this.getSharedPreferences("user_info",
                Activity.MODE_PRIVATE);
        // Defaults to true when the preference has never been written.
        hasMusic = sf.getBoolean("hasMusic", true);
    }

    public void onClick(View v) {
        // Any exception in a click branch is printed and the tap is ignored. Intent and bundle are
        // pre-built because some branches fill them directly instead of creating new ones.
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.commonheaderleftbtn:
                    this.finish();
                    break;
                case R.id.commonheaderrightbtn:
                    // 一级右侧菜单
                    if (pop.isShowing()) {
                        pop.dismiss();
                    } else {
                        // 显示窗口
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(
                                metrics);
                        int screenWidth = metrics.widthPixels;
                        float width = getResources().getDimension(
                                R.dimen.scene_control_submenu_width);
                        // X 偏移：屏幕宽度减去菜单宽度的一半
                        int offsetX = screenWidth - (int) width / 2;
                        float offsetY = getResources().getDimension(
                                R.dimen.scene_control_submenu_y);
                        pop.showAsDropDown(scene_control_menu, offsetX,
                                (int) offsetY);
                    }
                    break;
                case R.id.scene_control_menu_edit:
                    // 编辑名称，二级菜单
                    if (!isGetInfoOk) {
                        checkData();

                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                 getResources().getString(R.string.ddinfo_get_wait), this);
                        return;
                    }
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                    bundle = new Bundle();
                    bundle.putString("name", model.getName());
                    bundle.putString("title", mac);
                    bundle.putString("type", "deviceInfo");
                    intent = new Intent();
                    intent.setClass(PovosDetailActivity.this,
                            UpdateTitleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.scene_control_menu_update:
                    // 设备信息；二级按钮
                    if (!isGetInfoOk) {
                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.ddinfo_get_wait), this);
                        return;
                    }
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                    // Without version data the tap asks for it, via WAN when possible, and waits.
                    // setToInfo or case 113 sets isGetVersionOk once it arrives.
                    if (!isGetVersionOk) {
                        checkDevcieVerison();
                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.ddinfo_get_wait), this);
                        return;
                    }
                    bundle = new Bundle();
                    bundle.putString("hardV", hardV);
                    bundle.putString("softV", softV);
                    bundle.putString("mac", mac);
                    bundle.putString("pwd", pwd);
                    bundle.putString("ddinfo_name", model.getName());
                    bundle.putBoolean("isDirect", isDirect);
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    break;
                case R.id.device_share:
                    // 分享功能；二级按钮
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                    bundle = new Bundle();
                    bundle.putString("devicemac", model.getMac());
                    bundle.putString("flag", model.getVersion() + "");
                    intent = new Intent();
                    intent.setClass(PovosDetailActivity.this,
                            AuthDeviceListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.device_btn: {
                    // 开关按钮
                    isOpenfireOk = false;
                    setOpenDialog(0);
                    device_btn.setClickable(false);
                    if (isOpen) {
                        state = "close";
                    } else {
                        state = "open";
                    }
                    // Requests the opposite of the shown state, for example
                    // "wan_phone%<phoneMac>%<pwd>%close%humi" when the device is currently on.
                    final String msg = "wan_phone%" + phoneMac + "%" + pwd
                            + "%" + state + "%humi";
                    final String topic = mac + "@"
                            + CommonMap.XMPPSERVERADDRESS;
                    Smart2Thread t = new Smart2Thread(msg, topic, this,
                            phoneMac, handler, model, "", minaHandler);
                    t.start();
                    TimerTask sendTask = new TimerTask() {

                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();
                            message.what = 12;
                            handler.sendMessage(message);
                        }
                    };
                    // The Timer is reused if one already exists. Acknowledgements cancel it and
                    // set it to null, so the next toggle creates a fresh one.
                    if (timeroutTimer == null) {
                        timeroutTimer = new Timer();
                    }
                    // After 12 seconds without an acknowledgement, what=12 shows a timeout toast
                    // and closes the open dialog.
                    timeroutTimer.schedule(sendTask, 12000);
                    break;
                }
                case R.id.timelistBtn:
                    // 定时器功能
                    if (!isGetInfoOk) {
                        checkData();

                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.ddinfo_get_wait), this);
                        return;
                    }
                    // The filtered timer list from case 113 travels as "num" plus one string per
                    // index "0" to "num-1", read from the static DeviceDetailActivity.timeList.
                    bundle.putString("fastFlag", fastInfo);
                    bundle.putString("type", "timer");
                    bundle.putInt("num", DeviceDetailActivity.timeList.length);
                    bundle.putString("mac", mac);
                    bundle.putString("pwd", pwd);
                    bundle.putBoolean("isDirect", isDirect);
                    for (int i = 0; i < DeviceDetailActivity.timeList.length; i++) {
                        bundle.putString(Integer.toString(i),
                                DeviceDetailActivity.timeList[i]);
                    }
                    intent = new Intent();
                    intent.setClass(PovosDetailActivity.this,
                            TimerActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.delayBtn:
                    // 延时器功能
                    if (!isGetInfoOk) {
                        checkData();
                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.ddinfo_get_wait), this);
                        return;
                    }

                    // Versions 3 and 4 use the mini-delay screens. With no delay yet, the add
                    // screen opens prefilled with "10" and "30" and the "never" repeat text;
                    // otherwise the existing delay is edited.
                    if (model.getVersion() == 3 || model.getVersion() == 4) {
                        bundle = new Bundle();
                        bundle.putString("mac", mac);
                        bundle.putString("pwd", pwd);
                        bundle.putString("miniDelayStr", miniDelayStr);

                        if (delay == null || "".equals(delay)) {

                            bundle.putString("delay_open_time_value", "10");
                            bundle.putString("delay_close_time_value", "30");
                            bundle.putBoolean("openState", true);
                            bundle.putBoolean("closeState", true);
                            bundle.putBoolean("isOpenUp", true);
                            bundle.putString("delay_repeat_value", getResources().getString(R.string.humidifier_never));
                            intent = new Intent();
                            intent.setClass(PovosDetailActivity.this,
                                    AddDelayMiniActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            intent = new Intent();
                            intent.setClass(PovosDetailActivity.this,
                                    DelayMiniActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        // Other versions pass the remaining countdown from DelayCount and the
                        // current power state. They open the add screen when no delay exists and
                        // the settings screen otherwise.
                        bundle = new Bundle();
                        bundle.putString("fastFlag", fastInfo);
                        bundle.putLong("delayTime", delayLongTime);
                        bundle.putBoolean("isOpen", isOpen);
                        bundle.putString("mac", mac);
                        bundle.putString("pwd", pwd);
                        bundle.putBoolean("isDirect", isDirect);
                        if (delay == null || "".equals(delay)) {
                            intent = new Intent();
                            intent.setClass(PovosDetailActivity.this,
                                    AddDelayTaskActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            intent = new Intent();
                            intent.setClass(PovosDetailActivity.this,
                                    DelaySettingActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.device_wifi: {
                    // WiFi DIRECT功能
                    if (!isGetBrOk) {
                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.ddinfo_get_wait), this);
                        return;
                    }
                    if (isDirect) {
                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.ddinfo_direct_unuse), this);
                        return;
                    }
                    isBrClick = true;
                    String state;
                    if (isBrOpen) {
                        state = "close";
                    } else {
                        state = "open";
                    }
                    // When checkMac returns 1, the change goes over LAN with a confirm string and
                    // the "%brmode" suffix. The progress dialog then waits 22 seconds for turning
                    // off or 25 seconds for turning on.
                    if (DataUtil.checkMac(this, mac) == 1) {
                        String s = getResources().getString(R.string.wifiuping);
                        if ("close".equals(state)) {
                            s += getResources().getString(R.string.common_off);
                            s += "，"
                                    + getResources().getString(
                                    R.string.wifiwait_close);
                            ShowDialogUtil.showSuperProgressDiaglog(
                                    PovosDetailActivity.this,
                                    getResources()
                                            .getString(R.string.common_tips),
                                    s, 22000,
                                    new SuperProgressDialog.OnTimeOutListener() {
                                        @Override
                                        public void onTimeOut(
                                                SuperProgressDialog dialog) {
                                        }
                                    });
                        } else {
                            s += getResources().getString(R.string.common_on);
                            s += "，" + getResources().getString(R.string.wifiwait);
                            ShowDialogUtil.showSuperProgressDiaglog(
                                    PovosDetailActivity.this,
                                    getResources()
                                            .getString(R.string.common_tips),
                                    s, 25000,
                                    new SuperProgressDialog.OnTimeOutListener() {
                                        @Override
                                        public void onTimeOut(
                                                SuperProgressDialog dialog) {
                                        }
                                    });
                        }
                        String msg = "wan_phone%" + mac + "%" + pwd + "%"
                                + state + "%brmode";
                        String confirmMsg = "wan_phone%" + mac + "%" + pwd
                                + "%confirm#";
                        Smart1Thread t = new Smart1Thread(msg, confirmMsg,
                                "%brmode", handler, CommonMap.LANPORT, isDirect, this);
                        t.start();
                    } else {

                        myDialog = ShowDialogUtil.showSuperProgressDiaglog(
                                PovosDetailActivity.this,
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.common_loading),
                                12000,
                                new SuperProgressDialog.OnTimeOutListener() {
                                    @Override
                                    public void onTimeOut(SuperProgressDialog dialog) {
                                        Toast.makeText(
                                                PovosDetailActivity.this,
                                                ""
                                                        + getResources()
                                                        .getString(
                                                                R.string.common_timeout),
                                                1).show();
                                    }
                                });
                        // The WAN form puts the phone MAC in the second field and goes through the
                        // device topic. The LAN fallback puts the device MAC there and targets the
                        // stored IP.
                        if (NetUtil.isNetConnect(this) && !isDirect) {
                            String msg = "wan_phone%" + phoneMac + "%" + pwd + "%"
                                    + state + "%brmode";
                            String topic = mac + "@"
                                    + CommonMap.XMPPSERVERADDRESS;
                            Smart2Thread t = new Smart2Thread(msg, topic, this,
                                    phoneMac, handler, model, "", minaHandler);
                            t.start();
                        } else {
                            String msg = "wan_phone%" + mac + "%" + pwd + "%" + state
                                    + "%brmode";
                            Smart1Thread t = new Smart1Thread(msg, "", "",
                                    handler, CommonMap.LANPORT, isDirect, this,
                                    model.getIp());
                            t.start();
                        }
                    }
                    break;
                }
                case R.id.device_yk:
                    RemoteControlDao.getListByMacAndFlag(this, mac, "ir_module");
                    break;
                case R.id.povos_constant_humidity: {
                    // Until a server status reply has filled the constant-humidity fields, the tap
                    // re-requests status on the getDeviceStatus topic instead of opening the
                    // settings screen.
                    if (!constant_humidity_ready_Flag) {
                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                 getResources().getString(R.string.ddinfo_get_wait), this);
                        final String msgg = "wan_phone%" + mac + "%" + pwd
                                + "%check%humi";
                        final String topicc = mac + "@getDeviceStatus."
                                + CommonMap.XMPPSERVERADDRESS;
                        Smart2Thread tt = new Smart2Thread(msgg, topicc, this,
                                phoneMac, handler, model, "getDeviceStatus",
                                minaHandler);
                        tt.start();
                        break;
                    }
                    // Passes the current mode, last target and addressing data, so the settings
                    // screen can send its own commands.
                    bundle.putBoolean("isEnable", constant_humidity_Flag);
                    bundle.putInt("lastSetValue", last_constant_humidity_value);
                    bundle.putString("deviceMac", mac);
                    bundle.putString("devicePwd", pwd);
                    bundle.putString("phoneMac", phoneMac);
                    intent.putExtras(bundle);
                    intent.setClass(PovosDetailActivity.this,
                            ConstantHumiditySettingActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.povos_temperature_linearLayout: {
                    // A request goes out only while no reading has been shown. After the first
                    // what=3518 message, tapping the readings does nothing.
                    if (!temp_humi_value_ready) {
                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.ddinfo_get_wait), this);
                        final String tempMsg = "wan_phone%" + phoneMac + "%"
                                + pwd + "%check#3032#status%uart";
                        final String topic = mac + "@"
                                + CommonMap.XMPPSERVERADDRESS;
                        Smart2Thread t = new Smart2Thread(tempMsg, topic, this, null,
                                null, null, "", minaHandler);
                        t.start();
                    }
                    break;
                }
                case R.id.povos_humidity_linearLayout: {
                    if (!temp_humi_value_ready) {
                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.ddinfo_get_wait), this);
                        final String humiMsg = "wan_phone%" + phoneMac + "%" + pwd
                                + "%check#3032#status%uart";
                        final String topic = mac + "@"

                                + CommonMap.XMPPSERVERADDRESS;
                        Smart2Thread t = new Smart2Thread(humiMsg, topic, this, null,
                                null, null, "", minaHandler);
                        t.start();
                    }
                    break;
                }

                case R.id.povos_water: {
                    String tips = getResources().getString(R.string.humidifier_tips);
                    // The tip is shown while the stored flag reads true, and false is saved at
                    // once, so it appears only once per installation of that preference.
                    Boolean isFrist = LocalInfoUtil.getBooleanValueFromSP(
                            this, "povos_waterkey", "povos_waterkey");
                    if (isFrist) {
                        LocalInfoUtil.saveValue(this, "povos_waterkey", "povos_waterkey", false);
                        AlertUtil.nomalAlert(getResources().getString(R.string.common_tips),
                                tips, this);
                    }
                    break;
                }
                // 夜灯按钮
                case R.id.device_slight:
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                    // Needs a night-light reply (a message ending in "lack") or LAN/offline info
                    // first; until then the tap re-fetches and asks the user to wait.
                    if (!isGetLightOk) {
                        checkData();
                        AlertUtil.nomalAlert(
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.ddinfo_get_wait), this);
                        return;
                    }
                    bundle.putString("pwd", pwd);
                    bundle.putString("mac", mac);
                    bundle.putString("fastFlag", fastInfo);
                    bundle.putString("lightTimerInfo", lightTimerInfo);
                    bundle.putBoolean("isDirect", isDirect);
                    bundle.putBoolean("light_state_isOpen", light_state_isOpen);
                    intent = new Intent();
                    intent.setClass(PovosDetailActivity.this,
                            NightLightActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                // 保护模式
                case R.id.device_protect: {
                    // For versions 3 and 4, the first tap ever shows the charge-protection guide
                    // instead of toggling, and stores "yes" so later taps toggle normally.
                    if (!LocalInfoUtil.getValueFromSP(this, "initInfo", "protectFlag")
                            .equals("yes") && (model.getVersion() == 3 || model.getVersion() == 4)) {
                        intent = new Intent(PovosDetailActivity.this,
                                ProtectChargeGuildActivity.class);
                        if (model.getVersion() == 4) {
                            intent.putExtra("devicetype", "blank");
                        } else if (model.getVersion() == 3) {
                            intent.putExtra("devicetype", "white");
                        } else if (model.getVersion() == 2) {
                            intent.putExtra("devicetype", "k2");
                        } else {
                            intent.putExtra("devicetype", "k1");
                        }
                        startActivity(intent);
                        LocalInfoUtil.saveValue(PovosDetailActivity.this, "initInfo",
                                "protectFlag", "yes");
                        break;
                    }

                    final Resources res = getResources();
                    // ProtectService.isProtect and compareMac are static, so protection is active
                    // for at most one device at a time across the app.
                    if (ProtectService.isProtect) {

                        // If another device is protected, confirming stops that service and
                        // restarts it for this MAC with the pressed icon. The alarm-unset command
                        // is not sent in this case.
                        if (!mac.equals(ProtectService.compareMac)) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Drawable d = res.getDrawable(R.drawable.device_protect);
                                    ProtectService.isProtect = false;
                                    stopService(new Intent(
                                            PovosDetailActivity.this,
                                            ProtectService.class));
                                    d.setBounds(0, 0,
                                            d.getMinimumWidth(),
                                            d.getMinimumHeight());
                                    device_protect
                                            .setCompoundDrawables(
                                                    null, d, null,
                                                    null);
                                    ProtectService.isProtect = true;
                                    ProtectService.isFirst = true;
                                    Intent intent = new Intent(
                                            PovosDetailActivity.this,
                                            ProtectService.class);
                                    intent.putExtra("mac", mac);
                                    intent.putExtra("direct",
                                            isDirect);
                                    intent.putExtra("pwd", pwd);
                                    intent.putExtra("userIp",
                                            model.getIp());
                                    startService(intent);
                                    Drawable dd = res
                                            .getDrawable(R.drawable.device_protect_pressed);
                                    dd.setBounds(
                                            0,
                                            0,
                                            dd.getMinimumWidth(),
                                            dd.getMinimumHeight());
                                    device_protect
                                            .setCompoundDrawables(
                                                    null, dd,
                                                    null, null);
                                }
                            };
                            AlertUtil.showDialog(
                                    this,
                                    getResources().getString(R.string.iscontinue),
                                    getResources().getString(R.string.charge_protection_redundant_alert_1199),
                                    listener);
                            break;
                        }
                        // The same device is protected, so its protect alarm is unset. LAN uses
                        // the device MAC with a confirm string; WAN uses the phone MAC and adds
                        // "#relay" before sending to the device topic.
                        if (DataUtil.checkMac(this, mac) == 1) {
                            String msg = "wan_phone%" + mac + "%"
                                    + pwd
                                    + "%"
                                    + "alarm#1025#y#1#n#2015-1-1-10:10:00#y#0#unset"
                                    + "%" + "timer";
                            String confirmMsg = "wan_phone%" + mac + "%"
                                    + pwd + "%confirm#";
                            Smart1Thread t = new Smart1Thread(msg,
                                    confirmMsg, "%timer", handler,
                                    CommonMap.LANPORT, isDirect,
                                    PovosDetailActivity.this);
                            t.start();
                        } else {
                            String topic = mac + "@"
                                    + CommonMap.XMPPSERVERADDRESS;
                            String phoneMac = NetUtil
                                    .getMacAddress(PovosDetailActivity.this)
                                    .replaceAll(":", "-").toLowerCase();
                            String msg = "wan_phone%" + phoneMac
                                    + "%"
                                    + pwd
                                    + "%"
                                    + "alarm#1025#y#1#n#2015-1-1-10:10:10#y#0#unset#relay"
                                    + "%" + "timer";
                            Smart2Thread t = new Smart2Thread(msg, topic,
                                    this, phoneMac, handler, model,
                                    "", minaHandler);
                            t.start();
                        }

                        // The service is stopped and the icon reset right away, without waiting
                        // for the device to acknowledge the unset.
                        Drawable d = res.getDrawable(R.drawable.device_protect);
                        ProtectService.isProtect = false;
                        stopService(new Intent(this, ProtectService.class));
                        d.setBounds(0, 0,
                                d.getMinimumWidth(),
                                d.getMinimumHeight());
                        device_protect
                                .setCompoundDrawables(null, d,
                                        null, null);
                    } else {
                        // isFirst is set before startService, and the service receives MAC, direct
                        // flag, password and stored IP.
                        ProtectService.isProtect = true;
                        ProtectService.isFirst = true;
                        intent = new Intent(this,
                                ProtectService.class);
                        intent.putExtra("mac", mac);
                        intent.putExtra("direct", isDirect);
                        intent.putExtra("pwd", pwd);
                        intent.putExtra("userIp", model.getIp());
                        startService(intent);

                        Drawable d = res.getDrawable(R.drawable.device_protect_pressed);
                        d.setBounds(0, 0,
                                d.getMinimumWidth(),
                                d.getMinimumHeight());
                        device_protect
                                .setCompoundDrawables(null, d,
                                        null, null);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkDevcieVerison() {
        // Only the WAN path asks for versions. On the LAN or offline, hardV and softV come from
        // the info model in case 113 for version 1 devices or when the phone is offline.
        if (DataUtil.checkMac(this, mac) != 1 && NetUtil.isNetConnect(this)) {
            String msg = "wan_phone%" + mac + "%" + pwd + "%" + "check"
                    + "#version%request";
            // The reply ends in "version_ack" and doReceviMsg passes it to setToInfo.
            String topic = mac + "@getDeviceInfo."
                    + CommonMap.XMPPSERVERADDRESS;
            Smart2Thread t = new Smart2Thread(msg, topic, this, phoneMac,
                    handler, model, "getDeviceInfo", minaHandler);
            t.start();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("hardV", hardV);
            bundle.putString("softV", softV);
            bundle.putString("mac", mac);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After onStop, every message is dropped and the lack blinker is stopped, so no view or
        // DAO work happens while the activity is hidden.
        if (!isActivityOpen) {
            if (lackWaterTimer != null) {
                lackWaterTimer.cancel();
                lackWaterTimer = null;
            }
            return false;
        }
        // 收到实时的温度和湿度
        if (msg.what == 3518) {
            LogUtil.logMsg(this, "========povosDetail3518=====");
            String message = (String) msg.obj;
            String[] fields = message.split("%");
            // For a fourth field of "status#temp#25#humi#60.5", this produces "25.0℃" and "60.5%".
            // A whole number gets ".0" appended before its unit.
            String[] readingParts = fields[3].split("#");

            for (int i = 0; i < readingParts.length; i++) {
                if ("temp".equals(readingParts[i])) {
                    currentTemperatureText = readingParts[i + 1];
                    if (!currentTemperatureText.contains(".")) {
                        currentTemperatureText += ".0";
                    }
                    currentTemperatureText += "℃";
                    povos_temperature_textview.setText(currentTemperatureText);
                } else if ("humi".equals(readingParts[i])) {
                    currentHumidityText = readingParts[i + 1];
                    if (!currentHumidityText.contains(".")) {
                        currentHumidityText += ".0";
                    }
                    currentHumidityText += "%";
                    povos_humidity_textview.setText(currentHumidityText);
                }
            }
            temp_humi_value_ready = true;
        }

        // Posted each second by the lack timer. The timer thread flips lackFlag after posting, so
        // the icon alternates between grey and red.
        if (msg.what == 1423) {
            LogUtil.logMsg(this, "========povosDetail1085=====");
            if (lackFlag) {
                Drawable d = getResources().getDrawable(R.drawable.povos_woter_grey);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                povos_water.setCompoundDrawables(null, d, null, null);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.povos_woter_red);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                povos_water.setCompoundDrawables(null, d, null, null);
            }
        }

        // The cleaning counterpart, driven by cleanFlag and alternating between the green and red
        // cleaning icons.
        if (msg.what == 1424) {
            LogUtil.logMsg(this, "========povosDetail1085=====");
            if (cleanFlag) {
                Drawable d = getResources().getDrawable(R.drawable.povosr_clean_green);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                povos_water.setCompoundDrawables(null, d, null, null);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.povosr_clean_red);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                povos_water.setCompoundDrawables(null, d, null, null);
            }
        }

        // Read before the what checks; it becomes "null" when obj is null. The arg1 switch below
        // uses it.
        String back = msg.obj + "";
        LogUtil.logMsg(this, "====back====" + back);
        // Code 1221 carries a bare state string, and anything other than "close" counts as on. It
        // cancels the power timeout and stores the state in both the shortcut and device records.
        if (msg.what == 1221) {
            if (timeroutTimer != null) {
                timeroutTimer.cancel();
                timeroutTimer = null;
            }
            ShortcutModel shortcutModel = ShortcutDao.getShortcutByDeviceid(
                    this, model.getId());
            device_btn.setClickable(true);
            setOpenDialog(8);
            String state = msg.obj + "";
            isOpen = !"close".equals(state);
            if (isOpen) {
                shortcutModel.setIsOn("open");
                ShortcutDao.updateShortcut(this, shortcutModel);
                setDeviceBtnBG(R.drawable.device_on_btn);
                model.setStatus(state);
                DeviceDao.updateDevice(this, model);
            } else {
                shortcutModel.setIsOn("closed");
                ShortcutDao.updateShortcut(this, shortcutModel);
                setDeviceBtnBG(R.drawable.device_off_btn);
                model.setStatus(state);
                DeviceDao.updateDevice(this, model);
            }
            return true;
        }
        // Posted by the 3-second poll and once from onResume. It asks the device for its humidity
        // status, and the reply comes back as a humiack in case 111.
        if (msg.what == 323) {
            final String msgg = "wan_phone%" + mac + "%" + pwd + "%check%humi";
            final String topicc = mac + "@getDeviceStatus."
                    + CommonMap.XMPPSERVERADDRESS;
            Smart2Thread tt = new Smart2Thread(msgg, topicc, this,
                    phoneMac, handler, model, "getDeviceStatus",
                    minaHandler);
            tt.start();
        }
        // Posted when a version reply has an empty version field ("%#%"). It closes the waiting
        // dialog and reports that no device information was found.
        if (msg.what == 1) {
            if (myDialog != null) {
                myDialog.dismiss();
            }
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.divice_information_not_found_1202),
                    1).show();
            return false;
        }
        // The power toggle's 12-second timeout. It clears the timer, re-enables the button and
        // closes the open dialog.
        if (msg.what == 12) {
            if (timeroutTimer != null) {
                timeroutTimer.cancel();
                timeroutTimer = null;
            }
            Toast.makeText(PovosDetailActivity.this,
                    getResources().getString(R.string.common_timeout), 1)
                    .show();
            device_btn.setClickable(true);
            setOpenDialog(8);
        }
        // The what codes above leave arg1 at 0, so none of the cases below runs for them.
        switch (msg.arg1) {
            // Posted every 5 seconds by mTimer. It only rewrites the status line from tm, delay
            // and delayText.
            case 100:
                if (isGetInfoOk || isActivityOpen) {
                    // Versions 3 and 4 show only the nearest timer, as the night_timer label
                    // followed by week, time and state, and hide both lines when there is none.
                    if (model.getVersion() == 3 || model.getVersion() == 4) {
                        if (tm != null && tm.getWeek() != null
                                && !"".equals(tm.getWeek())) {
                            String state = getResources().getString(R.string.night_timer) +
                                    ":"
                                    + tm.getWeek()
                                    + tm.getTime()
                                    + tm.getState();
                            state_info_one.setVisibility(View.VISIBLE);
                            state_info.setVisibility(View.GONE);
                            state_info_one.setText(state);
                        } else {
                            state_info_one.setVisibility(View.GONE);
                            state_info.setVisibility(View.GONE);
                        }
                    } else {
                        String state = "";
                        if (tm != null && tm.getWeek() != null
                                && !"".equals(tm.getWeek())) {
                            state = getResources().getString(R.string.night_timer) +
                                    ":"
                                    + tm.getWeek()
                                    + tm.getTime()
                                    + tm.getState();
                        }
                        // 根据时间日期，控制当前的状态
                        if (tm != null && (delay == null || "".equals(delay) || "allen_close".equals(delay))) {
                            state_info_one.setVisibility(View.VISIBLE);
                            state_info.setVisibility(View.GONE);
                            state_info_one.setText(state);
                        }
                        if ((tm == null || tm.getWeek() == null || "".equals(tm
                                .getWeek())) && delay != null) {
                            state_info_one.setVisibility(View.VISIBLE);
                            state_info.setVisibility(View.GONE);
                            state_info_one.setText(delayText);
                        }
                        /**
                         * 当前显示延迟信息，和定时器信息同时存在。
                         */
                        if (tm != null && tm.getWeek() != null
                                && !"".equals(tm.getWeek())) {
                            if (delay != null && !"".equals(delay) && !"".equals(delayText)
                                    && !"allen_close".equals(delay)) {
                                // With both present, the flip runs before the text is chosen. The
                                // first refresh therefore turns true into false and shows
                                // delayText, and the next shows the timer.
                                isTimerShow = !isTimerShow;
                                state_info_one.setVisibility(View.GONE);
                                state_info.setVisibility(View.VISIBLE);
                                // 定时器与延时器信息交替显示
                                state_info.setText(isTimerShow ? state : delayText);
                            }
                        }
                    }
                }

                break;

            case 111:
                // Replies beginning with "wan_server" leave myDialog open; any other reply closes
                // it.
                if (myDialog != null && !back.startsWith("wan_server")) {
                    myDialog.dismiss();
                }
                // Any reply containing "retry" shows the reset message and stops processing here.
                if (back.contains("retry")) {
                    Toast.makeText(
                            this,
                            getResources()
                                    .getString(
                                            R.string.humidifier_reset), 1)
                            .show();
                    return false;
                }
                // The fourth field holds the humidity status, split on "#". A single token is a
                // plain power acknowledgement.
                if (back.endsWith("humiack")) {
                    if (myDialog != null && !back.startsWith("wan_server"))
                        setOpenDialog(8);
                    String humiString = back.split("%")[3];
                    String[] split = humiString.split("#");
                    if (split.length == 1) {
                        // One token such as "open" or "close" sets the power state, cancels the
                        // toggle timeout and stores the state in both records.
                        isOpenfireOk = true;
                        if (timeroutTimer != null) {
                            timeroutTimer.cancel();
                            timeroutTimer = null;
                        }
                        ShortcutModel shortcutModel = ShortcutDao
                                .getShortcutByDeviceid(this, model.getId());
                        device_btn.setClickable(true);
                        setOpenDialog(8);
                        isOpen = !"close".equals(humiString);
                        if (isOpen) {
                            shortcutModel.setIsOn("open");
                            ShortcutDao.updateShortcut(this, shortcutModel);
                            setDeviceBtnBG(R.drawable.device_on_btn);
                            model.setStatus(humiString);
                            DeviceDao.updateDevice(this, model);
                        } else {
                            shortcutModel.setIsOn("closed");
                            ShortcutDao.updateShortcut(this, shortcutModel);
                            setDeviceBtnBG(R.drawable.device_off_btn);
                            model.setStatus(humiString);
                            DeviceDao.updateDevice(this, model);
                        }
                        return false;
                    }
                    // With several tokens the first is the water or run state. "open" and "close"
                    // also set the power icon and stop both blinkers; "lack" and "clean" start the
                    // matching blinker.
                    String ss = humiString.split("#")[0];
                    if ("open".equals(ss)) {
                        Drawable d = getResources().getDrawable(R.drawable.povos_woter_green);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        povos_water.setCompoundDrawables(null, d, null, null);
                        povos_water.setText(getResources().getString(R.string.humidifier_button4));

                        setDeviceBtnBG(R.drawable.device_on_btn);
                        isOpen = true;
                        isLack = false;
                        isLackFirst = true;
                        isClean = false;
                        // A cancelled Timer cannot be scheduled again, so isCleanFirst is reset to
                        // true and the next "clean" reply creates a new cleanWaterTimer.
                        isCleanFirst = true;
                        if (lackWaterTimer != null) {
                            lackWaterTimer.cancel();
                            lackWaterTimer = null;
                        }
                        if (cleanWaterTimer != null) {
                            cleanWaterTimer.cancel();
                        }
                    } else if ("close".equals(ss)) {
                        Drawable d = getResources().getDrawable(R.drawable.povos_woter_green);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        povos_water.setCompoundDrawables(null, d, null, null);
                        povos_water.setText(getResources().getString(R.string.humidifier_button4));
                        isOpen = false;
                        setDeviceBtnBG(R.drawable.device_off_btn);
                        isLack = false;
                        isLackFirst = true;
                        isClean = false;
                        isCleanFirst = true;
                        if (lackWaterTimer != null) {
                            lackWaterTimer.cancel();
                            lackWaterTimer = null;
                        }
                        if (cleanWaterTimer != null) {
                            cleanWaterTimer.cancel();
                        }
                    } else if ("lack".equals(ss)) {
                        LogUtil.logMsg(this, "jiashiqi== lack = " + ss);
                        Drawable d = getResources().getDrawable(R.drawable.povos_woter_red);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        povos_water.setCompoundDrawables(null, d, null, null);
                        povos_water.setText(getResources().getString(R.string.humidifier_button44));
                        if (cleanWaterTimer != null) {
                            cleanWaterTimer.cancel();
                        }
                        isCleanFirst = true;
                        TimerTask timerTask = new TimerTask() {

                            @Override
                            public void run() {
                                Message message = Message.obtain();
                                message.what = 1423;
                                handler.sendMessage(message);
                                lackFlag = !lackFlag;
                            }
                        };
                        // The 3-second poll keeps repeating "lack" replies, and the null check
                        // keeps that from stacking a new one-second blinker each time.
                        if (lackWaterTimer == null) {
                            lackWaterTimer = new Timer();
                            lackWaterTimer.schedule(timerTask, 1000, 1000);
                        }
                    } else if ("clean".equals(ss)) {
                        Drawable d = getResources().getDrawable(R.drawable.povosr_clean_red);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        povos_water.setCompoundDrawables(null, d, null, null);
                        povos_water.setText(getResources().getString(R.string.humidifier_need_clean));
                        if (lackWaterTimer != null) {
                            lackWaterTimer.cancel();
                            lackWaterTimer = null;
                        }
                        TimerTask cleanTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = Message.obtain();
                                message.what = 1424;
                                handler.sendMessage(message);
                                cleanFlag = !cleanFlag;
                            }
                        };
                        // Only the first "clean" reply since the last reset starts a blinker;
                        // isCleanFirst blocks the following ones.
                        if (isCleanFirst) {
                            isCleanFirst = false;
                            cleanWaterTimer = new Timer();
                            cleanWaterTimer.schedule(cleanTask, 1000, 1000);
                        }
                    }
                    // The second token is the humidity setting. setProgress also fires
                    // onProgressChanged, which copies it into humIndex and the label.
                    seekbar.setProgress(Integer.parseInt(humiString.split("#")[1]));
                    seekbar_txt.setText(Integer.parseInt(humiString.split("#")[1]) + "%");
                    // For "open#45#open#60" from wan_server, the slider shows 45, constant
                    // humidity is marked on with last value 60, and the settings button becomes
                    // usable.
                    if (back.startsWith("wan_server") && humiString.split("#").length > 3) {
                        constant_humidity_Flag = "open".equals(humiString.split("#")[2]);// Set constant humidity current status.
                        last_constant_humidity_value = Integer.parseInt(humiString.split("#")[3]);
                        if (constant_humidity_Flag) {
                            Drawable dd = getResources().getDrawable(R.drawable.povos_constant_humidity_on);
                            dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                            povos_constant_humidity.setCompoundDrawables(null, dd, null, null);
                        } else {
                            Drawable dd = getResources().getDrawable(R.drawable.povos_constant_humidity_off);
                            dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                            povos_constant_humidity.setCompoundDrawables(null, dd, null, null);
                        }
                        constant_humidity_ready_Flag = true;
                    }
                    return false;
                }
                // 获取状态。
                if (("" + msg.obj).equals("open")
                        || ("" + msg.obj).equals("close")) {// 判断状态
                    isBrOpen = "open".equals("" + msg.obj);
                    Resources c = getResources();
                    if (isBrOpen) {
                        Drawable d = c
                                .getDrawable(R.drawable.device_wifi_pressed);
                        d.setBounds(0, 0, d.getMinimumWidth(),
                                d.getMinimumHeight());
                        device_wifi
                                .setCompoundDrawables(null, d, null, null);
                    } else {
                        Drawable d = c.getDrawable(R.drawable.device_wifi);
                        d.setBounds(0, 0, d.getMinimumWidth(),
                                d.getMinimumHeight());
                        device_wifi
                                .setCompoundDrawables(null, d, null, null);
                    }
                }
                String[] backList = ("" + msg.obj).split("%");
                // Everything below needs this device's MAC in the second field; other messages
                // stop here.
                if (backList.length < 2 || !mac.equals(backList[1])) {
                    return false;
                }
                // Acknowledgements from the device itself, over WAN or LAN, finish a pending power
                // toggle. The fourth field is the state, and for multi-relay devices it holds a
                // comma list.
                if (back.contains("rack")
                        && (back.startsWith("wan_device") || back
                        .startsWith("lan_device"))) {
                    isOpenfireOk = true;
                    if (timeroutTimer != null) {
                        timeroutTimer.cancel();
                        timeroutTimer = null;
                    }
                    ShortcutModel shortcutModel = ShortcutDao
                            .getShortcutByDeviceid(this, model.getId());
                    device_btn.setClickable(true);
                    setOpenDialog(8);
                    String state = back.split("%")[3];
                    isOpen = !"close".equals(state);
                    // For a list of three or more entries, the relayType picks one entry. For
                    // example "open1,close2,open3" with relay2 gives isOpen = false.
                    if (state.split(",").length > 2
                            && "relay1".equals(relayType)) {
                        isOpen = !"close1".equals(state.split(",")[0]);
                    } else if (state.split(",").length > 2
                            && "relay2".equals(relayType)) {
                        isOpen = !"close2".equals(state.split(",")[1]);
                    } else if (state.split(",").length > 2
                            && "relay3".equals(relayType)) {
                        isOpen = !"close3".equals(state.split(",")[2]);
                    }
                    if (isOpen) {
                        shortcutModel.setIsOn("open");
                        ShortcutDao.updateShortcut(this, shortcutModel);
                        setDeviceBtnBG(R.drawable.device_on_btn);
                        model.setStatus(state);
                        DeviceDao.updateDevice(this, model);
                    } else {
                        shortcutModel.setIsOn("closed");
                        ShortcutDao.updateShortcut(this, shortcutModel);
                        setDeviceBtnBG(R.drawable.device_off_btn);
                        model.setStatus(state);
                        DeviceDao.updateDevice(this, model);
                    }
                }
                // Status pushed by the server, or LAN acknowledgements, which match both this
                // block and the one above. These update state without cancelling the toggle
                // timeout, except that version 1 re-enables the button.
                if (back.contains("rack")
                        && (back.startsWith("wan_server") || back
                        .startsWith("lan_device"))) {
                    if (model.getVersion() == 1) {
                        device_btn.setClickable(true);
                        setOpenDialog(8);
                    }
                    ShortcutModel shortcutModel = ShortcutDao
                            .getShortcutByDeviceid(this, model.getId());
                    String state = back.split("%")[3];
                    isOpen = !"close".equals(state);

                    if (state.split(",").length > 2
                            && "relay1".equals(relayType)) {
                        isOpen = !"close1".equals(state.split(",")[0]);
                    } else if (state.split(",").length > 2
                            && "relay2".equals(relayType)) {
                        isOpen = !"close2".equals(state.split(",")[1]);
                    } else if (state.split(",").length > 2
                            && "relay3".equals(relayType)) {
                        isOpen = !"close3".equals(state.split(",")[2]);
                    }
                    if (isOpen) {
                        shortcutModel.setIsOn("open");
                        ShortcutDao.updateShortcut(this, shortcutModel);
                        setDeviceBtnBG(R.drawable.device_on_btn);
                        model.setStatus(state);
                        DeviceDao.updateDevice(this, model);
                    } else {
                        shortcutModel.setIsOn("closed");
                        ShortcutDao.updateShortcut(this, shortcutModel);
                        setDeviceBtnBG(R.drawable.device_off_btn);
                        model.setStatus(state);
                        DeviceDao.updateDevice(this, model);
                    }
                }
                // Replies ending in "lack" carry the night-light state in the fourth field. The
                // state is also saved to the device record.
                if (back.endsWith("lack")) {
                    isGetLightOk = true;
                    light_state_isOpen = "open".equals(back.split("%")[3]);
                    if (light_state_isOpen) {
                        Drawable d = getResources().getDrawable(
                                R.drawable.device_slight_pressed);
                        d.setBounds(0, 0, d.getMinimumWidth(),
                                d.getMinimumHeight());
                        device_slight.setCompoundDrawables(null, d, null,
                                null);
                        model.setLightStatus("open");
                        DeviceDao.updateDevice(this, model);
                    } else {
                        Drawable d = getResources().getDrawable(
                                R.drawable.device_slight);
                        d.setBounds(0, 0, d.getMinimumWidth(),
                                d.getMinimumHeight());
                        device_slight.setCompoundDrawables(null, d, null,
                                null);
                        model.setLightStatus("close");
                        DeviceDao.updateDevice(this, model);
                    }
                }
                break;
            // Bridge-mode acknowledgement, posted for any reply containing "back". isGetBrOk is
            // set even when the MAC check that follows fails.
            case 211: // back
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                isGetBrOk = true;
                if (back != null && back.split("%").length >= 2
                        && mac.equals(back.split("%")[1])) {

                    if (!isDirect) {
                        isBrOpen = "open".equals(back.split("%")[3]);
                        Resources c = getResources();
                        if (isBrOpen) {
                            Drawable d = c
                                    .getDrawable(R.drawable.device_wifi_pressed);
                            d.setBounds(0, 0, d.getMinimumWidth(),
                                    d.getMinimumHeight());
                            device_wifi.setCompoundDrawables(null, d, null,
                                    null);
                        } else {
                            Drawable d = c.getDrawable(R.drawable.device_wifi);
                            d.setBounds(0, 0, d.getMinimumWidth(),
                                    d.getMinimumHeight());
                            device_wifi.setCompoundDrawables(null, d, null,
                                    null);
                        }
                        // Only a user-initiated change shows the 33-second waiting dialog. Turning
                        // it on over WAN also adds part of the device MAC to the message.
                        if (isBrClick) {
                            String s = getResources().getString(
                                    R.string.wifiuping);
                            if (!isBrOpen) {
                                s += getResources()
                                        .getString(R.string.common_off);
                                s += "，"
                                        + getResources().getString(
                                        R.string.wifiwait_close);
                                ShowDialogUtil.showSuperProgressDiaglog(
                                        PovosDetailActivity.this,
                                        getResources().getString(
                                                R.string.common_tips), s,
                                        33000,
                                        new SuperProgressDialog.OnTimeOutListener() {
                                            @Override
                                            public void onTimeOut(
                                                    SuperProgressDialog dialog) {
                                            }
                                        });
                            } else {
                                s += getResources().getString(R.string.common_on);
                                s += "，" + getResources().getString(R.string.wifiwait);
                                if (DataUtil.checkMac(this, mac) != 1) {
                                    // "aa-bb-cc-dd-ee-ff" becomes "aabbccddeeff", and substring(8)
                                    // gives "eeff", its last four characters.
                                    String deviceMac = mac.replace("-", "");
                                    s += "。" + getResources().getString(R.string.wifi_afteropen)
                                            + deviceMac.substring(8) + getResources().getString(R.string.wifi_afteropenpwd);
                                }
                                ShowDialogUtil.showSuperProgressDiaglog(
                                        PovosDetailActivity.this,
                                        getResources().getString(
                                                R.string.common_tips), s,
                                        33000,
                                        new SuperProgressDialog.OnTimeOutListener() {
                                            @Override
                                            public void onTimeOut(
                                                    SuperProgressDialog dialog) {
                                            }
                                        });
                            }
                            isBrClick = false;
                        }
                    }
                }
                break;
            // arg1 112 closes both dialogs. For this device, a reply without "pack" shows a
            // timeout toast; if it contains "rack", the button is re-enabled and the icons are
            // redrawn first.
            case 112:
                if (myDialog != null)
                    myDialog.dismiss();
                setOpenDialog(8);
                String[] back2 = back.split("%");
                if (back2.length < 2 || !mac.equals(back2[1])) {
                    return false;
                }
                if (!back.contains("pack")) {
                    if (back.contains("rack")) {
                        device_btn.setClickable(true);
                        setOpenDialog(8);
                        initUI();
                    }
                    Toast.makeText(
                            PovosDetailActivity.this,
                            getResources().getString(R.string.common_timeout),
                            1).show();
                }
                break;

            // Device info is parsed into a DeviceInfoModel. On the LAN or offline, it also
            // releases the bridge and light gates, because no separate replies for those are
            // expected on that path.
            case 113:
                isGetInfoOk = true;
                if (DataUtil.checkMac(this, mac) == 1) {
                    isGetBrOk = true;
                }
                if (DataUtil.checkMac(this, mac) == 1
                        || !NetUtil.isNetConnect(this)) {
                    isGetInfoOk = true;
                    isGetBrOk = true;
                    isGetLightOk = true;
                }
                DeviceInfoModel m = (DeviceInfoModel) msg.obj;
                if (m == null) {
                    return false;
                }
                miniDelayStr = m.getMiniDelayStr();
                // Stored in DeviceDetailActivity's static fields, so the timer screen and that
                // activity read the same list.
                DeviceDetailActivity.timeLength = m.getTimerListLength();
                DeviceDetailActivity.timeList = m.getTimerList();
                if (DataUtil.checkMac(this, mac) != 1) {
                    isDirectBr = m.getBrState();
                }
                List<String> timers = new ArrayList<String>();
                // Each entry is sorted by marker. "#1024#" is the night-light timer, and the last
                // one found wins; entries with neither "#1024#" nor "#1025#" are ordinary timers;
                // a "#1025#" entry without "#unset#" is the protect alarm.
                for (int j = 0; j < DeviceDetailActivity.timeList.length; j++) {
                    // 从时间列表中取出夜灯信息，并复制，
                    if (DeviceDetailActivity.timeList[j] != null
                            && DeviceDetailActivity.timeList[j]
                            .contains("#1024#")) {
                        lightTimerInfo = DeviceDetailActivity.timeList[j];
                    }
                    // 从时间列表中进行过滤，夜灯与定时器。
                    if (DeviceDetailActivity.timeList[j] != null
                            && !DeviceDetailActivity.timeList[j]
                            .contains("#1024#")
                            && !DeviceDetailActivity.timeList[j]
                            .contains("#1025#")) {
                        timers.add(DeviceDetailActivity.timeList[j]);
                    }
                    // 从时间列表中取出保护模式。 根据当前时间，设置 按钮的状态。并判断当前 后台是否运行
                    if (DeviceDetailActivity.timeList[j] != null
                            && DeviceDetailActivity.timeList[j]
                            .contains("#1025#")
                            && !DeviceDetailActivity.timeList[j]
                            .contains("#unset#")) {
                        final Resources res = getResources();
                        if (DataUtil.isServiceRunning(PovosDetailActivity.this,
                                ProtectService.class.getName())) {
                            String nowDate = DateUtil.getNowDate(
                                    "yyyy-MM-dd-HH:mm:ss");
                            // The current time and the alarm's sixth "#" field are compared as
                            // strings. A later "now" marks protection as ended; if the service is
                            // not running, it always reads as off.
                            if (nowDate
                                    .compareTo(DeviceDetailActivity.timeList[j]
                                            .split("#")[5]) > 0) {
                                Drawable d = res
                                        .getDrawable(R.drawable.device_protect);
                                d.setBounds(0, 0, d.getMinimumWidth(),
                                        d.getMinimumHeight());
                                device_protect.setCompoundDrawables(null, d,
                                        null, null);
                                ProtectService.isProtect = false;
                            } else {
                                Drawable d = res
                                        .getDrawable(R.drawable.device_protect_pressed);
                                d.setBounds(0, 0, d.getMinimumWidth(),
                                        d.getMinimumHeight());
                                device_protect.setCompoundDrawables(null, d,
                                        null, null);
                                ProtectService.isProtect = true;

                            }
                        } else {
                            Drawable d = res
                                    .getDrawable(R.drawable.device_protect);
                            d.setBounds(0, 0, d.getMinimumWidth(),
                                    d.getMinimumHeight());
                            device_protect.setCompoundDrawables(null, d, null,
                                    null);
                            ProtectService.isProtect = false;
                        }
                    }
                }
                // The list is replaced by the ordinary timers only, so the timer screen never
                // receives night-light or protect entries.
                DeviceDetailActivity.timeList = timers
                        .toArray(new String[timers.size()]);
                DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.length;
                delay = m.getDelayTime();
                // Version 1 devices, or any device while the phone is offline, get their software
                // and hardware versions from the info reply. Only the part before the first "-" of
                // the software version is kept.
                if (model.getVersion() == 1 || !NetUtil.isNetConnect(this)) {
                    deviceTime = m.getDeviceTime();
                    //获取硬件软件版本
                    softV = m.getSoftV().split("-")[0];
                    hardV = m.getHardV();
                    isGetVersionOk = true;
                }
                showMiniDelay = m.getShowMiniDelay();

                if (delay != null && !"".equals(delay) && !"allen_close".equals(delay)) {
                    // A value like "T----y" gives delayTime "T" and delayState "y". "allen_close"
                    // is never split.
                    delayTime = delay.split("----")[0];
                    delayState = delay.split("----")[1];
                }
                if (DataUtil.checkMac(this, mac) == 1 || !NetUtil.isNetConnect(this)) {
                    isBrOpen = "open".equals(m.getBrState());
                }
                // 取离当前时间最近的定时器
                tm = TimerUtil.getMinTime(this, DeviceDetailActivity.timeList);
                if (tm != null) {
                    dataTime = tm.getDataTime();
                }
                // Versions 3, 4 and 7 start no delay countdown here.
                if (model.getVersion() == 3 || model.getVersion() == 4 || model.getVersion() == 7) {

                } else {
                    if (delay != null && !"".equals(delay) && !"allen_close".equals(delay)) {
                        showTitle(delayTime, delayState);// 显示主标题
                    } else if (delay != null) {
                        // With no active delay, showTitle gets the raw delay. A null delay is
                        // skipped.
                        showTitle(delay, isOpen ? "y" : "n");// 显示主标题
                    }
                }

                // The order matters: icons are redrawn first, isGetInfoOk is set only after
                // parsing, and then the 5-second refresher is restarted.
                updateUI();
                getFastTimeInfo();
                isGetInfoOk = true;
                doTimerAndDelayAnimations();
                break;
        }
        return false;
    }

    // 比较手机时间与设备时间
    private void getFastTimeInfo() {
        try {
            // The same "yyyy-MM-dd-HH:mm:ss" pattern used for timer and delay strings is applied
            // to the device's reported time.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date dt1 = new Date(System.currentTimeMillis());
            Date dt2 = new Date();
            if (deviceTime != null && !"".equals(deviceTime)) {
                dt2 = df.parse(deviceTime);
            }

            long diff = dt1.getTime() - dt2.getTime();// 这样得到的差值是毫秒级别
            if (diff > 0) {
                fastInfo = "ok";
            } else {
                fastInfo = "ok";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUI() {
        // 更新wifi状态，和定时器状态
        if (isBrOpen) {
            Resources c = getResources();
            Drawable d = c.getDrawable(R.drawable.device_wifi_pressed);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            device_wifi.setCompoundDrawables(null, d, null, null);
        } else {
            Resources c = getResources();
            Drawable d = c.getDrawable(R.drawable.device_wifi);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            device_wifi.setCompoundDrawables(null, d, null, null);
        }
        // The timer icon is pressed whenever a nearest timer with a week value exists.
        if (tm != null && tm.getWeek() != null) {
            Drawable d = getResources().getDrawable(R.drawable.device_timer_pressed);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            timelistBtn.setCompoundDrawables(null, d, null, null);
        } else {
            Drawable d = getResources().getDrawable(R.drawable.device_timer);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            timelistBtn.setCompoundDrawables(null, d, null, null);
        }

        // The delay icon shows as pressed only when a delay exists and the device reports
        // showMiniDelay as "y".
        if (delay != null && !"".equals(delay) && "y".equals(showMiniDelay)) {
            Drawable d = getResources().getDrawable(R.drawable.device_delay_pressed);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            delayBtn.setCompoundDrawables(null, d, null, null);
        } else {
            Drawable d = getResources().getDrawable(R.drawable.device_delay);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            delayBtn.setCompoundDrawables(null, d, null, null);
        }

        if (tm == null) {
            if (delay == null || "".equals(delay) || "allen_close".equals(delay)) {
                state_info.setText("");
            }
        }
    }

    private void doTimerAndDelayAnimations() {
        // Repeated info replies would otherwise stack several refreshers, so the previous Timer
        // and task are cancelled before new ones are built.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    infoThread();
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            // The first refresh runs immediately, then one runs every 5000 ms on the timer thread,
            // each posting arg1 100.
            mTimer.schedule(mTimerTask, 0, 5 * 1000);
        }
    }

    private void showTitle(String s, final String op) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        Date dt1 = new Date(System.currentTimeMillis());
        Date dt2 = dt1;
        try {
            long diff = dt1.getTime();

            // An empty string skips parsing, so dt2 stays equal to now and the countdown length is
            // 0.
            if (!s.equals("")) {
                dt2 = df.parse(s);
            }
            long dts = dt2.getTime();

            // 定时器时间不早于当前时间时开始倒计时
            if (diff < dts || diff == dts) {
                long t = dts - diff;
                if (dc != null) {
                    dc.cancel();
                    dc = null;
                }
                dc = new DelayCount(t, 1000, op);
                dc.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doReceive(Intent intent) {
        // Broadcast replies carry their text in the "msgBody" extra and use the same filtering
        // path as session replies.
        doReceviMsg(intent.getStringExtra("msgBody"));
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        // Connection events go through the same parser, so their text must follow the same
        // "%"-separated format.
        doReceviMsg(event.msg);
    }

    /**
     * Counts down to a delay's target time once per second, feeding delayText. When it ends, it
     * applies the delay's action locally, without waiting for device confirmation.
     */
    private class DelayCount extends CountDownTimerUtil {
        private String delayState;

        public DelayCount(long millisInFuture, long countDownInterval,
                          String op) {
            super(millisInFuture, countDownInterval);
            this.delayState = op;
        }

        @Override
        public void onFinish() {
            // The delay is cleared and the icon reset. Then "y" marks the device as on and any
            // other value as off, both on screen and in the database.
            delay = null;
            delayText = null;

            Drawable d = getResources().getDrawable(R.drawable.device_delay);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            delayBtn.setCompoundDrawables(null, d, null, null);
            if ("y".equals(delayState)) {
                setDeviceBtnBG(R.drawable.device_on_btn);
                model.setStatus("open");
                DeviceDao.updateDevice(PovosDetailActivity.this, model);
                isOpen = true;
            } else {
                setDeviceBtnBG(R.drawable.device_off_btn);
                model.setStatus("close");
                DeviceDao.updateDevice(PovosDetailActivity.this, model);
                isOpen = false;
            }
            if (model.getVersion() == 3 || model.getVersion() == 4) {
                // Versions 3 and 4 also clear isGetInfoOk, so their timer and delay buttons wait
                // for fresh info.
                isGetInfoOk = false;
                state_info_one.setVisibility(View.GONE);
            } else {
                state_info_one.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            delayLongTime = millisUntilFinished;
            // For 3,725,000 ms the split is 0 days, 1 hour, 2 minutes and 5 seconds. At one minute
            // or more the text uses whole minutes, 62 here; below that it uses the seconds.
            long days = millisUntilFinished / (1000 * 60 * 60 * 24);
            long hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24))
                    / (1000 * 60 * 60);
            long minutes = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours
                    * (1000 * 60 * 60))
                    / (1000 * 60);
            long seconds = (millisUntilFinished - days * (1000 * 60 * 60 * 24)
                    - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            if (millisUntilFinished / (1000 * 60) > 0) {
                delayText = getResources().getString(R.string.device_timer_title) +
                        ":"
                        + (millisUntilFinished / 1000 / 60)
                        + getResources().getString(R.string.minutes_slow_lead_to_deviation_1206) + ("n".equals(delayState) ?
                        getResources().getString(R.string.common_off) :
                        getResources().getString(R.string.common_on));
            } else {
                delayText = getResources().getString(R.string.device_timer_title) +
                        "：" + seconds + getResources().getString(R.string._seconds_later_1207) +
                        ("n".equals(delayState) ?
                                getResources().getString(R.string.common_off) :
                                getResources().getString(R.string.common_on));
            }
        }
    }

    //自定义函数设置图标
    private void setDeviceBtnBG(int id) {
        // The shared icon setter for the power button, applying bounds so setCompoundDrawables can
        // draw it.
        Resources c = getResources();
        Drawable d = c.getDrawable(id);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        device_btn.setCompoundDrawables(null, d, null, null);
    }

    @Override
    public void initHongMiHeader() {

    }

    //open dialog
    private void setOpenDialog(int type) {
        // 0 shows the 12-second power dialog and 8 dismisses it; any other value does nothing.
        if (type == 0) {

            openDialog = ShowDialogUtil.showSuperProgressDiaglog(
                    PovosDetailActivity.this,
                    getResources().getString(R.string.common_tips),
                    getResources().getString(R.string.common_loading),
                    12000,
                    new SuperProgressDialog.OnTimeOutListener() {

                        @Override
                        public void onTimeOut(SuperProgressDialog dialog) {
                            Toast.makeText(
                                    PovosDetailActivity.this,
                                    ""
                                            + getResources()
                                            .getString(
                                                    R.string.common_timeout),
                                    1).show();
                        }
                    });
        } else if (type == 8) {
            if (openDialog != null) {
                openDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first poll runs 3 seconds after resume, then every 3 seconds, each posting what=323.
        // A message is also posted right away below.
        TimerTask checkStatusTask = new TimerTask() {
            @Override
            public void run() {
                final Message m1 = Message.obtain();
                m1.what = 323;
                handler.sendMessage(m1);
            }
        };

        if (checkStatusTimer != null) {
            checkStatusTimer.cancel();
        }
        checkStatusTimer = new Timer();
        checkStatusTimer.schedule(checkStatusTask, 3000, 3000);
        // Cleared so the constant-humidity button waits for a status reply taken after this
        // resume.
        constant_humidity_ready_Flag = false;// Before refresh constant humidity global state, mark no values;
        DeviceModel d = DeviceDao.getDeviceByMac(this, mac);
        commonheadertitle.setText(d.getName());
        model = DeviceDao.getDeviceByMac(this, mac);
        // The password is reloaded before the requests below, so every command built from here on
        // carries the stored value.
        pwd = model.getPassword();
        // All readiness gates start closed on each resume and reopen as fresh replies arrive.
        isGetInfoOk = false;
        isGetBrOk = false;
        isGetLightOk = false;
        isGetVersionOk = false;
        if (state_info_one != null) {
            state_info_one.setText(getResources().getString(
                    R.string.ddinfo_get));
        }
        if (state_info != null) {
            state_info.setText(getResources().getString(R.string.ddinfo_get));
        }
        Message m = Message.obtain();
        m.what = 323;
        handler.sendMessage(m);

        // These run after pwd is set and the gates are reset, so each one actually sends a
        // request.
        initAutoBlackout();
        checkData();
        getHumTemp();
        checkDevcieVerison();
    }

    //获取温度、湿度
    private void getHumTemp() {
        // isGetInfoOk was just cleared in onResume, so this always sends there. The reply comes
        // back through doReceviMsg as what=3518.
        if (!isGetInfoOk) {
            final String tempMsg = "wan_phone%" + phoneMac + "%" + pwd
                    + "%check#3032#status%uart";
            final String topic = mac + "@"
                    + CommonMap.XMPPSERVERADDRESS;

            Smart2Thread t = new Smart2Thread(tempMsg, topic, this, null,
                    null, null, "", minaHandler);
            t.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the status poll stops here. The refresh, blinker and countdown timers keep running
        // until onDestroy.
        if (checkStatusTimer != null) {
            checkStatusTimer.cancel();
            checkStatusTimer = null;
        }
    }

    private void infoThread() {
        // Runs on the timer thread, so it only posts arg1 100 and leaves view work to
        // handleMessage.
        Message msg = Message.obtain();
        msg.arg1 = 100;
        handler.sendMessage(msg);
    }

    @Override
    protected void onStart() {
        // Set before super.onStart, so replies are accepted again as soon as the activity is
        // visible.
        isActivityOpen = true;
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every timer and the countdown are stopped here, so none of them posts to the handler
        // after destruction.
        if (checkStatusTimer != null) {
            checkStatusTimer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (cleanWaterTimer != null) {
            cleanWaterTimer.cancel();
        }
        if (lackWaterTimer != null) {
            lackWaterTimer.cancel();
            lackWaterTimer = null;
        }
        if (timeroutTimer != null) {
            timeroutTimer.cancel();
            timeroutTimer = null;
        }
        if (dc != null) {
            dc.cancel();
            dc = null;
        }

    }

    @Override
    protected void onStop() {

        // From here on, doReceviMsg and handleMessage drop input. The status lines and countdown
        // text are also blanked, so stale text is not shown on return.
        isActivityOpen = false;
        delayText = "";// 清空计数器说明
        if (myDialog != null) {
            myDialog.dismiss();
        }
        if (state_info_one != null) {
            state_info_one.setText("");
        }
        if (state_info != null) {
            state_info.setText("");
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish() is called directly, and the key still goes to the default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkData() {
        // There are three fetch paths. On the LAN, the full timer list and brmode come from
        // Smart1GetInfoThread; over WAN, "check#relay" goes to the timetask topic; offline or
        // direct, the LAN thread targets the stored IP. Each sends only while isGetInfoOk is
        // false.
        if (DataUtil.checkMac(this, mac) == 1) {
            if (!isGetInfoOk) {
                String msg = "wan_phone%" + mac + "%" + pwd + "%"
                        + "check#total%timer";
                String curlMsg = "wan_phone%" + mac + "%" + pwd + "%"
                        + "check%brmode";
                String confirmMsg = "wan_phone%" + mac + "%" + pwd + "%";
                Smart1GetInfoThread t = new Smart1GetInfoThread(msg, handler,
                        CommonMap.LANPORT, confirmMsg, curlMsg, isDirect, this, model);
                t.start();
            }
        } else {
            if (NetUtil.isNetConnect(this) && !isDirect) {
                if (!isGetInfoOk) {
                    String msg = "wan_phone%" + mac + "%" + pwd + "%"
                            + "check#relay%timer";
                    String topic = mac + "@timetask."
                            + CommonMap.XMPPSERVERADDRESS;
                    Smart2Thread t = new Smart2Thread(msg, topic, this,
                            phoneMac, handler, model, "timetask", minaHandler);
                    t.start();
                }
            } else {
                if (!isGetInfoOk) {
                    String msg = "wan_phone%" + mac + "%" + pwd + "%"
                            + "check#total%timer";
                    String curlMsg = "wan_phone%" + mac + "%" + pwd + "%"
                            + "check%brmode";
                    String confirmMsg = "wan_phone%" + mac + "%" + pwd + "%";
                    Smart1GetInfoThread t = new Smart1GetInfoThread(msg,
                            handler, CommonMap.LANPORT, confirmMsg, curlMsg, isDirect,
                            this, model.getIp(), model);
                    t.start();
                }
            }
        }
    }

    @Override
    public void doWhenTimeOut(IoSession iSS) {
        // Called when a session request gets no response in time. It closes the waiting dialog and
        // shows the timeout toast.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        Toast.makeText(
                PovosDetailActivity.this,
                getResources().getString(R.string.common_timeout),
                1).show();

    }

    @Override
    public void receiveMsg(Object object) {
        // Any object is turned into text, so a null becomes "null" and is then rejected by the MAC
        // check.
        String statusMsg = "" + object;
        doReceviMsg(statusMsg);
    }

    private void doReceviMsg(String str) {
        LogUtil.logMsg(this, "=====doReceviMsg=back=====" + str);
        if (str == null)
            return;
        Message msg = Message.obtain();
        String[] status = str.split("%");
        // Only replies whose second "%" field equals this device's MAC are processed, and only
        // while the activity is started.
        if (!isActivityOpen
                || (status.length < 2 || !mac.equals(status[1]))) {
            return;
        }
        // The first match wins. Suffixes "humiack" and "lack" and any "rack" go to case 111,
        // "tack" info replies to 113, "back" to 211, and version and uart replies after that.
        if (str.endsWith("humiack")) {
            msg.arg1 = 111;
            msg.obj = str;
            handler.sendMessage(msg);
            return;
        }

        if (str.endsWith("lack")) {
            msg.arg1 = 111;
            msg.obj = str;
            handler.sendMessage(msg);
            return;
        }

        if (str.contains("rack")) {
            msg.arg1 = 111;
            msg.obj = str;
            handler.sendMessage(msg);
            return;
        }
        // Timer info replies must echo a "check#" request; unsolicited "tack" messages are
        // ignored.
        if (str.contains("tack")) {
            if (!str
                    .contains("check#")) {
                return;
            }
            String phoneMsg = "wan_phone%" + phoneMac + "%" + pwd + "%";
            DeviceInfoModel m = Smart2GetInfoUtil.getSmart2Info(this, str, mac, pwd,
                    phoneMsg, isDirect, model.getVersion()); // 解析返回的字符串，保存到类中
            msg.arg1 = 113;
            msg.obj = m;
            handler.sendMessage(msg);
            return;
        }
        if (str.contains("back")) {
            msg.arg1 = 211;
            msg.obj = str;
            handler.sendMessage(msg);
            return;
        }
        // A reply with an empty field ("%#%") posts what=1 instead of being parsed.
        if (str.endsWith("version_ack")) {
            if (str.contains("%#%")) {
                Message msgs = Message.obtain();
                msgs.what = 1;
                handler.sendMessage(msgs);
                return;
            }
            // 获取版本信息
            setToInfo(str);
        } else if (str.endsWith("uack")) {
            String[] split = str.split("%");
            // Readings are forwarded only when the reply has exactly five fields and its fourth
            // field names both "#temp" and "#humi".
            if (split.length == 5) {
                if( split[3].contains("#temp") && split[3].contains("#humi")){
                    msg.what = 3518;
                    msg.obj = str;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    private void setToInfo(String str) {
        // For a fourth field of "1.2-b#2.0", softV becomes "1.2" and hardV "2.0".
        softV = str.split("%")[3].split("#")[0].split("-")[0];
        hardV = str.split("%")[3].split("#")[1];
        isGetVersionOk = true;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.device_slight:
                // Long press toggles the night light. The dialog closes itself after 11.5 seconds
                // with a timeout toast if no reply has dismissed it.
                myDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
                        getResources().getString(R.string.common_waiting),
                        getResources().getString(R.string.common_loading),
                        11500,
                        new SuperProgressDialog.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(SuperProgressDialog dialog) {
                                Toast.makeText(
                                        PovosDetailActivity.this,
                                        ""
                                                + getResources().getString(
                                                R.string.common_timeout), 1).show();
                            }
                        });
                String s = "";
                if (light_state_isOpen) {
                    s = "close";
                } else {
                    s = "open";
                }
                // WAN commands put the phone MAC in the second field; LAN ones put the device MAC
                // there and target the stored IP.
                if (NetUtil.isNetConnect(this) && !isDirect) {
                    String msg = "wan_phone%" + phoneMac + "%" + pwd + "%"
                            + s + "%light";
                    String topic = mac + "@" + CommonMap.XMPPSERVERADDRESS;
                    Smart2Thread t = new Smart2Thread(msg, topic, this,
                            phoneMac, handler, model, "", minaHandler);
                    t.start();
                } else {
                    String msg = "wan_phone%" + mac + "%" + pwd + "%" + s
                            + "%light";
                    Smart1Thread t = new Smart1Thread(msg, "", "", handler,
                            CommonMap.LANPORT, isDirect, this, model.getIp());
                    t.start();
                }
                break;
        }
        // Returning false leaves the long press unconsumed, so releasing the finger also delivers
        // the normal click for device_slight.
        return false;
    }
}
