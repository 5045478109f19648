/*
 * Drives the control screen for a K2 light: a color-temperature picker, a brightness bar, four
 * preset modes and a saved custom mode. User actions go through sendControlCmd, which picks
 * mOpenfireService (remote) or mLanService for each command by comparing the stored BSSID with the
 * current Wi-Fi and checking for a device IP. Replies reach handleMessage on mHandler, either
 * straight from the services or via doReceiveMsg for XMPP events. handleMessage parses their
 * %-separated fields and updates the picker, bar, mode label, save icon and the timer and delay
 * data. A 500 ms poll fetches timer data until it arrives, a 5 s Timer refreshes the timer and
 * delay labels, and DelayCount switches the on/off layout when a delay elapses.
 */
package com.brilavel.smartknorns.activity.k2light;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.DeviceDetailActivity;
import com.brilavel.smartknorns.activity.k2light.view.ColorPickerCircleView;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.MenuCreateGroup;
import com.brilavel.smartknorns.base.model.menu.items.MenuDelay;
import com.brilavel.smartknorns.base.model.menu.items.MenuShare;
import com.brilavel.smartknorns.base.model.menu.items.MenuTimer;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.VoiceService;
import com.brilavel.smartknorns.biz.LanService;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CountDownTimerUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart2GetInfoUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.device.light.group.CreateOrEditLightGroupActivity;
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil;
import com.brilavel.smartknorns.device.timer_delay.delay.delay_detail.DelayDetailActivity;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity;
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.model.vo.status.LightStatus;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements Handler.Callback so that mHandler, built with this as its callback on the main
 * thread, delivers service replies and the 5 s refresh message to handleMessage.
 */
public class K2LightMainActivity extends K2LightRootActivity implements Handler.Callback {

    private static final String TAG = "K2LightMainActivity";

    /**
     * View fields are filled by K2LightMainActivity$$ViewInjector.inject through
     * ButterKnife.inject in onCreate and nulled by its reset; they are package-private so the
     * injector in the same package can assign them.
     */
    RelativeLayout root_view;
    TextView k2_light_mode1_txt;
    TextView k2_light_mode2_txt;
    TextView k2_light_mode3_txt;
    TextView k2_light_mode4_txt;
    ColorPickerCircleView k2_light_color_picker;
    ImageView k2_light_small_icon;
    ImageButton k2_light_switch_btn;
    TextView k2_light_color_value1;
    TextView k2_light_color_value2;
    SeekBar k2_light_seek_bar;
    TextView k2_light_mode_text;
    RelativeLayout k2_light_mode_layout;
    RelativeLayout k2light_close_layout;
    ImageButton k2_light_open;
    TextView k2_light_timer_text;
    TextView k2_light_delay_text;
    ImageView k2_light_close_back;
    ImageView k2_light_close_right;
    TextView k2_light_close_title;
    RelativeLayout k2light_open_layout;
    LinearLayout k2_light_bottom;
    TextView k2_light_custom;

    private WiFiUtil wiFiUtil;
    private Handler mHandler;
    private Handler timerHandler;
    private OpenfireService mOpenfireService;
    private LanService mLanService;
    /**
     * initData reads this from LightStatus as status#ctp,lum,mode, with an optional
     * &savedCtp,savedLum part. initView then replaces it with open or close, and status replies
     * overwrite it later. The switch buttons do nothing while it is null or empty.
     */
    private String mDeviceStatus;
    private boolean isRemote = false;
    /**
     * BSSID saved under klight_lan#<mac> in shared preferences and compared with the current BSSID
     * to choose the LAN path; null always selects the remote path.
     */
    private String bssid;
    /**
     * True once timer data has arrived through code 113 or MinaService.MSG_CHECK_TIMER. onPause
     * and DelayCount.onFinish reset it so the data is fetched again. setTimer and setDelay will
     * not open their screens while it is false.
     */
    private boolean isGetTimeOk;
    private long timeMillis;
    /**
     * True when DataUtil.isDirect reports the device or share MAC; it is passed to
     * Smart2GetInfoUtil when parsing timer replies.
     */
    private boolean isDirect;
    /**
     * Polls for timer data every 500 ms until isGetTimeOk turns true. That happens when a 113 or
     * MinaService.MSG_CHECK_TIMER reply arrives, and the early return here is the only thing that
     * stops the loop.
     */
    private Runnable checkTimerTask = new Runnable() {
        @Override
        public void run() {
            if (isGetTimeOk) return;
            checkBulbTimer();
            if (timerHandler == null) {
                timerHandler = new Handler();
            }
            timerHandler.postDelayed(checkTimerTask, 500);
        }
    };

    private MinaService minaService;
    /**
     * Temperature and brightness of the saved custom mode, kept as strings and applied by
     * updateModeView case 6. They stay null until a status reply carries a saved part or a save
     * reply is parsed, and the update methods ignore null.
     */
    private String mSaveCTP;
    private String mSaveLUM;

    /**
     * Whether the device reports a saved custom setting. It decides whether a custom tap applies
     * mode 6 or saves, and which icon the custom button shows.
     */
    private boolean hasSaveMode;

    /**
     * Lets only the first mode-0 status reply under code 111 move the color picker; later replies
     * update only the brightness.
     */
    private boolean isFirst = false;

    /**
     * Status poll that reposts itself CHECK_TIME_INTERVAL after each run. stopCheckStatus removes
     * the pending post, and once onDestroy nulls timerHandler, startCheckStatus skips the post, so
     * the loop ends.
     */
    private Runnable checkStatusTask = new Runnable() {
        @Override
        public void run() {

            // The remote path is chosen when there is no stored BSSID, when the current Wi-Fi
            // BSSID differs from it, or when the device has no IP. The local LAN path is used only
            // when the phone is on the same network as the stored BSSID and an IP is known.
            isRemote = bssid == null || !bssid.equals(wiFiUtil.getBSSID()) || mDeviceModel.getIp().isEmpty();
            if (isRemote) {

                if (minaService != null) {
                    minaService.requestMina(MinaService.CMD_CHECK_DEVICE_STATUS);
                }
            } else {
                if (mLanService != null) {
                    mLanService.requestLan(106, null);
                }
            }

            startCheckStatus(CHECK_TIME_INTERVAL);
        }
    };

