/*
 * Drives Wi-Fi provisioning of a device from one screen. It reads the phone's current network and
 * a password remembered per SSID, hands both to SmartKUtil's provisioning call, and shows a round
 * progress bar while it waits. Start, cancel, back and destroy all funnel into the paired helpers
 * startConfigUI/stopConfigUI and startConfig/stopConfig. A background timer and the provisioning
 * callbacks report back through mHandler messages tagged "updateProgress" or "error", which
 * handleMessage acts on. On success the parsed device fields are written to the device and
 * shortcut tables, and the password is stored under the SSID.
 */
package com.brilavel.smartknorns.activity.smartconfig;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvoro.smartklib.IProvisionCallback;
import com.norvoro.smartklib.SmartKUtil;
import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.ConfigHelpActivity;
import com.brilavel.smartknorns.activity.apconfig.APConfig1Activity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ConfigUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DialogUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MulDeviceUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.commonutil.handler.AnimationHandler;
import com.brilavel.smartknorns.component.RoundProgressBar;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortCutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

/**
 * 智能配置开始配置UI
 */
public class SmartConfigActivity extends RootActivity implements Handler.Callback {
    public PopupWindow pop;
    private WifiAdmin wifiAdmin;
    private PopupWindow dialogPop;
    /**
     * Product key from the launching intent's "devicetype" extra. It selects which buttons show,
     * which input checks run and where the AP button leads.
     */
    public String devicetype = "";
    private String ssid = "";
    private String pwd = "";
    /**
     * Values actually sent to provisioning. For the ap and klight_ap types each percent sign is
     * doubled; otherwise they equal ssid and pwd.
     */
    private String configSsid = "";
    private String configPwd = "";
    private Thread thread=null;
    private Handler mHandler;
    private String serverConnType = "2";
    /**
     * Loop flag of the progress thread. It is cleared by stopProgress, and the loop ends at its
     * next check after the current sleep.
     */
    private boolean isTimerStart = false;//设定计时器开关
    /**
     * Set by a Start click and cleared on success, failure, cancel or stopProgress. The back and
     * help buttons branch on it.
     */
    private boolean isClickConfig = false;//是否点击"智能配置"按钮
    private String phoneMac = "";
    private String userid = "";
    private String deviceMac = "";
    /**
     * Integer type parsed from the last successful result. It is 0 until then, and it is passed to
     * getServerConnType before each start.
     */
    private int deviceType = 0;
    private String devEncryptType = "";
    private String devpassword = "";
    private String status = "";
    private String ip = "";
    private String port = "";
    private FinalDb db;
    private boolean isShowPassword;
    @InjectView(R.id.commonheaderrightbtn)
    Button commonheaderrightbtn;
    @InjectView(R.id.commonheaderleftbtn)
    Button commonheaderleftbtn;
    @InjectView(R.id.commen_top_bar)
    RelativeLayout cameraheader;
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.mini_config_title)
    TextView mini_config_title;
    @InjectView(R.id.ssidtv)
    TextView ssidtv;
    @InjectView(R.id.pwdet)
    EditText pwdet;
    @InjectView(R.id.eye)
    ImageView eye;
    @InjectView(R.id.cut_wifi)
    TextView cut_wifi;
    @InjectView(R.id.scene_control_menu)
    ImageButton scene_control_menu;
    @InjectView(R.id.confirmbtndeep)
    Button confirmbtndeep;
    @InjectView(R.id.confirmbtn)
    Button confirmbtn;
    @InjectView(R.id.progressRound)
    RoundProgressBar progressRound;

    @InjectView(R.id.cancelbtn)
    Button cancelbtn;
    @InjectView(R.id.ap_button)
    Button ap_button;
    @InjectView(R.id.direct_button)
    Button direct_button;

    @OnClick(R.id.commonheaderleftbtn)
    public void clickLeft() {
        // During a run, the UI is reset and the library is asked to stop provisioning before the
        // activity finishes.
        if (isClickConfig) {
            stopConfigUI();
            stopConfig();
        }
        finish();
    }

    @OnClick(R.id.commonheaderrightbtn)
    public void clickRight() {
        // The help page only opens while no provisioning run is in progress.
        if (!isClickConfig) {
            DataUtil.openWeb(this, getResources().getString(R.string.config_help));
        }
    }
    @OnClick(R.id.eye)
    public void showOrHidePassword() {
        // Toggles between masked and plain text and swaps the eye icon to match. isShowPassword
        // also gates the delete-key rule set in initView.
        if (isShowPassword) {
            pwdet.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setImageResource(R.drawable.netconfigure_eye_gray);
            isShowPassword = false;
        } else {
            pwdet.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye.setImageResource(R.drawable.netconfigure_eye_blue);
            isShowPassword = true;
        }
        // Keeps the cursor at the end of the text after the display mode changes.
        pwdet.setSelection(pwdet.getText().length());
    }


    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wificonfigure_new_fragment);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 77);
        BaseApplication.getInstance().addActivity(this);
        // Views are bound right after setContentView and before initTopBar and initView, which use
        // them. mHandler must exist before startConfig or the timer can post to it.
        ButterKnife.inject(this);
        db = FinalDb.create(this);
        mHandler = new Handler(this);
        initTopBar();
        initData();
        initView();
    }


    private void initTopBar() {
        cameraheader.setBackgroundColor(Color.WHITE);
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        commonheadertitle.setText(getResources().getString(R.string.config_wifi));
        commonheaderrightbtn.setVisibility(View.VISIBLE);
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_returnblack_drawable);
        commonheaderrightbtn.setBackgroundResource(R.drawable.mini_config_help_black);
    }


    private void initData() {
        // getExtras() is read without a null check, so the launching intent has to carry a bundle
        // holding "devicetype".
        devicetype = getIntent().getExtras().getString("devicetype");
        wifiAdmin = new WifiAdmin(this);
        // When the phone is on the network named "0K_SP3", ssid stays empty here. onResume reads
        // the SSID again regardless.
        if (!"0K_SP3".equals(wifiAdmin.getSSID())) {
            ssid = wifiAdmin.getSSID();
        }
        isShowPassword = false;
        // The saved password is keyed by SSID in the "configpwd" store; a missing entry becomes an
        // empty string.
        pwd = LocalInfoUtil.getValueFromSP(this, "configpwd", ssid) == null ? "" : LocalInfoUtil.getValueFromSP(this, "configpwd", ssid);
        phoneMac = NetUtil.getMacAddress(this);
        userid = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
    }


    private void initView() {
        AnimationHandler.showConfigureAnimation(this, confirmbtndeep);
        // Wraps the link text in <u> tags so Html.fromHtml renders it underlined.
        cut_wifi.setText(Html.fromHtml("<u>" + getResources().getString(R.string.cut_wifi_txt) + "</u>"));
        if ("hubrc".equals(devicetype)) {
            mini_config_title.setText(getResources().getString(R.string.config_smart_config_reset));
        }
        pwdet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // With the password shown, a delete key press empties the whole field. Returning
                // false lets the key still reach the EditText's normal handling.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && isShowPassword) {
                    pwdet.setText("");
                }
                return false;
            }
        });
        
        // The AP-mode button is hidden for ap, k2 and klight_ap and shown for every other type.
        if ("ap".equals(devicetype) || "k2".equals(devicetype) || "klight_ap".equals(devicetype)) {
            ap_button.setVisibility(View.GONE);
            if ("k2".equals(devicetype)) {
            } else if ("klight_ap".equals(devicetype)) {
            }
        } else {
            ap_button.setVisibility(View.VISIBLE);
        }

        // klight and kbulb hide both the direct and AP buttons, overriding the visibility just set
        // above.
        if ("klight".equals(devicetype) || "kbulb".equals(devicetype)) {
            direct_button.setVisibility(View.GONE);
            ap_button.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.cut_wifi)
    public void cutWifiClick() {
        Intent intent = new Intent();
        // Opens the system Wi-Fi picker so the user can switch networks; onResume then picks up
        // the new SSID on return.
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    @OnClick(R.id.ap_button)
    public void apConfigClick() {
        Intent intent = new Intent(this, APConfig1Activity.class);
        // For hubrc, minibr and minieu, the activity list kept by BaseApplication is cleared and
        // the flow goes to ConfigHelpActivity instead of APConfig1Activity. Both targets receive
        // the same bundle, and this screen finishes.
        if ("hubrc".equals(devicetype) || "minibr".equals(devicetype) || "minieu".equals(devicetype)) {
            BaseApplication.getInstance().removeAllActivity();
            intent = new Intent(this, ConfigHelpActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putString("devicetype", devicetype);
        bundle.putString("ssid", ssid);
        bundle.putString("password", pwd);
        bundle.putString("apwifi", getApWifi(devicetype));
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private String getApWifi(String devicetype) {
        // Default AP network name, replaced only for hubrc. For example, "minibr" gives "0K_SP3"
        // and "hubrc" gives "KK-Hub-RC_XXXX".
        String apWifi = "0K_SP3";
        if ("hubrc".equals(devicetype)) {
            apWifi = "KK-Hub-RC_XXXX";
        }
        return apWifi;
    }

    @OnClick(R.id.confirmbtn)
    public void startConfig() {
        isClickConfig = true;
        try {
            // Concatenating with an empty string turns the Editable into a String, so pwd is
            // non-null from here on.
            pwd = pwdet.getText() + "";
            // For k2 and fox, an SSID or password containing an apostrophe, a percent sign or
            // Chinese text is rejected before anything starts. isClickConfig is cleared on that
            // early return.
            if ("k2".equals(devicetype) || "fox".equals(devicetype)) {
                if (ssid == null || ssid.contains("'") || ssid.contains("%") || DataUtil.isContainChinese(ssid)) {
                    Toast.makeText(this, getString(R.string.chinese_special_wifi_1523), Toast.LENGTH_LONG).show();
                    isClickConfig = false;
                    return;
                }
                if (pwd == null || pwd.contains("'") || pwd.contains("%") || DataUtil.isContainChinese(pwd)) {
                    Toast.makeText(this, getResources().getString(R.string.chinese_special_password_1524), Toast.LENGTH_LONG).show();
                    isClickConfig = false;
                    return;
                }
            }
            // Example: for devicetype "ap" and password "50%off", configPwd becomes "50%%off". pwd
            // stays "50%off", and that is what gets saved on success.
            configSsid = ssid;
            configPwd = pwd;
            if (("ap".equals(devicetype) || "klight_ap".equals(devicetype)) && ssid != null && ssid.contains("%")) {
                configSsid = ssid.replace("%", "%%");
            }
            if (("ap".equals(devicetype) || "klight_ap".equals(devicetype)) && pwd != null && pwd.contains("%")) {
                configPwd = pwd.replace("%", "%%");
            }
            // The progress UI starts before the library call, so the timer is already running
            // whatever the call does.
            startConfigUI();
            startConfig(devicetype);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.cancelbtn)
    public void stopConfigClick() {
        isClickConfig = false;
        stopConfig();
        stopConfigUI();
    }

    /**
     * Returns the screen to idle: Start is visible, Cancel is gone, and progress is set back to 0
     * and hidden. The stopProgress call also clears isClickConfig, so each caller ends the run
     * state.
     */
    private void stopConfigUI() {
        confirmbtn.setVisibility(View.VISIBLE);
        cancelbtn.setVisibility(View.GONE);
        confirmbtndeep.setVisibility(View.INVISIBLE);
        progressRound.setProgress(0);
        progressRound.setVisibility(View.GONE);
        stopProgress();
    }

    /**
     * Swaps Start for the progress ring and Cancel, shows the animated underlay button and starts
     * the timer thread.
     */
    private void startConfigUI() {
        confirmbtn.setVisibility(View.INVISIBLE);
        progressRound.setVisibility(View.VISIBLE);
        confirmbtndeep.setVisibility(View.VISIBLE);
        cancelbtn.setVisibility(View.VISIBLE);
        startProgress();
    }


    private void startConfig(final String devicetype) {
        // Uses the int deviceType field, not the devicetype string parameter, to choose the server
        // connection type.
        serverConnType = ConfigUtil.getServerConnType(this, deviceType);
        // Passes the adjusted configSsid and configPwd with the fixed mode "mini". The callback
        // below receives the device's JSON on success or a message on failure.
        SmartKUtil.getInstance().startProvision(this.configSsid, configPwd, "mini", serverConnType, this, new IProvisionCallback() {

            @Override public void success(String result) {
                isClickConfig = false;
                try {
                    // The result is escaped before parsing so that backslashes in field values
                    // survive JSONObject. Any missing field or a non-numeric "type" jumps to the
                    // catch, which reports the configuration as failed.
                    result = string2Json(result);
                    JSONObject jsonObject = new JSONObject(result);
                    //type 固件返回 mac 该设备的mac
                    deviceMac = jsonObject.getString("mac");
                    // type arrives as a string and is converted. For example, "3" gives 3, while
                    // "3a" throws and routes to the error message.
                    deviceType = Integer.parseInt(jsonObject.getString("type"));
                    //devEncryptType 固件返回 devpassword 加密后的设备密码
                    devEncryptType = jsonObject.getString("devEncryptType");
                    devpassword = jsonObject.getString("devpassword");
                    status = jsonObject.getString("status");
                    ip = jsonObject.getString("ip");
                    port = jsonObject.getString("port");
                    Toast.makeText(SmartConfigActivity.this, getResources().getString(R.string.configuration_successful_1295), Toast.LENGTH_SHORT).show();

                    // The typed password is remembered under the plain SSID, so the next visit on
                    // this network prefills it.
                    LocalInfoUtil.saveValue(SmartConfigActivity.this, "configpwd", ssid, pwd);
                    // The UI is reset before the database writes. handleConfigSuccess then
                    // receives the device MAC, phone MAC and devicetype.
                    stopConfigUI();
                    saveDeviceInfo();
                    ConfigUtil.handleConfigSuccess(SmartConfigActivity.this, deviceMac, phoneMac, devicetype);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing failures are not shown directly but posted as an "error" message.
                    // handleMessage then stops the run and shows the failure dialog.
                    Message msg = Message.obtain();
                    msg.obj = "error";
                    mHandler.sendMessage(msg);
                }
                Log.d("MainActivity", "config== success: 成功 ");
            }

            @Override public void fail(String result) {
                // Failure follows the same error path as an unparsable result; the library's
                // message is only logged.
                isClickConfig = false;
                Message msg = Message.obtain();
                msg.obj = "error";
                mHandler.sendMessage(msg);
                Log.d("MainActivity", "config== fail: 失败 " + result);
            }
        });

    }

    private void stopConfig() {
        // Stop results are only logged; nothing in this screen waits on them.
        SmartKUtil.getInstance().stopProvision(this, new IProvisionCallback() {

            @Override public void success(String result) {
                Log.d("MainActivity", "config== success: 停止成功 " + result);
            }

            @Override public void fail(String result) {
                Log.d("MainActivity", "config== fail: 停止失败 " + result);
            }
        });
    }

    private void saveDeviceInfo() {
        // Creates or updates the device row keyed by MAC with the parsed status, address, type and
        // encryption fields. Both branches mark it online and flag it "new".
        DeviceModel dm = DeviceDao.getDeviceByMac(SmartConfigActivity.this, this.deviceMac);
        if (dm == null) {
            dm = new DeviceModel();
            dm.setMac(this.deviceMac);
            dm.setStatus(status);
            dm.setIp(ip);
            dm.setPort(port);
            dm.setIsOnline(1);
            dm.setFlag("new");
            dm.setShortCutExists("on");
            dm.setTime(System.currentTimeMillis());
            dm.setVersion(deviceType);
            dm.setDefaultName(this);
            dm.setEncryptFlag(devEncryptType);
            dm.setPassword(devpassword);
            DeviceDao.saveDevice(SmartConfigActivity.this, dm);
        } else {
            dm.setMac(this.deviceMac);
            dm.setStatus(status);
            dm.setIp(ip);
            dm.setPort(port);
            dm.setIsOnline(1);
            dm.setFlag("new");
            dm.setShortCutExists("on");
            dm.setTime(System.currentTimeMillis());
            dm.setVersion(deviceType);
            dm.setDefaultName(this);
            dm.setEncryptFlag(devEncryptType);
            dm.setPassword(devpassword);
            DeviceDao.updateDevice(SmartConfigActivity.this, dm);
        }
        // The row is reloaded after the write so that dm.getId() carries the database id the
        // shortcut links to through relatedid.
        dm = DeviceDao.getDeviceByMac(SmartConfigActivity.this, this.deviceMac);

        //如果添加设备与快捷方式表不一致,同样更新
        ShortCutModel scm = ShortcutDao.getDeviceShortcut(this, dm.getMac());
        if (scm != null) {
            scm.setDeviceMac(deviceMac);
            scm.setIcon(DataUtil.getIcon(dm.getVersion()));
            scm.setShortcutType("device");
            scm.setRelatedid(dm.getId());
            scm.setIsOnline(1);
            scm.setTitle(MulDeviceUtil.getMulDeviceTitle(dm, ""));
            ShortcutDao.updateShortcut(SmartConfigActivity.this, scm);
        } else {
            ShortCutModel shortCutModel = new ShortCutModel();
            shortCutModel.setDeviceMac(deviceMac);
            shortCutModel.setIcon(DataUtil.getIcon(dm.getVersion()));
            shortCutModel.setShortcutType("device");
            shortCutModel.setRelatedid(dm.getId());
            // The current shortcut count becomes the order number, placing the new entry last. For
            // example, with 4 shortcuts stored it gets 4.
            shortCutModel.setOrderNo(ShortcutDao.getShortcutCount(this));//取shortcut表现在的数据个数作为该work order no
            shortCutModel.setIsOnline(1);//如果快捷方式表没有该设备数据，则说明该设备是新增的，默认为在线
            shortCutModel.setTitle(MulDeviceUtil.getMulDeviceTitle(dm, ""));
            ShortcutDao.saveShortcut(this, shortCutModel);
        }
    }

    //进度条计时器,每1.5秒递加,进度到100后判定配置失败并弹框
    private void startProgress() {
        isTimerStart = true;
        // A new thread is created only if none is alive. A thread still alive from an earlier run
        // keeps looping, since isTimerStart was set back to true above.
        if (null == thread || !thread.isAlive()) {
            thread = new Thread() {
                @Override
                public void run() {
                    while (isTimerStart) {
                        try {
                            // Each tick adds 1 to the progress, so going from 0 to 100 takes about
                            // 100 × 1.5 s = 150 s.
                            Thread.sleep(1500);
                            Message msg = new Message();
                            if (progressRound.getProgress() < 100) {
                                msg.obj = "updateProgress";
                                msg.what = progressRound.getProgress() + 1;
                                mHandler.sendMessage(msg);
                            } else {
                                // At 100 the thread waits 2 more seconds and posts "error".
                                // Handling it calls stopConfigUI, which resets progress and clears
                                // isTimerStart, ending the loop.
                                Thread.sleep(2000);
                                msg.obj = "error";
                                mHandler.sendMessage(msg);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    super.run();
                }
            };
            thread.start();
        }
    }

    private void stopProgress() {
        // Only flags are cleared; the thread notices at its next loop check after its current
        // sleep.
        isTimerStart = false;
        isClickConfig = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        wifiAdmin.updateWifi();
        // Re-reads the SSID on each resume, for example after returning from the Wi-Fi picker.
        ssid = wifiAdmin.getSSID();
        String shown = getResources().getString(R.string.current_network_in_use_262) + "\b" + ssid;
        // The label and password are refreshed only when the displayed SSID text changes. A
        // password typed before leaving and returning on the same network is therefore kept.
        if (!shown.equals(ssidtv.getText().toString())) {
            ssidtv.setText(getResources().getString(R.string.current_network_in_use_262) + "\b" + ssid);
            pwd = LocalInfoUtil.getValueFromSP(this, "configpwd", ssid) == null ? "" : LocalInfoUtil.getValueFromSP(this, "configpwd", ssid);
            pwdet.setText(pwd);
            pwdet.setSelection(pwdet.getText().length());
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer, resets the UI and cancels provisioning before the base class tears
        // down.
        stopProgress();
        stopConfigUI();
        stopConfig();
        super.onDestroy();
    }

    @Override public boolean handleMessage(Message msg) {
        // msg.obj selects the action. For "updateProgress", msg.what holds the new progress value.
        if (msg.obj.equals("updateProgress")) {
            progressRound.setProgress(msg.what);
        } else if (msg.obj.equals("error")) {
            stopConfigUI();
            stopConfig();
            // The dialog has three rows: position 1 opens the help page, and rows 0 and 2 close
            // the dialog.
            String[] strs = { getResources().getString(R.string.please_reset_1296), getResources().getString(R.string.reset_description_270), getResources().getString(R.string.common_ok) };
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dialog_list_item, R.id.name, strs);
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 1) {
                        DataUtil.openWeb(SmartConfigActivity.this, getString(R.string.config_help));
                    } else {
                        if (dialogPop != null) {
                            dialogPop.dismiss();
                            dialogPop = null;
                        }
                    }
                }
            };
            // The null check keeps a single failure dialog on screen even if several "error"
            // messages arrive. Closing it through a row resets dialogPop to null.
            if (dialogPop == null) {
                dialogPop = DialogUtil.initPop(this, getResources().getString(R.string.configuration_failed_268), "null", listener, adapter);
                dialogPop.showAtLocation(cut_wifi, Gravity.CENTER, 0, 0);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    public String string2Json(String s) {
        // Doubles each backslash and copies every other character unchanged. For example, a\b
        // becomes a\\b, which JSONObject reads back as a\b.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\':
                sb.append("\\\\");
                break;

            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
