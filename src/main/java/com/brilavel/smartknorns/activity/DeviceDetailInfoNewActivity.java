/*
 * Shows a smart device's detail screen: hardware and firmware versions, MAC, title and picture,
 * plus an indicator-light switch and a daylight-saving switch for some device types. onCreate
 * inflates and binds the views, then initData reads the share flag and id from the intent.
 * initData also builds OpenfireService and MinaService around either a Share record or a
 * DeviceModel looked up by the MAC held in DeviceVersionInfo. onResume then calls initView, which
 * depends on those fields. Service and LanService replies and forwarded XMPP events reach
 * handleMessage through the one Handler, which dismisses the shared loadingDialog and sets the
 * switches from the parsed strings.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.LanService;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DeviceDetailInfoNewActivity extends RootActivity implements Handler.Callback {
    /**
     * The what code for indicator-status messages posted by XmppConnectionEvent. It must differ
     * from MSG_CHECK_SUMMER_TIME_SET because handleMessage switches on msg.what.
     */
    private static final int MSG_CHECK_INDICATOR_STATUS = 2333;
    /**
     * Firmware floor checked only for device type 3 in needOperateSummerTime, through
     * DataUtil.compareVersion with 3 as its last argument.
     */
    private static final String MIN_FIRMWARE_VERSION_FOR_SUMMER_TIME= "us1.1.0";
    /**
     * The what code for the daylight-saving value that handleMessage pulls out of a reply and
     * re-posts to itself.
     */
    private static final int MSG_CHECK_SUMMER_TIME_SET = 5238;
    /**
     * Shown only for type 13 when the subtype does not end in _ir; initView then fills the text
     * with the last subtype segment plus MHz.
     */
    @InjectView(R.id.layout_radio_frequency)
    RelativeLayout layout_radio_frequency;
    @InjectView(R.id.text_radio_frequency)
    TextView text_radio_frequency;
    @InjectView(R.id.device_title)
    TextView device_title;
    @InjectView(R.id.text_hardware_version)
    TextView text_hardware_version;
    @InjectView(R.id.text_firmware_version)
    TextView text_firmware_version;
    @InjectView(R.id.text_mac_address)
    TextView text_mac_address;

    /**
     * initView disables this button and labels it as the latest version when neither update flag
     * is set.
     */
    @InjectView(R.id.btn_firmware_update)
    Button btn_firmware_update;

    /**
     * Opens UpdateFirmwareDetailActivity only when DeviceVersionInfo reports a new Wi-Fi or ZigBee
     * version, forwarding mIsShare and mShareId as the isShare and shareId extras. Otherwise it
     * only shows a toast.
     */
    @OnClick(R.id.btn_firmware_update)
    public void updateFirmware() {
        if(DeviceVersionInfo.getInstance().isHasNewWifiVersion()||DeviceVersionInfo.getInstance().isHasNewZigBeeVersion()){
            Intent intent = new Intent(DeviceDetailInfoNewActivity.this,UpdateFirmwareDetailActivity.class);
            intent.putExtra("isShare",mIsShare);
            intent.putExtra("shareId",mShareId);
            startActivity(intent);
        }
        else{
            ToastUtils.showToast(DeviceDetailInfoNewActivity.this, getResources().getString(R.string.update_nonew_version));
        }

    }
    /**
     * Hidden unless needOperateSummerTime holds; initDSTSettingView toggles it together with the
     * ddinfo_daylighttime_line divider.
     */
    @InjectView(R.id.layout_daylight_time)
    RelativeLayout layout_daylight_time;

    @InjectView(R.id.switch_btn_daylight_time)
    SwitchButton switch_btn_daylight_time;

    /**
     * Reused as the indicator-light row: showIndicatorSwitchView makes it visible and sets its
     * title and tips text.
     */
    @InjectView(R.id.layout_expansion_setting_1)
    RelativeLayout layout_expansion_setting_1;

    @InjectView(R.id.expansion_setting_1_text)
    TextView expansion_setting_1_text;

    @InjectView(R.id.expansion_setting_1_text_tips)
    TextView expansion_setting_1_text_tips;

    @InjectView(R.id.switch_btn_expansion_setting_1)
    SwitchButton switch_btn_expansion_setting_1;

    private OpenfireService openfireService;
    /**
     * Set only in non-share mode, and only when DeviceDao finds a row for the MAC. initView and
     * needOperateSummerTime branch on whether it is null.
     */
    private DeviceModel mDeviceModel;
    /**
     * Set only in share mode, loaded from the Room share table by mShareId.
     */
    private Share mShareModel;
    private String mDeviceMac;
    /**
     * Shared by every loading dialog on the screen. Each new request overwrites it, and
     * handleMessage and onDestroy dismiss whatever it holds at that moment.
     */
    private SuperProgressDialog loadingDialog;
    /**
     * Built with this activity as its Callback, so every message sent to it, including the ones
     * handleMessage re-posts, comes back to handleMessage.
     */
    private Handler handler;
    private MinaService minaService;
    /**
     * Read from the intent extras in initData, with false and 0 as defaults.
     */
    private boolean mIsShare=false;
    private int mShareId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_info_new);
        // Must run after setContentView so the ids exist, and before initData and initView use the
        // fields.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // initData may call finish() when no MAC is known. Calling finish() inside onCreate makes
        // the framework skip onStart and onResume, so initView never runs without services.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The texts, update button and switches are rebuilt when returning
        // from the update screen, and the indicator and daylight-saving queries are sent again for
        // the types that use them.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so no dialog window outlives the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {

        // In share mode the whole firmware update block is hidden.
        if(mIsShare){
            findViewById(R.id.updateFirmwareRootView).setVisibility(View.GONE);
        }
        // Owned-device branch. The else-if below does the same for a share, using the Share
        // record's name and device type. If neither applies, nothing is filled in.
        if(mDeviceModel != null) {
            text_hardware_version.setText(DeviceVersionInfo.getInstance().getHardVersion());
            text_firmware_version.setText(DeviceVersionInfo.getInstance().getSoftVersion());
            text_mac_address.setText(mDeviceMac);

            // A shortcut title for this MAC, when one exists, takes precedence over the device's
            // own name.
            ShortcutModel shortcutModel = ShortcutDao.getShortcutByMac(this, mDeviceModel.getMac());
            device_title.setText(shortcutModel == null ? mDeviceModel.getName() : shortcutModel.getTitle());

            // The red background marks a pending update alert; the block below overwrites it when
            // there is no new version.
            if (DeviceVersionInfo.getInstance().isAlertUpdateFlag())
                btn_firmware_update.setBackgroundResource(R.drawable.bg_firmware_update_red);
            else
                btn_firmware_update.setBackgroundResource(R.drawable.bg_firmware_update);
            if (!DeviceVersionInfo.getInstance().isHasNewWifiVersion()&&!DeviceVersionInfo.getInstance().isHasNewZigBeeVersion())//最新版本
            {
                btn_firmware_update.setText(R.string.the_latest_version_474);
                btn_firmware_update.setTextColor(getResources().getColor(R.color.text_gray3));
                btn_firmware_update.setEnabled(false);
                btn_firmware_update.setBackgroundResource(R.drawable.shape_device_detail_firmware_upgrade_button);
            }
            // Fallback picture for any type not listed in the switch.
            Drawable drawable = getResources().getDrawable(R.drawable.img_device_info_19);
            // Types 3, 4, 12, 14, 17 and 18 also get the indicator switch, and type 13 gets the
            // radio frequency row. The other listed types only change the picture.
            switch (mDeviceModel.getVersion()) {
                case 3:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_3);
                    showIndicatorSwitchView();
                    break;
                case 4:
                    drawable = getResources().getDrawable(R.mipmap.img_minipro_l);
                    showIndicatorSwitchView();
                    break;
                case 12:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_12);
                    showIndicatorSwitchView();
                    break;
                case 13:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_13);
                    String subtype = DeviceVersionInfo.getInstance().getSubtype();
                    // The suffix is compared in lower case, so _IR also counts. Example: subtype
                    // x_868 splits into x and 868, so the row reads 868MHz; a subtype with no
                    // underscore uses the whole string.
                    if (!subtype.toLowerCase().endsWith("_ir")) {
                        String[] subtypes = subtype.split("_");
                        layout_radio_frequency.setVisibility(View.VISIBLE);
                        text_radio_frequency.setText(subtypes[subtypes.length - 1] + "MHz");
                    }
                    break;
                case 14:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_14);
                    showIndicatorSwitchView();
                    break;
                case 17:
                    drawable = getResources().getDrawable(R.mipmap.img_plug_korea_l);
                    showIndicatorSwitchView();
                    break;
                case 18:
                    drawable = getResources().getDrawable(R.mipmap.img_minik_l);
                    showIndicatorSwitchView();
                    break;
                case 20:
                    drawable = getResources().getDrawable(R.mipmap.img_kit_prime_l);
                    break;
                case 60:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_60);
                    break;
                case 63:
                    drawable = getResources().getDrawable(R.mipmap.img_device_info_63);
                    break;
                case 65:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_65);
                    break;
                case 66:
                    drawable = getResources().getDrawable(R.mipmap.img_device_info_66);
                    break;
            }
            // setCompoundDrawables draws nothing without bounds, so they are first set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            device_title.setCompoundDrawables(null, drawable, null, null);
            // Runs after the type switch and reads mDeviceModel itself to decide whether to show
            // the row.
            initDSTSettingView();

        }else  if(mIsShare) {
            text_hardware_version.setText(DeviceVersionInfo.getInstance().getHardVersion());
            text_firmware_version.setText(DeviceVersionInfo.getInstance().getSoftVersion());
            text_mac_address.setText(mDeviceMac);

            device_title.setText(mShareModel.getShareName());

           if (DeviceVersionInfo.getInstance().isAlertUpdateFlag())
                btn_firmware_update.setBackgroundResource(R.drawable.bg_firmware_update_red);
            else
                btn_firmware_update.setBackgroundResource(R.drawable.bg_firmware_update);
           if (!DeviceVersionInfo.getInstance().isHasNewWifiVersion()&&!DeviceVersionInfo.getInstance().isHasNewZigBeeVersion())//最新版本
            {
                btn_firmware_update.setText(R.string.the_latest_version_474);
                btn_firmware_update.setTextColor(getResources().getColor(R.color.text_gray3));
                btn_firmware_update.setEnabled(false);
                btn_firmware_update.setBackgroundResource(R.drawable.shape_device_detail_firmware_upgrade_button);
            }
            Drawable drawable = getResources().getDrawable(R.drawable.img_device_info_19);
            // Keyed on the Share record's device type, with the same cases and the same outcomes
            // as the owned-device branch above.
            switch (mShareModel.getDeviceType()) {
                case 3:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_3);
                    showIndicatorSwitchView();
                    break;
                case 4:
                    drawable = getResources().getDrawable(R.mipmap.img_minipro_l);
                    showIndicatorSwitchView();
                    break;
                case 12:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_12);
                    showIndicatorSwitchView();
                    break;
                case 13:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_13);
                    String subtype = DeviceVersionInfo.getInstance().getSubtype();
                    if (!subtype.toLowerCase().endsWith("_ir")) {
                        String[] subtypes = subtype.split("_");
                        layout_radio_frequency.setVisibility(View.VISIBLE);
                        text_radio_frequency.setText(subtypes[subtypes.length - 1] + "MHz");
                    }
                   break;
                case 14:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_14);
                    showIndicatorSwitchView();
                    break;
                case 17:
                    drawable = getResources().getDrawable(R.mipmap.img_plug_korea_l);
                    showIndicatorSwitchView();
                    break;
                case 18:
                    drawable = getResources().getDrawable(R.mipmap.img_minik_l);
                    showIndicatorSwitchView();
                    break;
                case 20:
                    drawable = getResources().getDrawable(R.mipmap.img_kit_prime_l);
                    break;
                case 60:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_60);
                    break;
                case 63:
                    drawable = getResources().getDrawable(R.mipmap.img_device_info_63);
                    break;
                case 65:
                    drawable = getResources().getDrawable(R.drawable.img_device_info_65);
                    break;
                case 66:
                    drawable = getResources().getDrawable(R.mipmap.img_device_info_66);
                    break;
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            device_title.setCompoundDrawables(null, drawable, null, null);
            // needOperateSummerTime returns false whenever mDeviceModel is null, so in this branch
            // the daylight-saving row is always hidden.
            initDSTSettingView();
        }
    }

    private void initData() {
        // Read first because every later setup step branches on the share flag.
        mIsShare = getIntent().getBooleanExtra("isShare", false);
        mShareId = getIntent().getIntExtra("shareId", 0);
        // Created on the thread running onCreate, so handleMessage runs on that thread's looper
        // and may touch views.
        handler = new Handler(DeviceDetailInfoNewActivity.this);

        // The MAC comes from the DeviceVersionInfo singleton, not from the intent; when it is null
        // the screen closes at once.
        mDeviceMac = DeviceVersionInfo.getInstance().getMac();
        if (mDeviceMac != null) {
            if (mIsShare) {
                // Both services get the same handler, so their replies reach handleMessage.
                mShareModel = RoomDatabaseOperation.INSTANCE.getInstance(DeviceDetailInfoNewActivity.this).shareDao().getById(mShareId);
                openfireService = new OpenfireService(DeviceDetailInfoNewActivity.this, phoneMac, mShareModel, handler);
                minaService = new MinaService(DeviceDetailInfoNewActivity.this, handler, mShareModel);
            } else {
                // May return null when the MAC has no device row, in which case initView fills
                // nothing in.
                mDeviceModel = DeviceDao.getDeviceByMac(DeviceDetailInfoNewActivity.this, mDeviceMac);
                openfireService = new OpenfireService(DeviceDetailInfoNewActivity.this, phoneMac, mDeviceModel, handler);
                minaService = new MinaService(DeviceDetailInfoNewActivity.this, handler, mDeviceModel);
            }
        } else {
            finish();
        }
    }

    private void initTopBar() {
        // The header back button simply closes this screen.
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceDetailInfoNewActivity.this.finish();
            }
        });
        // INVISIBLE rather than GONE keeps the button's space in the header layout.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(R.string.ddinfo_name_title);
    }

    private void initDSTSettingView() {
        if (needOperateSummerTime()) {
            // This first dialog covers the query sent by checkDaylightTime. handleMessage
            // dismisses it when any reply arrives, and its own timeout only closes it.
            loadingDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailInfoNewActivity.this, "", getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {
                public void onTimeOut(SuperProgressDialog dialog) {
                    dialog.dismiss();
                }
            });
            //查询夏令时设置
            checkDaylightTime();
            layout_daylight_time.setVisibility(View.VISIBLE);
            findViewById(R.id.ddinfo_daylighttime_line).setVisibility(View.VISIBLE);
            switch_btn_daylight_time.setClickable(false);
            // A toggle shows its own dialog, whose timeout puts the switch back to its previous
            // state and shows a timeout toast. It then sends the new state through
            // syncDaylightTime.
            switch_btn_daylight_time.setOnChangedListener(new SwitchButton.OnChangedListener() {
                @Override
                public void OnChanged(final SwitchButton button, final boolean checkState) {
                    loadingDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailInfoNewActivity.this, "", getResources().getString(R.string.common_loading), 6000, new SuperProgressDialog.OnTimeOutListener() {
                        public void onTimeOut(SuperProgressDialog dialog) {
                            dialog.dismiss();
                            button.setChecked(!checkState);
                            Toast.makeText(DeviceDetailInfoNewActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                        }
                    });
                    syncDaylightTime(checkState);
                }
            });
        } else {
            // Also reached in share mode and for every device type other than 3, 4, 12, 14 and 18.
            layout_daylight_time.setVisibility(View.GONE);
            findViewById(R.id.ddinfo_daylighttime_line).setVisibility(View.GONE);
        }
    }

    /**
     * Makes the indicator row visible, wires its toggle to send open or close over Openfire, and
     * queries the current state over Mina. handleMessage later sets the switch from a
     * MSG_CHECK_INDICATOR_STATUS message.
     */
    private void showIndicatorSwitchView() {
        layout_expansion_setting_1.setVisibility(View.VISIBLE);
        expansion_setting_1_text.setText(R.string.indicator_setting_281);
        expansion_setting_1_text_tips.setText(R.string.indicator_light_explain);

        switch_btn_expansion_setting_1.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(final SwitchButton button, final boolean checkState) {
                // On timeout the switch is set to !checkState, undoing the user's change, and a
                // timeout toast is shown.
                loadingDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailInfoNewActivity.this, "", getResources().getString(R.string.common_loading), 6000, new SuperProgressDialog.OnTimeOutListener() {
                    public void onTimeOut(SuperProgressDialog dialog) {
                        dialog.dismiss();
                        button.setChecked(!checkState);
                        Toast.makeText(DeviceDetailInfoNewActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                    }
                });
                // The command is sent over Openfire as OpenfireService.CMD_SWITCH_DEVICE_INDICATOR
                // with "open" or "close". The confirmation arrives through XmppConnectionEvent as
                // an ack that becomes MSG_CHECK_INDICATOR_STATUS.
                openfireService.requestOpenfire(OpenfireService.CMD_SWITCH_DEVICE_INDICATOR, checkState ? "open" : "close");
            }
        });

        // Shown as on until the device's state arrives.
        // requestMina(MinaService.CMD_CHECK_SWITCH_BLUE) asks for the current indicator status.
        switch_btn_expansion_setting_1.setChecked(true);
        minaService.requestMina(MinaService.CMD_CHECK_SWITCH_BLUE);
    }

    /**
     * Picks the model by the share flag and sends request 24 with an empty payload; the reply
     * returns to handleMessage through handler.
     */
    private void checkDaylightTime() {
        if (mIsShare) {
            new LanService(DeviceDetailInfoNewActivity.this, handler, mShareModel).requestLan(24, "");
        } else {
            new LanService(DeviceDetailInfoNewActivity.this, handler, mDeviceModel).requestLan(24, "");
        }
    }

    private void syncDaylightTime(boolean checkState) {
        // The payload is built from the phone's time zone id and the requested state as 1 or 0;
        // turning the switch on gives ds 1.
        String timezone = TimerUtil.getTimeZoneId();
        int ds = (checkState == true ? 1 : 0);
        try {
            String xml = TimerUtil.getDaylightTimeCode(DeviceDetailInfoNewActivity.this, timezone, ds);
            // Sent with code 23 on the same handler as the other requests, always using
            // mDeviceModel.
            new LanService(DeviceDetailInfoNewActivity.this, handler, mDeviceModel).requestLan(23, xml);
        } catch (XmlPullParserException e) {
            // On a parse or IO error nothing is sent, so the loading dialog closes only on its
            // timeout, which also flips the switch back.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when all three flags hold. The type must be 3, 4, 12, 14 or 18, and type 3 also
     * needs DataUtil.compareVersion to accept its firmware against
     * MIN_FIRMWARE_VERSION_FOR_SUMMER_TIME. TimerUtil.hasDaylightSavingTime() must return true,
     * and NetUtil must report a LAN connection. Example: type 17 leaves every flag false, so the
     * result is false.
     */
    private boolean needOperateSummerTime() {
        boolean result = false;

        if (mDeviceModel == null) {
            return false;
        } else {
            boolean versionLimit = false;
            boolean summerTimeLimit = false;
            boolean lanLimit = false;

            if (mDeviceModel.getVersion() == 3 || mDeviceModel.getVersion() == 14 || mDeviceModel.getVersion() == 18 || mDeviceModel.getVersion() == 4 || mDeviceModel.getVersion() == 12) {
                if(mDeviceModel.getVersion() == 3){
                    if(DataUtil.compareVersion(DeviceVersionInfo.getInstance().getSoftVersion(), MIN_FIRMWARE_VERSION_FOR_SUMMER_TIME, 3)) {//大于等于夏令时功能支持的固件版本
                        versionLimit = true;
                    }
                }
                else{
                    versionLimit=true;
                }
                summerTimeLimit = TimerUtil.hasDaylightSavingTime();
                lanLimit = NetUtil.isLanConnect(DeviceDetailInfoNewActivity.this, mDeviceModel);
            }

            if (summerTimeLimit) {//有夏令时
                if (lanLimit) {//必须有局域网
                    if(versionLimit){
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Any message, whether a reply or a re-posted one, first closes the current loading
        // dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // arg1 111 marks a raw reply string in obj; only replies ending in %tzack are parsed here.
        if (msg.arg1 == 111) {
            String str = "" + msg.obj;
            if (str.endsWith("%tzack")) {
                // Example: x%mac%check%ds#1%tzack splits on % into five parts. Part 3 is ds#1,
                // whose # field 1 is 1, and that value is re-posted as MSG_CHECK_SUMMER_TIME_SET.
                if (str.contains("%check")) {
                    Message msgSummerTime = handler.obtainMessage();
                    msgSummerTime.what = MSG_CHECK_SUMMER_TIME_SET;
                    msgSummerTime.obj = str.split("%")[3].split("#")[1];
                    handler.sendMessage(msgSummerTime);
                } else if(str.contains("%tzonewrong%")){
                    switch_btn_daylight_time.setChecked(!switch_btn_daylight_time.getChecked());
                    Toast.makeText(DeviceDetailInfoNewActivity.this, getResources().getText(R.string.timeout), Toast.LENGTH_SHORT).show();
                }else if(str.split("%").length>3&&str.split("%")[3].split("#").length>3){
                    // obtainMessage leaves arg1 at 0, so the re-posted message skips this parsing
                    // block and only reaches the switch below.
                    Message msgSummerTime = handler.obtainMessage();
                    msgSummerTime.what = MSG_CHECK_SUMMER_TIME_SET;
                    msgSummerTime.obj = str.split("%")[3].split("#")[3];
                    handler.sendMessage(msgSummerTime);
                }
            }
        }
        switch (msg.what) {
            // Example: x%AA%y%open%blueack with mDeviceMac AA turns the switch on. Any other
            // fourth part turns it off, and a different MAC or fewer than four parts leaves it
            // unchanged.
            case MSG_CHECK_INDICATOR_STATUS:
                String str = (String) msg.obj;
                String[] command = str.split("%");
                if (command.length > 3 && command[1].equals(mDeviceMac)) {
                    if ("open".equals(command[3])) {
                        switch_btn_expansion_setting_1.setChecked(true);
                    } else {
                        switch_btn_expansion_setting_1.setChecked(false);
                    }
                }
                break;

            case MSG_CHECK_SUMMER_TIME_SET:
                // Only the exact string 1 turns daylight saving on; anything else, including a
                // null obj that becomes "null", turns it off.
                String ds = "" + msg.obj;
                if(ds.equals("1")){
                    switch_btn_daylight_time.setChecked(true);
                }else{
                    switch_btn_daylight_time.setChecked(false);
                }
                break;

        }
        // Returning false lets the Handler's own handleMessage run as well, and the plain Handler
        // built in initData leaves that method empty.
        return false;
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        String str = event.msg;
        if (str.endsWith("uack")||str.endsWith("blueack")) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_CHECK_INDICATOR_STATUS;
            msg.obj = str;
            handler.sendMessage(msg);
        }
    }

    /**
     * Empty because this screen sets up its header through initCommonHeader and initTopBar
     * instead.
     */
    @Override
    public void initHongMiHeader() {
    }

    /**
     * Intents passed to this hook are ignored on this screen.
     */
    @Override
    public void doReceive(Intent intent) {

    }
}