    /**
     * Each preset button sends its mode with command 21 on the remote path or 8 on LAN, then
     * updates the UI from updateModeView's presets without waiting for a reply.
     */
    public void doMode1() {

        sendControlCmd(21, 8, "1");
        updateModeView("1");
    }

    public void doMode2() {

        sendControlCmd(21, 8, "2");
        updateModeView("2");
    }

    public void doMode3() {

        sendControlCmd(21, 8, "3");
        updateModeView("3");
    }

    public void doMode4() {

        sendControlCmd(21, 8, "4");
        updateModeView("4");
    }


    /**
     * Ignored until a status is known. stopCheckStatus runs first and clears isChecking, so
     * MinaService.MSG_CHECK_DEVICE_STATUS replies are dropped instead of overwriting the state
     * just sent. The layout switches at once.
     */
    public void doSwitchOff() {

        if (mDeviceStatus == null || "".equals(mDeviceStatus)) return;
        stopCheckStatus();
        sendControlCmd(18, 5, "close");
        updateBulbStatus("close");
    }

    /**
     * Same order as doSwitchOff, sending and showing open.
     */
    public void doSwitchOn() {

        if (mDeviceStatus == null || "".equals(mDeviceStatus)) return;
        stopCheckStatus();
        sendControlCmd(18, 5, "open");
        updateBulbStatus("open");

    }

    @Override
    public void doBack() {
        finish();
    }

    public void doShowMenu() {
        showPopMenu(k2_light_close_right);
    }

    /**
     * A tap applies saved mode 6 when one exists. Otherwise it saves the picker's current
     * temperature and the bar's brightness as mode 6. Overwriting an existing save is left to the
     * long-press listener set in initListener.
     */
    public void doSaveCustom() {

        if (hasSaveMode) {
            sendControlCmd(21, 8, "6");
        } else {
            saveCustomSetting(getBulbCtpRealValue(k2_light_color_picker.getColorValue()), k2_light_seek_bar.getProgress() + "", "6");
        }
    }

    /**
     * Sends mode#ctp#lum with command 22 remote or 13 on LAN; mode 6, ctp 4000 and lum 80 give
     * 6#4000#80. The acknowledgement is handled as a save reply in handleMessage.
     */
    private void saveCustomSetting(String ctp, String lum, String mode) {

        sendControlCmd(22, 13, mode + "#" + ctp + "#" + lum);
    }


    /**
     * mHandler is created before initData because initData hands it to each service. Views are
     * injected before initListener and initView touch them. checkBulbAllStatus runs last because
     * it reads bssid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k2_light_main);
        ButterKnife.inject(this);
        BaseApplication.getInstance().addActivity(this);
        wiFiUtil = new WiFiUtil(this);
        mHandler = new Handler(this);
        timerHandler = new Handler();
        initCommonHeader(Color.CYAN);
        initData();
        initTopBar();
        initListener();
        initView();

        isRemote = NetUtil.isNetConnect(this);
        if (mIsShare) {
            bssid = LocalInfoUtil.getValueFromSP(this, "klight_lan#" + mShareModel.getDeviceMac(), "klight_lan#" + mShareModel.getDeviceMac());
        } else {
            try {
                bssid = LocalInfoUtil.getValueFromSP(this, "klight_lan#" + mDeviceModel.getMac(), "klight_lan#" + mDeviceModel.getMac());
            } catch (Exception e) {
                finish();
                return;
            }
        }
        checkBulbAllStatus();
    }

    /**
     * Restores the controls from the stored status string, resolves the switch state and fills the
     * popup menu.
     */
    private void initView() {

        menu = (ImageButton) findViewById(R.id.scene_control_menu);
        // For open#4000,80,0&3000,50 the picker goes to 4000 and the bar to 80 because mode is 0,
        // and 3000/50 are stored as the saved setting with hasSaveMode true. A nonzero mode such
        // as 2 applies that preset instead. With no # part, the defaults 4000 and 80 are shown.
        if (mDeviceStatus != null && mDeviceStatus.split("#").length > 1) {

            String[] modes = mDeviceStatus.split("#")[1].split("&");
            String ctp = modes[0].split(",")[0];
            String lum = modes[0].split(",")[1];
            String mode = modes[0].split(",")[2];
            if ("0".equals(mode)) {
                updateCTPView(ctp);
                updateLumView(lum);
            } else {
                updateModeView(mode);
            }

            if (modes.length == 1) {
                hasSaveMode = false;
                updateSaveView();
            } else {

                hasSaveMode = true;
                String[] saveModes = modes[1].split(",");
                mSaveCTP = saveModes[0];
                mSaveLUM = saveModes[1];
                updateSaveView();
            }

        } else {

            updateCTPView("4000");
            updateLumView("80");
        }

        try {
            // After parsing, mDeviceStatus is replaced with open or close from the shortcut's
            // switch flag, falling back to close when that lookup throws.
            mDeviceStatus = deviceShortCutVO.getDeviceStatus().getSwitchStatus() ? "open" : "close";
        } catch (Exception e) {
            mDeviceStatus = "close";
            e.printStackTrace();
        }

        updateBulbStatus(mDeviceStatus);
        commonheaderleftbtn.setColorFilter(Color.WHITE);
        k2_light_close_back.setColorFilter(Color.WHITE);
        // The closed layout's header sits below the status bar, padded as commen_top_bar is.
        ((View) k2_light_close_back.getParent().getParent()).setPadding(0, commen_top_bar.getPaddingTop(), 0, 0);
        commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_white);

        // Rename, share, group and voice options are added only for owned devices, not shared
        // ones; timer, delay and device info are added in both cases.
        if (!mIsShare) {
            iMenu.addOption(new ModifyName(() -> modifyName()));
        }

        iMenu.addOption(new MenuTimer(() -> setTimer()));
        iMenu.addOption(new MenuDelay(() -> setDelay()));

        if (!mIsShare) {
            iMenu.addOption(new MenuShare(() -> shareDevice()));
        }

        iMenu.addOption(new DeviceInfo(() -> showDeviceInfo()));

        if (!mIsShare) {
            iMenu.addOption(new MenuCreateGroup(() -> createGroup()));
            iMenu.addOption(new VoiceService(() -> {
                DataUtil.openWeb(this, getResources().getString(R.string.url_config_ifttt));
            }));
        }

    }


    private void initListener() {

        k2_light_color_picker.setOnSelectColorListener(new ColorPickerCircleView.OnSelectColorListener() {

            @Override
            public void onSelectColor(int[] colors, float colorValue, boolean isFromUser) {

                LogUtil.logMsg(K2LightMainActivity.this, "colorValue== colorValue== " + colorValue);

                // A drag by the user hides the preset mode label and layout; changes made by code
                // (isFromUser false) leave them as they are.
                if (isFromUser) {
                    k2_light_mode_text.setVisibility(View.GONE);
                    k2_light_mode_layout.setVisibility(View.GONE);
                }

                // The preview icon takes the picker's RGB with an alpha from brightness. Progress
                // is multiplied by 2.55 and truncated, so 50 gives alpha 127.
                k2_light_small_icon.setBackgroundColor(Color.argb((int) (k2_light_seek_bar.getProgress() * 2.55), colors[0], colors[1], colors[2]));
                String ctpRealV = getBulbCtpRealValue(colorValue);
                LogUtil.logMsg(K2LightMainActivity.this, "colorValue ctpRealV== " + ctpRealV);

                ctpRealV = getCtpString(ctpRealV);
                LogUtil.logMsg(K2LightMainActivity.this, "colorValue ctpRealV22== " + ctpRealV);

                int ctpReal = Integer.parseInt(ctpRealV);

                // The displayed value is snapped: a parsed value from 3189 to 3199 shows as 2700,
                // and any value from 5151 up shows as 6500, so 5200 displays as 6500K. Both checks
                // test the parsed number, not the replaced string.
                if (ctpReal < 3189 || ctpReal > 3199) {
                } else {
                    ctpRealV = "2700";
                }

                if (ctpReal < 5151) {

                } else {
                    ctpRealV = "6500";
                }

                LogUtil.logMsg(K2LightMainActivity.this, "colorValue ctpRealV33== " + ctpRealV);
                // The label is written only when its text differs, so repeated callbacks during a
                // drag with the same value leave it untouched.
                if (!(ctpRealV + "K\b").equals(k2_light_color_value1.getText().toString())) {
                    k2_light_color_value1.setText(ctpRealV + "K\b");
                }
            }

            // Sends the temperature when the selection ends, as command 19 remote or 6 on LAN. It
            // uses the same 3189–3199 and 5151-and-up snapping, but does not pass the value
            // through getCtpString first.
            @Override
            public void onSelectColorFinish(float colorValue) {

                String ctpRealV = getBulbCtpRealValue(colorValue);

                int ctpReal = Integer.parseInt(ctpRealV);

                if (ctpReal < 3189 || ctpReal > 3199) {
                } else {
                    ctpRealV = "2700";
                }

                if (ctpReal < 5151) {
                } else {
                    ctpRealV = "6500";
                }

                sendControlCmd(19, 6, ctpRealV);
            }
        });



        k2_light_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Brightness 0 is not kept. The bar is reset to 1, which calls this listener again
                // with progress 1, and this call returns, so 0 is neither shown nor sent on
                // release.
                if (progress == 0) {
                    k2_light_seek_bar.setProgress(1);
                    return;
                }

                k2_light_color_value2.setText(progress + "%");

                if (fromUser) {
                    k2_light_mode_text.setVisibility(View.GONE);
                    k2_light_mode_layout.setVisibility(View.GONE);
                }

                // When getRgb returns null, the preview color is left unchanged.
                int[] colors = k2_light_color_picker.getRgb();
                if (colors != null) {
                    k2_light_small_icon.setBackgroundColor(Color.argb((int) (progress * 2.55), colors[0], colors[1], colors[2]));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Brightness is sent only on release, as command 20 remote or 7 on LAN, so dragging
            // does not send a command for every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                sendControlCmd(20, 7, seekBar.getProgress() + "");
            }
        });

        // A long press overwrites the saved custom setting with the current temperature and
        // brightness, but only when one already exists; otherwise nothing is sent. Returning true
        // consumes the press.
        k2_light_custom.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (hasSaveMode) {
                    String ctp = getBulbCtpRealValue(k2_light_color_picker.getColorValue());
                    saveCustomSetting(ctp, k2_light_seek_bar.getProgress() + "", "6");
                }

                return true;
            }
        });
    }




    /**
     * Null or non-numeric input is ignored, because NumberUtils.isNumber is false for it, so an
     * unset mSaveCTP leaves the picker alone. getBulbCtpValue converts the Kelvin value into a
     * picker position.
     */
    private void updateCTPView(String ctp) {
        if (NumberUtils.isNumber(ctp)) {
                    float cValue = getBulbCtpValue(Float.parseFloat(ctp));
                    k2_light_color_picker.setColorValue(cValue);
                    k2_light_color_picker.invalidate();
        }
    }

    /**
     * Same numeric guard; on Android N and later the bar animates to the new value.
     */
    private void updateLumView(String lum) {
        if (NumberUtils.isNumber(lum)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        k2_light_seek_bar.setProgress(Integer.parseInt(lum), true);
                    } else {
                        k2_light_seek_bar.setProgress(Integer.parseInt(lum));
                    }
        }
    }

    /**
     * Maps a mode number to the UI only; nothing is sent. Modes 1 to 4 set brightness/temperature
     * pairs 100/6500, 1/2700, 80/4000 and 20/2700 and show their label. Mode 5 shows a toast and
     * leaves the label visible with its previous text. Mode 6 applies the saved values, and 0 or
     * any other number hides the label.
     */
    private void updateModeView(String mode) {
        if (NumberUtils.isNumber(mode)) {
            k2_light_mode_text.setVisibility(View.VISIBLE);
            k2_light_mode_layout.setVisibility(View.GONE);
            switch (Integer.parseInt(mode)) {
                case 0:
                    k2_light_mode_text.setVisibility(View.GONE);
                    k2_light_mode_layout.setVisibility(View.GONE);
                    break;
                case 1:
                    updateLumView("100");
                    updateCTPView("6500");
                    k2_light_mode_text.setText(getResources().getString(R.string.k2_light_bottom_mode11));
                    break;
                case 2:
                    updateLumView("1");
                    updateCTPView("2700");
                    k2_light_mode_text.setText(getResources().getString(R.string.k2_light_bottom_mode22));
                    break;
                case 3:
                    updateLumView("80");
                    updateCTPView("4000");
                    k2_light_mode_text.setText(getResources().getString(R.string.k2_light_bottom_mode33));
                    break;
                case 4:
                    updateLumView("20");
                    updateCTPView("2700");
                    k2_light_mode_text.setText(getResources().getString(R.string.k2_light_bottom_mode44));
                    break;
                case 5:
                    ToastUtils.showShort(this, getResources().getString(R.string.k2_light_bottom_mode55));
                    break;
                case 6:
                    updateLumView(mSaveLUM);
                    updateCTPView(mSaveCTP);
                    k2_light_mode_text.setVisibility(View.GONE);
                    k2_light_mode_layout.setVisibility(View.GONE);
                    break;
                default:
                    k2_light_mode_text.setVisibility(View.GONE);
                    k2_light_mode_layout.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * Persists the switch state, then shows it. For owned devices the shortcut row gets open or
     * closed and the device row gets the raw status; with no shortcut for mDeviceMac it returns
     * before touching the layouts. In share mode the share row is written instead. Both close and
     * closed show the off layout, and any other string changes no layout.
     */
    private void updateBulbStatus(String status) {

        if (!mIsShare) {

            ShortcutModel shortcutVOForLight = ShortcutDao.getShortcutByMac(this, mDeviceMac);
            if (shortcutVOForLight == null) return;
            // The shortcut is written after setIsOn changes it, so the stored row keeps the new
            // switch value.

            if ("open".equalsIgnoreCase(status)) {
                shortcutVOForLight.setIsOn("open");
            } else if ("close".equalsIgnoreCase(status) || "closed".equalsIgnoreCase(status)) {
                shortcutVOForLight.setIsOn("closed");
            }
            ShortcutDao.updateShortcut(this, shortcutVOForLight);
            mDeviceModel.setStatus(status);
            DeviceDao.updateDevice(this, mDeviceModel);

        } else {
            if ("open".equalsIgnoreCase(status)) {
                mShareModel.setSwitchStatus("open");
            } else if ("close".equalsIgnoreCase(status) || "closed".equalsIgnoreCase(status)) {
                mShareModel.setSwitchStatus("closed");
            }
            RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().addOrUpdate(mShareModel);
        }


        if ("open".equalsIgnoreCase(status)) {
            k2light_close_layout.setVisibility(View.INVISIBLE);
            k2light_open_layout.setVisibility(View.VISIBLE);
            k2_light_bottom.setVisibility(View.VISIBLE);
        } else if ("close".equalsIgnoreCase(status) || "closed".equalsIgnoreCase(status)) {
            k2light_close_layout.setVisibility(View.VISIBLE);
            k2light_open_layout.setVisibility(View.INVISIBLE);
            k2_light_bottom.setVisibility(View.INVISIBLE);
        }
    }


    private void createKBulbGroup() {
        Intent intent = new Intent();
        intent.putExtra("groupMac", "null");
        intent.putExtra("pwd", mDeviceModel.getPassword());
        intent.setClass(this, K2LightCreateGroupActivity.class);
        startActivity(intent);
    }

    private void createGroup() {

        Intent i = new Intent(this, CreateOrEditLightGroupActivity.class);
        i.putExtra("is_create", true);
        i.putExtra("group_type", 406);
        startActivity(i);
    }

    /**
     * Until timer data has arrived, it requests it again and shows a wait alert.
     * DelayDetailActivity receives deviceShortCutVO, whose delay is filled in by those replies.
     */
    private void setDelay() {

        if (!isGetTimeOk) {
            checkBulbTimer();

            AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
        } else {

            Intent intent = new Intent();
            intent.setClass(this, DelayDetailActivity.class);
            intent.putExtra("device", deviceShortCutVO);
            startActivity(intent);
        }

    }


    /**
     * Same guard as setDelay, but it opens the timer list.
     */
    private void setTimer() {

        if (!isGetTimeOk) {
            checkBulbTimer();
            AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
        } else {

            Intent intent = new Intent(this, TimerListActivity.class);
            intent.putExtra("device", deviceShortCutVO);
            startActivity(intent);
        }

    }

    /**
     * Gate for MinaService.MSG_CHECK_DEVICE_STATUS replies, which are dropped while it is false.
     * startCheckStatus sets it, stopCheckStatus clears it, and DelayCount.onFinish restores it
     * after 3 s.
     */
    private boolean isChecking;

    private void stopCheckStatus() {
        isChecking = false;
        if (timerHandler != null) {
            timerHandler.removeCallbacks(checkStatusTask);
        }
    }

    private void startCheckStatus(long time) {

        isChecking = true;
        if (timerHandler != null) {
            timerHandler.postDelayed(checkStatusTask, time);
        }
    }

    /**
     * Reads the status and builds the three services around mHandler. finish() only schedules
     * closing, so the rest still runs after a failed or null status. When both a device and a
     * share model exist, the share-model services replace the device ones, and isDirect becomes
     * true if any checked MAC is direct.
     */
    @Override
    protected void initData() {

        super.initData();
        try {
            mDeviceStatus = ((LightStatus) deviceShortCutVO.getDeviceStatus()).getStatus();
        } catch (Exception e) {

            finish();
        }

        if (mDeviceStatus == null) finish();

        if (mDeviceMac != null) {

            isDirect = DataUtil.isDirect(this, mDeviceMac);

            if (mDeviceModel != null) {

                if (DataUtil.isDirect(this, mDeviceModel.getMac())) {
                    isDirect = true;
                }

                mOpenfireService = new OpenfireService(this, phoneMac, mDeviceModel, mHandler);
                minaService = new MinaService(this, mHandler, mDeviceModel);
                mLanService = new LanService(this, mHandler, mDeviceModel);
            }

            if (mShareModel != null) {

                if (DataUtil.isDirect(this, mShareModel.getDeviceMac())) {
                    isDirect = true;
                }

                mOpenfireService = new OpenfireService(this, phoneMac, mShareModel, mHandler);
                minaService = new MinaService(K2LightMainActivity.this, mHandler, mShareModel);
                mLanService = new LanService(K2LightMainActivity.this, mHandler, mShareModel);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reloads mDeviceModel from the database and reposts the 500 ms timer poll. Because onPause
     * clears isGetTimeOk, each return to the screen fetches timer data again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wiFiUtil.updateWifi();
        k2_light_timer_text.setText(getResources().getString(R.string.ddinfo_get));

        if (mDeviceMac != null) {
            mDeviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac);
        }

        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        timerHandler.postDelayed(checkTimerTask, 500);
    }

    /**
     * Clears isGetTimeOk and blanks the timer and delay labels. timeMillis is kept only so
     * onDestroy can log the time since pause.
     */
    @Override
    protected void onPause() {
        timeMillis = System.currentTimeMillis();
        super.onPause();
        isGetTimeOk = false;

        if (k2_light_timer_text != null) {
            k2_light_timer_text.setText("");
        }

        if (k2_light_delay_text != null) {
            k2_light_delay_text.setText("");
        }

        Log.d(TAG, "onRefreshPause timeMillis = " + (System.currentTimeMillis() - timeMillis));
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        long startTime = System.currentTimeMillis();
        super.onDestroy();

        stopCheckStatus();
        // Clearing timerHandler makes the self-rescheduling tasks stop once they next run.
        // checkTimerTask is removed first, so it cannot recreate it.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(checkTimerTask);
        }
        mHandler.removeCallbacksAndMessages(null);
        timerHandler = null;
        // Releases the picker's bitmap after the handlers are cleared.
        k2_light_color_picker.recycleBitMap();

        // Cancels the delay countdown and the 5 s refresh Timer, so neither keeps running after
        // the screen is destroyed.
        if (dc != null) {
            dc.cancel();
            dc = null;
        }


        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        Log.d(TAG, "onDestroy timeMillis = " + (System.currentTimeMillis() - startTime));
        Log.d(TAG, "onDestroy onRefreshPause timeMillis = " + (System.currentTimeMillis() - timeMillis));
    }

    /**
     * Any device configuration success event closes this screen.
     */
    @Subscribe
    public void onDeviceConfigSuccess(DeviceConfigSuccessEvent deviceConfigSuccessEvent) {
        finish();
    }


    /**
     * XMPP messages arrive here and are turned into mHandler messages by doReceiveMsg.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {
        String msg = xmppConnectionEvent.msg;
        doReceiveMsg(msg);
    }

    private void doReceiveMsg(String msg) {

        if (msg == null) {
            return;
        }

        // XMPP replies are routed by content: "%retry%" goes to MSG_DEVICE_RETRY, set
        // acknowledgements to MSG_SET_BULB, save acknowledgements to MSG_SAVE_BULB_SETTING, and
        // other "kback" replies to MSG_SWITCH_BULB.
        if (msg.contains("%retry%")) {

            Message msgRetry = mHandler.obtainMessage();
            msgRetry.what = MSG_DEVICE_RETRY;
            msgRetry.obj = msg;
            mHandler.sendMessage(msgRetry);

        } else if (msg.endsWith("kback") && msg.contains("%set#")) {

            Message msgC = mHandler.obtainMessage();
            msgC.what = MSG_SET_BULB;
            msgC.obj = msg;
            mHandler.sendMessage(msgC);

        } else {
            // The save check keeps save acknowledgements off the switch route. Messages that
            // neither contain %retry% nor end in kback are dropped.
            if (msg.endsWith("kback") && !msg.contains("%set#") && !msg.contains("save")) {

                Message messageSwitch = mHandler.obtainMessage();
                messageSwitch.what = MSG_SWITCH_BULB;
                messageSwitch.obj = msg;
                mHandler.sendMessage(messageSwitch);


            } else if (msg.endsWith("kback") && msg.contains("save")) {

                Message messageSwitch = mHandler.obtainMessage();
                messageSwitch.what = MSG_SAVE_BULB_SETTING;
                messageSwitch.obj = msg;
                mHandler.sendMessage(messageSwitch);
            }
        }
    }

    /**
     * Timer data is always requested through minaService, whichever path status uses;
     * handleMessage takes the answer under code 113 or MinaService.MSG_CHECK_TIMER.
     */
    private void checkBulbTimer() {
        if (minaService != null) {
            minaService.requestMina(MinaService.CMD_CHECK_DEVICE_TIMER);
        }
    }

    /**
     * Uses the same path choice as sendControlCmd, reading the share model's IP in share mode. The
     * remote path asks minaService for the light status, handled as
     * MinaService.MSG_CHECK_LIGHT_STATUS; the local path sends LAN request 106.
     */
    private void checkBulbAllStatus() {
        if (mIsShare) {
            isRemote = bssid == null || !bssid.equals(wiFiUtil.getBSSID()) || mShareModel.getIp().isEmpty();
        } else {
            isRemote = bssid == null || !bssid.equals(wiFiUtil.getBSSID()) || mDeviceModel.getIp().isEmpty();
        }
        if (isRemote) {

            if (minaService != null) {
                minaService.requestMina(MinaService.CMD_CHECK_LIGHT_STATUS);
            }

        } else {
            if (mLanService != null) {
                mLanService.requestLan(106, null);
            }
        }
    }


    @Override
    protected View getRootView() {
        return root_view;
    }

    /**
     * When an update exists, both menu buttons show the dotted icon. The option index flagged is 2
     * in share mode and 3 for owned devices.
     */
    @Override
    protected void showNewFirmwareAlert(boolean isUpdate, String newFirmwareVersion) {
        super.showNewFirmwareAlert(isUpdate, newFirmwareVersion);
        if (isUpdate) {
            commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_dot_white);
            k2_light_close_right.setImageResource(R.mipmap.img_common_menu_dot_white);
        } else {
            k2_light_close_right.setImageResource(R.mipmap.img_common_menu_white);
            commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_white);
        }
        if (mIsShare) {
            iMenu.switchOptionIcon(2, isUpdate);
        } else {
            iMenu.switchOptionIcon(3, isUpdate);
        }
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void initHongMiHeader() {
    }

    /**
     * Runs two switches on each message: first on arg1 for codes 111 and 113, then on what. A
     * message that does not return in the first is checked by the second as well. As
     * Handler.Callback, returning true stops further handling, while false lets Handler's own
     * handleMessage run.
     */
    @Override
    public boolean handleMessage(Message msg) {

        LogUtil.logMsg(null, "handleMessage== " + msg.obj);

        switch (msg.arg1) {
            case 111: {
                String getMsg = (String) msg.obj;
                if (getMsg == null) return false;

                if (getMsg.contains("retry")) {

                    Toast.makeText(this, getResources().getString(R.string.device_has_been_reset_248), Toast.LENGTH_LONG).show();
                    finish();
                    return false;
                } else if (getMsg.endsWith("%kback")) {

                    // For a set reply, the fourth %-field is split on #. With x#mode#6, field 1 is
                    // mode and field 2 is 6, so the saved custom setting is shown; other set
                    // replies change no view.
                    if (getMsg.contains("%set#")) {

                        String tmpMsg = getMsg.split("%")[3];
                        String[] modes = tmpMsg.split("#");
                        String mode = modes[2];
                        if ("mode".equals(modes[1]) && "6".equals(mode)) {
                            updateModeView(mode);//if save mode then update color and lum view
                        }

                    } else if (getMsg.contains("%save")) {

                        String tmpMsg = getMsg.split("%")[3];
                        parseSaveBulbSettingMsg(tmpMsg);

                        // The first successful save shows an alert and switches the custom icon;
                        // later saves only show a toast.
                        if (!hasSaveMode) {

                            String titleStr = getResources().getString(R.string.k2_light_save_success_title);
                            String contentStr = getResources().getString(R.string.k2_light_save_success_content);
                            AlertUtil.nomalAlert(titleStr, contentStr, this);
                            hasSaveMode = true;
                            updateSaveView();
                        } else {
                            ToastUtils.showShort(this, getResources().getString(R.string.k2_light_save_success_again));
                        }
                    } else {
                        // A status reply's fourth %-field is status#ctp,lum,mode, optionally
                        // followed by &savedCtp,savedLum. For open#3500,60,0, mDeviceStatus
                        // becomes open and brightness 60, and the picker moves to 3500 only on the
                        // first such reply. Replies without a # part are ignored.
                        String tmpA = getMsg.split("%")[3];

                        String[] tmpB = tmpA.split("#");
                        if (tmpB.length > 1) {

                            mDeviceStatus = tmpB[0];
                            String[] modes = tmpB[1].split("&");
                            String ctp = modes[0].split(",")[0];
                            String lum = modes[0].split(",")[1];
                            String mode = modes[0].split(",")[2];
                            if ("0".equals(mode)) {
                                if (!isFirst) {
                                    isFirst = true;
                                    updateCTPView(ctp);
                                }
                                updateLumView(lum);
                            } else {
                                updateModeView(mode);
                            }

                            // A single & part means there is no saved custom mode; a second part
                            // holds its ctp and lum.
                            if (modes.length == 1) {
                                hasSaveMode = false;
                                updateSaveView();
                            } else {

                                hasSaveMode = true;
                                String[] saveModes = modes[1].split(",");
                                mSaveCTP = saveModes[0];
                                mSaveLUM = saveModes[1];
                                updateSaveView();
                            }
                        }
                    }
                }

                break;
            }

            // Timer data: each non-null timer entry is joined with | into the shortcut's timer
            // string. The delay is set from getDelayTime, or to empty when getMiniDelayStr is
            // null. Setting isGetTimeOk ends checkTimerTask's polling.
            case 113: {

                DeviceInfoModel deviceInfoModel = (DeviceInfoModel) msg.obj;
                isGetTimeOk = true;

                if (deviceInfoModel.getTimerList() != null) {

                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < deviceInfoModel.getTimerList().length; i++) {

                        if (deviceInfoModel.getTimerList()[i] != null) {
                            stringBuilder.append(deviceInfoModel.getTimerList()[i]);
                            if (i != deviceInfoModel.getTimerList().length - 1) {
                                stringBuilder.append("|");
                            }
                        }
                    }
                    deviceShortCutVO.setTimer(stringBuilder.toString());
                } else {
                    deviceShortCutVO.setTimer("");
                }

                deviceShortCutVO.setDelay(deviceInfoModel.getMiniDelayStr() == null ? "" : deviceInfoModel.getDelayTime());
                // handleTimerSetting returns true only for a null model; otherwise it stores the
                // filtered timers, starts the delay countdown and starts the 5 s refresh.
                if (handleTimerSetting(deviceInfoModel)) return false;

                break;
            }
        }


        switch (msg.what) {

            // Sent by doReceiveMsg for %retry% messages; shows the reset toast and closes the
            // screen.
            case MSG_DEVICE_RETRY: {

                ToastUtils.showShort(this, getResources().getString(R.string.device_has_been_reset_248));
                finish();
                break;
            }

            case MSG_SET_BULB: {

                String message = (String) msg.obj;
                String tmpA = message.split("%")[3];
                String tmpB = tmpA.split("#")[2];
                String tmpC = tmpA.split("#")[1];

                if ("mode".equals(tmpC) && "6".equals(tmpB)) {
                    updateModeView(tmpB);
                }

                break;
            }

            case MSG_SWITCH_BULB: {

                String str = (String) msg.obj;
                break;
            }

            case MSG_SAVE_BULB_SETTING: {

                String tmpMsg = ((String) msg.obj).split("%")[3];
                parseSaveBulbSettingMsg(tmpMsg);

                if (!hasSaveMode) {
                    String titleStr = getResources().getString(R.string.k2_light_save_success_title);
                    String contentStr = getResources().getString(R.string.k2_light_save_success_content);
                    AlertUtil.nomalAlert(titleStr, contentStr, this);
                    hasSaveMode = true;
                    updateSaveView();
                } else {
                    ToastUtils.showShort(this, getResources().getString(R.string.k2_light_save_success_again));
                }

                break;
            }

            // Unlike the code 111 path, every reply here moves the picker when the mode is 0. A
            // second & part refreshes the saved ctp and lum.
            case MinaService.MSG_CHECK_LIGHT_STATUS: {

                // ctp/lum  /save
                String s = (String) msg.obj;
                String ss = s.split("%")[3];
                String[] modes = ss.split("&");
                String[] currentModes = modes[0].split(",");
                if ("0".equals(currentModes[2])) {
                    updateCTPView(currentModes[0]); //ctp
                    updateLumView(currentModes[1]); //lum
                } else {
                    updateModeView(currentModes[2]);//mode
                }

                 if (modes.length == 1) {
                    hasSaveMode = false;
                    updateSaveView();
                } else {

                    hasSaveMode = true;
                    String[] saveModes = modes[1].split(",");
                    mSaveCTP = saveModes[0];
                    mSaveLUM = saveModes[1];
                    updateSaveView();
                }

                break;
            }

            // Dropped while isChecking is false, which covers manual switching and the 3 s after a
            // delay ends. Otherwise mDeviceStatus takes the fourth %-field; no view is updated
            // here.
            case MinaService.MSG_CHECK_DEVICE_STATUS: {

                if (!isChecking) return true;

                String switchMsg = (String) msg.obj;
                if (switchMsg == null) return false;
                String str = switchMsg.split("%")[3];
                mDeviceStatus = str;
                break;
            }

            // Posted every 5 s by mTimer through infoThread. It shows the timer that
            // TimerAndDelayUtil picks as current, plus delayText from DelayCount.onTick. A null,
            // empty or allen_close delay clears the delay label.
            case MSG_UPDATE_TIMER_SETTING: {

                if (!isGetTimeOk) break;

                String timer = TimerAndDelayUtil.INSTANCE.getCurrentExecuteTimer(this, deviceShortCutVO.getTimer());
                k2_light_timer_text.setText(timer);

                if (delay == null || ("").equals(delay)||delay.equals("allen_close")) {
                    k2_light_delay_text.setText("");
                } else {
                    k2_light_delay_text.setText(delayText);
                }
                break;
            }

            // Replies without check# are consumed and change nothing. Otherwise timer and delay
            // are copied into deviceShortCutVO, and the reply is parsed into a DeviceInfoModel
            // using the share or device model.
            case MinaService.MSG_CHECK_TIMER: {

                String tmpA = ((String) msg.obj);
                if (!tmpA.contains("check#")) {
                    return true;
                }
                String minaTimer = TimerAndDelayUtil.INSTANCE.getTimerFromMinaRes(tmpA);
                deviceShortCutVO.setTimer(minaTimer);
                String minaDelay = TimerAndDelayUtil.INSTANCE.getDelayFromMinaRes(tmpA);
                deviceShortCutVO.setDelay(minaDelay);
                isGetTimeOk = true;

                DeviceInfoModel infoModel;
                if (mIsShare) {
                    infoModel = Smart2GetInfoUtil.getMiniSmart2Info(tmpA, isDirect, mShareModel);
                } else {
                    infoModel = Smart2GetInfoUtil.getMiniSmart2Info(tmpA, isDirect, mDeviceModel);
                }

                if (handleTimerSetting(infoModel)) return true;
                break;
            }
        }

        return false;
    }

    /**
     * Takes the third and fourth #-separated fields as the saved ctp and lum; for a#b#3000#50
     * these are 3000 and 50.
     */
    private void parseSaveBulbSettingMsg(String tmpMsg) {

        String[] saveMsg = tmpMsg.split("#");
        mSaveCTP = saveMsg[2];
        mSaveLUM = saveMsg[3];
    }

    /**
     * setBounds is required because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
     * uses the bounds already set on the drawable.
     */
    private void updateSaveView() {

        if (hasSaveMode) {
            Drawable img = getResources().getDrawable(R.drawable.selector_k2_light_custom);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            k2_light_custom.setCompoundDrawables(null, img, null, null);
        } else {
            Drawable img = getResources().getDrawable(R.drawable.selector_k2_light_custom_default);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            k2_light_custom.setCompoundDrawables(null, img, null, null);
        }
    }

    /**
     * Recomputes the path for every command, so a Wi-Fi change applies to the next send. Remote
     * sends command and msg through mOpenfireService; local sends commandCode and msg through
     * mLanService. Without the matching service the command is not sent.
     */
    private void sendControlCmd(int command, int commandCode, String msg) {

        if (mIsShare) {
            isRemote = bssid == null || !bssid.equals(wiFiUtil.getBSSID()) || mShareModel.getIp().isEmpty();
        } else {
            isRemote = bssid == null || !bssid.equals(wiFiUtil.getBSSID()) || mDeviceModel.getIp().isEmpty();
        }

        if (isRemote) {
            if (mOpenfireService != null) {
                mOpenfireService.requestOpenfire(command, msg);
            }
        } else {
            if (mLanService != null) {
                mLanService.requestLan(commandCode, msg);
            }
        }
    }

    /**
     * Returns true only when deviceInfo is null. Offline, it also records the firmware versions
     * from the reply. Timer entries containing any of the listed #…# markers are removed, and the
     * rest are stored in DeviceDetailActivity's static timeList and timeLength.
     */
    private boolean handleTimerSetting(DeviceInfoModel deviceInfo) {
        if (deviceInfo == null) {
            return true;
        }

        if (!NetUtil.isNetConnect(this)) {
            this.isGetVersionOk = true;
            DeviceVersionInfo.getInstance().setSoftVersion(deviceInfo.getSoftV());
            DeviceVersionInfo.getInstance().setHardVersion(deviceInfo.getHardV());
        }

        DeviceDetailActivity.timeLength = deviceInfo.getTimerListLength();
        DeviceDetailActivity.timeList = deviceInfo.getTimerList();

        List<String> timerList = new ArrayList<String>();
        for (int i = 0; DeviceDetailActivity.timeList != null && i < DeviceDetailActivity.timeList.length; i++) {
            if (DeviceDetailActivity.timeList[i] != null)
                if (!DeviceDetailActivity.timeList[i].contains("#1024#") && !DeviceDetailActivity.timeList[i].contains("#1025#") && !DeviceDetailActivity.timeList[i].contains("#1125#") && !DeviceDetailActivity.timeList[i].contains("#1225#") && !DeviceDetailActivity.timeList[i].contains("#1029#") && !DeviceDetailActivity.timeList[i].contains("#1129#") && !DeviceDetailActivity.timeList[i].contains("#2000#")) {
                    timerList.add(DeviceDetailActivity.timeList[i]);
                }
        }
        DeviceDetailActivity.timeList = timerList.toArray(new String[timerList.size()]);

        DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.length;

        // The delay has the form time----state: <time>----y splits into delayTime and delayState
        // y. DelayCount ends a y delay by showing open, and any other state by showing close.
        delay = deviceInfo.getDelayTime();

        if (delay != null && !("").equals(delay) && !delay.equals("allen_close")) {
            delayTime = delay.split("----")[0];
            delayState = delay.split("----")[1];
        }

        // With no delay, the label clears and any running countdown is cancelled; otherwise
        // showTitle starts a countdown. The 5 s refresh restarts in both cases.
        if (delay == null || ("").equals(delay)||delay.equals("allen_close")) {
            k2_light_delay_text.setText("");
            if (dc != null) {
                dc.cancel();
            }
        } else {
            showTitle(delayTime, delayState);
        }
        doTimerAndDelayAnimations();
        return false;
    }


    /**
     * delayText is set each second by DelayCount.onTick and cleared by onFinish; delay is the raw
     * delay string that MSG_UPDATE_TIMER_SETTING checks before showing delayText.
     */
    private DelayCount dc;
    private String delayText;
    private String delayState;
    private String delayTime;

    private String delay;

    /**
     * The refresh Timer and its task are replaced by doTimerAndDelayAnimations and cancelled in
     * onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Only one refresh loop exists at a time, because the old Timer and task are cancelled before
     * a new pair is scheduled.
     */
    private void doTimerAndDelayAnimations() {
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
            mTimer.schedule(mTimerTask, 0, 5000);//0毫秒后开始，5秒执行一次
        }
    }


    /**
     * Runs on the Timer's background thread, so it only posts MSG_UPDATE_TIMER_SETTING; the views
     * are then updated in handleMessage on the main thread.
     */
    private void infoThread() {
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_TIMER_SETTING;
        mHandler.sendMessage(msg);
    }

    /**
     * delayTime is parsed as yyyy-MM-dd-HH:mm:ss. A time now or later starts a countdown of the
     * remaining millis with 1 s ticks, replacing any previous one. An empty delayTime gives a
     * countdown of 0 ms. A past time or an unparsable string starts nothing.
     */
    private void showTitle(String delayTime, String delayState) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

        Date date = new Date(System.currentTimeMillis());

        try {

            long curTime = date.getTime();
            long delayT = date.getTime();

            if (!delayTime.equals("")) {
                date = df.parse(delayTime);
                delayT = date.getTime();
            }


            if (curTime < delayT || curTime == delayT) {

                long time = delayT - curTime;
                if (dc != null) {
                    dc.cancel();
                    dc = null;
                }
                dc = new DelayCount(time, 1000, delayState);
                dc.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setOffViewTitle(String title) {
        k2_light_close_title.setText(title);
    }

    @Override
    protected void initMenu(IMenu menu) {

    }

    /**
     * Bound to the small icon's long press; returning false leaves the press unconsumed.
     */
    public boolean setDemoMode() {
        return false;
    }

    /**
     * Countdown for the running delay; delayState y or n decides the tick wording and the final
     * switch state.
     */
    private class DelayCount extends CountDownTimerUtil {

        private String delayState;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {#start()} until the countdown is done and {#onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {#onTick(long)} callbacks.
         */
        public DelayCount(long millisInFuture, long countDownInterval, String delyaState) {
            super(millisInFuture, countDownInterval);
            this.delayState = delyaState;
        }

        /**
         * When the delay elapses, it clears the delay data, stops the status poll and drops status
         * replies for 3 s. It then shows the switch state from delayState and refetches timer
         * data, since the finished delay is no longer pending.
         */
        @Override
        public void onFinish() {

            delay = null;
            delayText = null;

            isChecking = false;
            stopCheckStatus();
            if (timerHandler != null) {
                timerHandler.postDelayed(() -> isChecking = true, 3000);
            }

            if ("y".equals(delayState)) {
                updateBulbStatus("open");
            } else {
                updateBulbStatus("close");
            }

            isGetTimeOk = false;
            checkBulbTimer();
        }

        /**
         * Only builds delayText; the label reads it on the 5 s MSG_UPDATE_TIMER_SETTING refresh,
         * so the shown countdown can lag by up to 5 s.
         */
        @Override
        public void onTick(long millisUntilFinished) {

            String result = getResources().getString(R.string.device_open);


            if ("n".equals(delayState)) {
                result = getResources().getString(R.string.device_close);
            }

            String time = TimeUtil.INSTANCE.getHourOrMinuteOrSecondByTimeLong(K2LightMainActivity.this, millisUntilFinished / 1000);

            delayText = time + " " + getResources().getString(R.string.scene_action_delay_later) + " " + result;
        }
    }

}
