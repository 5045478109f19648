/*
 * Lets the user pick a kind of remote control to add under a hub device, from two four-column
 * grids (radio-frequency and infrared). Each pick either opens a setup screen or saves a new
 * remote and then opens its control screen. onCreate reads the device id and subtype from the
 * intent, loads the shortcut and database model, and builds the icon tables before the grids.
 * Air-conditioner learning runs on two background threads that share the volatile isWait flag and
 * a lock with two conditions: one sends operate and check messages over XMPP and waits, doReceive
 * parses the replies and signals it, and the other animates waiting text.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.AirControlActivity;
import com.brilavel.smartknorns.activity.MasterControlActivity;
import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.activity.hubrc.adapter.GridViewAdapter;
import com.brilavel.smartknorns.activity.hubrc.model.DeviceSupport;
import com.brilavel.smartknorns.activity.hubrc.model.RemoteControlFactory;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Serves as the callback of its own mHandler, so messages posted by the learning and reply code
 * are handled in handleMessage on the main thread.
 */
public class AddDeviceActivity extends RootActivity implements Handler.Callback {

    /**
     * Message codes for mHandler; doReceive also sends 10, which has no constant, to dismiss the
     * learning popup.
     */
    private static final int MSG_SHOW_BRAND_DIALOG = 100;
    private static final int MSG_LEARN_FAIL = 2;
    private static final int MSG_NOT_MATCH = 3;
    private static final int MSG_NO_SERVER = 404;
    RecyclerView rf_grid;
    RecyclerView ir_grid;
    View contentView;
    TextView rf_device;
    TextView ir_device;
    SuperProgressDialog superProgressDialog;
    /**
     * Created in onCreate with this activity as the callback, so it is bound to the main thread's
     * looper.
     */
    private Handler mHandler;
    private PopupWindow mLearnDevicePopWindow;
    private int[] rfIcon;
    private int[] irIcon;
    private String[] rfNames;
    private String[] irNames;
    private View irPopView;
    /**
     * Written on the main thread and read in the loops of SendMessageThread and WaitTextThread,
     * hence volatile. It is true only while an air-conditioner learning round runs, and clearing
     * it stops both the resending and the waiting text.
     */
    private volatile boolean isWait = false;
    /**
     * Set when a code-choice dialog is prepared; cleared by confirm, by cancel, or when the dialog
     * is cancelled.
     */
    private boolean isDialogShowing = false;
    /**
     * Guards both conditions: operateCondition is signalled when the device answers an operate
     * message, and checkCondition when it answers a check with a match. startLearn and checkLearn
     * await them.
     */
    private Lock lock;
    private Condition operateCondition;
    private Condition checkCondition;
    /**
     * Set to "3031#learnyun" when learning starts, before SendMessageThread starts, because
     * doReceive matches operate replies against it.
     */
    private String learningType;
    /**
     * Kept as a field so doReceive can build the dialog and handleMessage can later create and
     * show it through MSG_SHOW_BRAND_DIALOG.
     */
    private AlertDialog.Builder builder;
    private DeviceShortCutVO shortcutVO;
    private String mDeviceMac;
    private DeviceModel mDeviceModel;
    private String mDeviceSubtype;
    /**
     * Phone MAC in lower case with hyphens; it fills the second field of each message body built
     * in quit, startLearn and checkLearn.
     */
    private String mPhoneMac;
    /**
     * Set in onResume. Decides whether the TV, DVD and light entries save a new remote directly
     * (false) or go to BrandSearchActivity (true).
     */
    private boolean isSupportCloud;

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with arg1 111 carry a reply string in obj and are parsed like an XMPP event;
        // the switch below still runs on msg.what afterwards.
        if (msg.arg1 == 111) {
            doReceive(msg.obj.toString());
        }

        switch (msg.what) {
            case MSG_LEARN_FAIL:
                AlertUtil.getItAlert(this,
                        getResources().getString(R.string.rc_plug_learn_fail_ir));
                break;
            case MSG_NOT_MATCH:
                AlertUtil.getItAlert(this, getResources().getString(R.string.unrecognized_remote_control_1314));
                break;
            case MSG_NO_SERVER:
                AlertUtil.getItAlert(this, getResources().getString(R.string.unable_connect_server_30));
                break;
            // Sent by doReceive once a match reply arrives, so the learning popup closes on the
            // main thread.
            case 10:
                if (mLearnDevicePopWindow != null && mLearnDevicePopWindow.isShowing()) {
                    mLearnDevicePopWindow.dismiss();
                }
                break;
            // doReceive fills builder just before it posts this message.
            case MSG_SHOW_BRAND_DIALOG:
                builder.create().show();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }


    @Override
    public void initHongMiHeader() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        BaseApplication.getInstance().addActivity(this);
        ButterKnife.inject(this);
        // Must exist before initData and initView, since replies and learning threads post to it.
        mHandler = new Handler(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        // initData finishes the activity when no shortcut matches the device id. Returning here
        // keeps initView from using that missing shortcut.
        if (isFinishing()) {
            return;
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Version 4 devices take the cloud path only when DeviceVersionInfo reports old mini
        // firmware; every other version takes it. The value is recomputed on each resume.
        if (mDeviceModel.getVersion() == 4) {
            isSupportCloud = DeviceVersionInfo.getInstance().isOldMiniFirmware();
        } else {
            isSupportCloud = true;
        }
        // Closes any loading dialog still open from a save that started before another screen was
        // opened.
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also closes the loading dialog when the screen is left while a save is still pending.
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
    }

    @Override
    public void doReceive(Intent intent) {
    }

    private void initData() {
        mPhoneMac = NetUtil.getMacAddress(this);
        // Example: "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff" after this line and the next.
        mPhoneMac = mPhoneMac.replaceAll(":", "-");
        mPhoneMac = mPhoneMac.toLowerCase();
        // Created before any learning thread can start, since startLearn, checkLearn and doReceive
        // all lock it.
        lock = new ReentrantLock();
        operateCondition = lock.newCondition();
        checkCondition = lock.newCondition();

        mDeviceMac = getIntent().getStringExtra("deviceId");
        mDeviceSubtype = getIntent().getStringExtra("subtype");
        // The shortcut supplies the learn-tool texts for the popup; without it the screen cannot
        // be built, so it closes.
        shortcutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(mDeviceMac, false);
        if (shortcutVO == null) {
            finish();
            return;
        }
        mDeviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac);

        //rf的icon名字对应
        rfNames = getResources().getStringArray(R.array.remote_control_rf);
        // Parallel to rfNames, so one index names one grid cell. A name that matches no branch
        // below keeps the array default 0 as its icon.
        rfIcon = new int[rfNames.length];
        for (int i = 0; i < rfNames.length; i++) {
            if (rfNames[i].equals(getResources().getString(R.string.rc_plug_rf_curtain))) {
                rfIcon[i] = R.mipmap.ic_rc_rf_curtain;
            } else if (rfNames[i].equals(getResources().getString(R.string.rc_plug_rf_garage))) {
                rfIcon[i] = R.mipmap.ic_rc_rf_garage;
            } else if (rfNames[i].equals(getResources().getString(R.string.rc_plug_rf_mc))) {
                // this entry keeps no icon
            } else if (rfNames[i].equals(getResources().getString(R.string.rc_plug_rf_universal))) {
                rfIcon[i] = R.mipmap.ic_rc_rf_universal;
            }

        }
        //ir的icon名字对应
        irNames = getResources().getStringArray(R.array.remote_control_ir);
        // Parallel to irNames; a name that matches no branch keeps icon 0.
        irIcon = new int[irNames.length];
        for (int i = 0; i < irNames.length; i++) {
            if (irNames[i].equals(getResources().getString(R.string.rc_plug_ir_tv))) {
                irIcon[i] = R.mipmap.ic_rc_ir_tv;
            } else if (irNames[i].equals(getResources().getString(R.string.rc_plug_ir_air))) {
                irIcon[i] = R.mipmap.ic_rc_ir_air;
            } else if (irNames[i].equals(getResources().getString(R.string.rc_plug_ir_dvd))) {
                irIcon[i] = R.mipmap.ic_rc_ir_dvd;
            } else if (irNames[i].equals(getResources().getString(R.string.rc_plug_ir_light))) {
                irIcon[i] = R.mipmap.ic_rc_ir_light;
            } else if (irNames[i].equals(getResources().getString(R.string.rc_plug_ir_universal))) {
                irIcon[i] = R.mipmap.ic_rc_ir_universal;
            }
        }
    }

    private void initView() {
        commonheadertitle.setText(getResources().getText(R.string.rc_plug_device_add));

        // Subtypes ending in "_ir" or "_IR", and version 19 devices, hide the radio-frequency
        // grid, its label and the infrared label, leaving only the infrared grid.
        if (mDeviceSubtype.endsWith("_ir") || mDeviceSubtype.endsWith("_IR") || (mDeviceModel.getVersion() == 19)) {//Plug如果只有ir，就去掉rf和相关的文本
            rf_grid.setVisibility(View.GONE);
            rf_device.setVisibility(View.GONE);
            ir_device.setVisibility(View.GONE);
        }
        // Built before the grids so the air-conditioner entry can show it on the first click.
        initLearnDevicePopWindow();
        List<Map<String, Object>> rf_items = new ArrayList<Map<String, Object>>();
        // Each cell is a map with "name" and "icon" keys for GridViewAdapter. Its position in the
        // list equals its index into rfNames.
        for (int i = 0; i < rfIcon.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", rfNames[i]);
            item.put("icon", rfIcon[i]);
            rf_items.add(item);
        }
        GridViewAdapter rf_adapter = new GridViewAdapter(this, rf_items);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rf_grid.setLayoutManager(gridLayoutManager);
        rf_grid.setAdapter(rf_adapter);
        rf_adapter.setOnItemClickListener(position -> {
            // Clicks compare the localized name at the clicked position rather than the index, so
            // the order of the string array does not matter. Curtain builds an unsaved type 3
            // remote with id 0 and passes it to BrandSelectActivity.
            if (getResources().getString(R.string.rc_plug_rf_curtain).equals(rfNames[position])) {
                Intent intent = new Intent(AddDeviceActivity.this, BrandSelectActivity.class);
                SuperRemoteControl rc = RemoteControlFactory.create(AddDeviceActivity.this, 3, mDeviceMac, 0, "38", "", 3035, "");
                RemoteControlDeviceShortCutVO newShortCutVO = new RemoteControlDeviceShortCutVO(rc);
                intent.putExtra("device", newShortCutVO);
                startActivity(intent);
            } else if (getResources().getString(R.string.rc_plug_rf_garage).equals(rfNames[position])) {

                // Garage gets a fresh id and saves the type 9 remote to an assigned room first.
                // RCGarageActivity opens only after the save succeeds.
                int remoteControlId = DeviceSupport.createRemoteControlId();
                SuperRemoteControl rc = RemoteControlFactory.create(AddDeviceActivity.this, 9, mDeviceMac, remoteControlId, "", "", 3035, "");
                RemoteControlDeviceShortCutVO newShortCutVO = new RemoteControlDeviceShortCutVO(rc);
                RoomBean roomBean = newShortCutVO.assignRoom(AddDeviceActivity.this);
                // Shows the loading dialog only if none is already showing, so repeated taps do
                // not stack dialogs.
                if (superProgressDialog == null || !superProgressDialog.isShowing()) {
                    superProgressDialog = ShowDialogUtil.showLoadingDialog(AddDeviceActivity.this, CommonMap.TIMEOUT_COMMON);
                }
                newShortCutVO.saveNewDevice(AddDeviceActivity.this, roomBean, "", new DeviceShortCutVO.SaveDeviceCallback() {
                    @Override
                    public void onTimestampError() {

                    }

                    @Override
                    public void onSaved(String origin_id) {
                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                        Intent intent = new Intent(AddDeviceActivity.this, RCGarageActivity.class);
                        intent.putExtra("device", newShortCutVO);
                        startActivity(intent);
                    }

                    @Override
                    public void onSaveFailed(String errorCode) {
                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                        // "500017" is reported as an id conflict; every other code is shown as a
                        // timeout.
                        if (errorCode.equals("500017")) {
                            ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.error_id_conflict));
                        } else {
                            ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.common_timeout));
                        }
                    }
                });

            } else if (getResources().getString(R.string.rc_plug_rf_universal).equals(rfNames[position])) {
                // Universal sends an unsaved type 4 remote on 3035 to MasterControlActivity,
                // together with the mac and port extras.
                SuperRemoteControl rc = RemoteControlFactory.create(AddDeviceActivity.this, 4, mDeviceMac, 0, "", "", 3035, "");
                RemoteControlDeviceShortCutVO newShortCutVO = new RemoteControlDeviceShortCutVO(rc);

                Intent intent = new Intent(AddDeviceActivity.this, MasterControlActivity.class);
                intent.putExtra("mac", mDeviceMac);
                intent.putExtra("port", 3035);
                intent.putExtra("device", newShortCutVO);
                startActivity(intent);
            }
        });

        List<Map<String, Object>> ir_items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < irIcon.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", irNames[i]);
            item.put("icon", irIcon[i]);
            ir_items.add(item);
        }
        GridViewAdapter ir_adapter = new GridViewAdapter(this, ir_items);
        GridLayoutManager irGridLayoutManager = new GridLayoutManager(this, 4);
        ir_grid.setLayoutManager(irGridLayoutManager);

        ir_grid.setAdapter(ir_adapter);
        ir_adapter.setOnItemClickListener(position -> {
            // TV builds a type 2 remote on 3031. The infrared TV, DVD and light branches differ
            // only in the type id (2, 13, 14) and the rc_type they pass on.
            if (getResources().getString(R.string.rc_plug_ir_tv).equals(irNames[position])) {
                SuperRemoteControl rc = RemoteControlFactory.create(AddDeviceActivity.this, 2, mDeviceMac, 0, "", "", 3031, "");
                DeviceShortCutVO rcShortcutDevice = new RemoteControlDeviceShortCutVO(rc);
                // Without cloud support, a locally generated id becomes the remote's id and local
                // data id, and is appended to the device prefix to form its name. The remote is
                // saved before its control screen opens.
                if (!isSupportCloud) {
                    superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
                    int mDeviceId = DeviceSupport.createRemoteControlId();
                    rc.setRcInfoName(rc.getDevicePrefix() + mDeviceId);
                    rc.setRemoteControlId(mDeviceId + "");
                    rc.setLocalDataId(mDeviceId);
                    rcShortcutDevice.saveNewDevice(AddDeviceActivity.this, ((RemoteControlDeviceShortCutVO) rcShortcutDevice).assignRoom(AddDeviceActivity.this), "", new DeviceShortCutVO.SaveDeviceCallback() {
                        @Override
                        public void onTimestampError() {

                        }

                        @Override
                        public void onSaved(String origin_id) {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            Intent intent = new Intent();
                            // Picks the control screen from the remote's type: 2 opens
                            // RCCloudTVActivity, 13 RCDvdActivity, 14 RCLightActivity. Any other
                            // type leaves the intent without a target class.
                            if (rc.getDeviceTypeId() == 2) {
                                intent.setClass(AddDeviceActivity.this, RCCloudTVActivity.class);
                            } else if (rc.getDeviceTypeId() == 13) {
                                intent.setClass(AddDeviceActivity.this, RCDvdActivity.class);
                            } else if (rc.getDeviceTypeId() == 14) {
                                intent.setClass(AddDeviceActivity.this, RCLightActivity.class);
                            }
                            intent.putExtra("device", rcShortcutDevice);
                            startActivity(intent);
                        }

                        @Override
                        public void onSaveFailed(String errorCode) {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            if (errorCode.equals("500017")) {
                                ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.error_id_conflict));
                            } else {
                                ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.common_timeout));
                            }
                        }
                    });
                } else {
                    // With cloud support nothing is saved here; BrandSearchActivity receives the
                    // type as rc_type, along with the mac and the unsaved remote.
                    Intent intent = new Intent(AddDeviceActivity.this, BrandSearchActivity.class);
                    intent.putExtra("rc_type", 2);
                    intent.putExtra("mac", mDeviceMac);
                    intent.putExtra("device", rcShortcutDevice);
                    startActivity(intent);
                }
            } else if (getResources().getString(R.string.rc_plug_ir_air).equals(irNames[position])) {
                // Air conditioner shows the learning popup, then starts one thread that sends
                // learn messages and one that animates waiting text.
                mLearnDevicePopWindow.setContentView(irPopView);
                mLearnDevicePopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                // Set before the threads start, because both loop only while it is true.
                isWait = true;
                learningType = "3031#learnyun";
                SendMessageThread thread = new SendMessageThread(learningType);
                thread.start();
                WaitTextThread wait = new WaitTextThread();
                wait.start();
            } else if (getResources().getString(R.string.rc_plug_ir_dvd).equals(irNames[position])) {
                // DVD follows the same flow as the TV entry, with type 13.
                SuperRemoteControl rc = RemoteControlFactory.create(AddDeviceActivity.this, 13, mDeviceMac, 0, "", "", 3031, "");
                DeviceShortCutVO rcShortcutDevice = new RemoteControlDeviceShortCutVO(rc);
                if (!isSupportCloud) {
                    superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
                    int mDeviceId = DeviceSupport.createRemoteControlId();
                    rc.setRcInfoName(rc.getDevicePrefix() + mDeviceId);
                    rc.setRemoteControlId(mDeviceId + "");
                    rc.setLocalDataId(mDeviceId);

                    rcShortcutDevice.saveNewDevice(AddDeviceActivity.this, ((RemoteControlDeviceShortCutVO) rcShortcutDevice).assignRoom(AddDeviceActivity.this), "", new DeviceShortCutVO.SaveDeviceCallback() {
                        @Override
                        public void onTimestampError() {

                        }

                        @Override
                        public void onSaved(String origin_id) {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            Intent intent = new Intent();
                            if (rc.getDeviceTypeId() == 2) {
                                intent.setClass(AddDeviceActivity.this, RCCloudTVActivity.class);
                            } else if (rc.getDeviceTypeId() == 13) {
                                intent.setClass(AddDeviceActivity.this, RCDvdActivity.class);
                            } else if (rc.getDeviceTypeId() == 14) {
                                intent.setClass(AddDeviceActivity.this, RCLightActivity.class);
                            }
                            intent.putExtra("device", rcShortcutDevice);
                            startActivity(intent);
                        }

                        @Override
                        public void onSaveFailed(String errorCode) {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            if (errorCode.equals("500017")) {
                                ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.error_id_conflict));
                            } else {
                                ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.common_timeout));
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(AddDeviceActivity.this, BrandSearchActivity.class);
                    intent.putExtra("rc_type", 13);
                    intent.putExtra("mac", mDeviceMac);
                    intent.putExtra("device", rcShortcutDevice);
                    startActivity(intent);
                }

            } else if (getResources().getString(R.string.rc_plug_ir_light).equals(irNames[position])) {
                // Light follows the same flow as the TV entry, with type 14.
                SuperRemoteControl rc = RemoteControlFactory.create(AddDeviceActivity.this, 14, mDeviceMac, 0, "", "", 3031, "");
                DeviceShortCutVO rcShortcutDevice = new RemoteControlDeviceShortCutVO(rc);
                if (!isSupportCloud) {
                    superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
                    int mDeviceId = DeviceSupport.createRemoteControlId();
                    rc.setRcInfoName(rc.getDevicePrefix() + mDeviceId);
                    rc.setRemoteControlId(mDeviceId + "");
                    rc.setLocalDataId(mDeviceId);

                    rcShortcutDevice.saveNewDevice(AddDeviceActivity.this, ((RemoteControlDeviceShortCutVO) rcShortcutDevice).assignRoom(AddDeviceActivity.this), "", new DeviceShortCutVO.SaveDeviceCallback() {
                        @Override
                        public void onTimestampError() {

                        }

                        @Override
                        public void onSaved(String origin_id) {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            Intent intent = new Intent();
                            if (rc.getDeviceTypeId() == 2) {
                                intent.setClass(AddDeviceActivity.this, RCCloudTVActivity.class);
                            } else if (rc.getDeviceTypeId() == 13) {
                                intent.setClass(AddDeviceActivity.this, RCDvdActivity.class);
                            } else if (rc.getDeviceTypeId() == 14) {
                                intent.setClass(AddDeviceActivity.this, RCLightActivity.class);
                            }
                            intent.putExtra("device", rcShortcutDevice);
                            startActivity(intent);
                        }

                        @Override
                        public void onSaveFailed(String errorCode) {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            if (errorCode.equals("500017")) {
                                ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.error_id_conflict));
                            } else {
                                ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.common_timeout));
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(AddDeviceActivity.this, BrandSearchActivity.class);
                    intent.putExtra("rc_type", 14);
                    intent.putExtra("mac", mDeviceMac);
                    intent.putExtra("device", rcShortcutDevice);
                    startActivity(intent);
                }
            } else if (getResources().getString(R.string.rc_plug_ir_universal).equals(irNames[position])) {
                //master control
                SuperRemoteControl rc = RemoteControlFactory.create(AddDeviceActivity.this, 4, mDeviceMac, 0, "", "", 3031, "");
                RemoteControlDeviceShortCutVO newShortCutVO = new RemoteControlDeviceShortCutVO(rc);
                // Unlike the radio-frequency universal entry, this one passes no port extra.
                Intent intent = new Intent(AddDeviceActivity.this, MasterControlActivity.class);
                intent.putExtra("mac", mDeviceMac);
                intent.putExtra("device", newShortCutVO);
                startActivity(intent);
            }
        });
    }

    private void initLearnDevicePopWindow() {
        // The device's shortcut supplies the learning texts and picture shown in the popup.
        RemoteControlLearnTool tool = shortcutVO.getRemoteControlLearnTool(this);

        irPopView = LayoutInflater.from(this).inflate(R.layout.wait_popwindow, null);

        ImageView imageView = (ImageView) irPopView.findViewById(R.id.image);
        TextView text = (TextView) irPopView.findViewById(R.id.intro_text);
        TextView proce = (TextView) irPopView.findViewById(R.id.text1);

        proce.setText(tool.getLearningIRText_1());
        imageView.setImageResource(tool.getLearningPic());
        text.setText(tool.getLearningIRText_2());

        View.OnClickListener learnHelpClickListener = v -> DataUtil.openWeb(AddDeviceActivity.this, getResources().getString(R.string.config_help));
        irPopView.findViewById(R.id.learn_help).setOnClickListener(learnHelpClickListener);
        // Cancel closes the popup. Clearing isWait ends the resend loops and the waiting-text
        // thread, then quit tells the device to stop learning.
        View.OnClickListener cancelClickListener = v -> {
            if (mLearnDevicePopWindow != null && mLearnDevicePopWindow.isShowing()) {
                mLearnDevicePopWindow.dismiss();
            }

            isWait = false;
            quit();

        };
        irPopView.findViewById(R.id.cancelImage).setOnClickListener(cancelClickListener);
        Drawable drawable = irPopView.getBackground();
        // Alpha 230 of 255 leaves the popup background about 90 percent opaque.
        drawable.setAlpha(230);
        irPopView.setBackgroundDrawable(drawable);
        // Full-screen window. Its content view is set only when the air-conditioner entry shows
        // it.
        mLearnDevicePopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLearnDevicePopWindow.setAnimationStyle(R.style.popupAnimation);// 设置动画
        mLearnDevicePopWindow.setClippingEnabled(false);
        // Focusable, so the popup takes touch and key input while it is shown.
        mLearnDevicePopWindow.setFocusable(true);

    }

    private void initTopBar() {
        // The header's help button and the popup's help link open the same config_help page.
        commonheaderrightbtn.setImageResource(R.drawable.ic_question_mark_selector);
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataUtil.openWeb(AddDeviceActivity.this, getResources().getString(R.string.config_help));
            }
        });
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        // Replies that arrive as XMPP events go through the same doReceive as handler messages
        // with arg1 111.
        doReceive(event.msg);
    }

    /**
     * Splits a device reply on "%" and acts only on the fourth field, and only while learning
     * runs.
     */
    public void doReceive(String msg) {
        LogUtil.logMsg(this, "hwjt== doReceive= " + msg);
        String[] content = msg.split("%");
        // Replies with fewer than four fields, or arriving when no learning is active, are
        // ignored.
        if (content.length >= 4 && isWait) {
            // "retry" ends learning and tells the user the device was reset. runOnUiThread keeps
            // the popup and toast on the main thread whichever thread calls doReceive.
            if ("retry".equals(content[3])) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mLearnDevicePopWindow != null) {
                            mLearnDevicePopWindow.dismiss();
                        }
                        isWait = false;
                        ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.device_has_been_reset_248));
                    }
                });
                return;
            } else if ("timewrong".equals(content[3])) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (mLearnDevicePopWindow != null && mLearnDevicePopWindow.isShowing()) {
                            mLearnDevicePopWindow.dismiss();
                        }
                        isWait = false;
                        ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.wrong_time));
                    }
                });

            }

            // An answer to the current operate message wakes startLearn; signalAll is called only
            // while the lock is held.
            if (content[3].startsWith("operate#" + learningType)) {
                lock.lock();
                operateCondition.signalAll();
                lock.unlock();
            }
            // A match reply wakes checkLearn, ends learning, and closes the popup through message
            // 10. Codes are then read from the fifth "#" part onward.
            if (content[3].startsWith("check#3031#learnyun#match")) {
                lock.lock();
                checkCondition.signalAll();
                lock.unlock();
                isWait = false;
                mHandler.sendEmptyMessage(10);
                // Example: "check#3031#learnyun#match#A&7#B&9" splits into six parts, and parts 4
                // and 5 give the entries ("A","7") and ("B","9").
                String[] airCode = content[3].split("#");
                // Sized for every part after "match". The prefix check guarantees at least four
                // parts, so the size is never negative.
                CharSequence[] air = new String[airCode.length - 4];
                CharSequence[] nos = new String[airCode.length - 4];
                // More than five parts means two or more codes, so the user picks one in a dialog.
                if (airCode.length > 5) {
                    for (int i = 4; i < airCode.length; i++) {
                        String temp[] = airCode[i].split("&");
                        air[i - 4] = temp[0];
                        // A part without "&" gets an empty number.
                        nos[i - 4] = temp.length > 1 ? temp[1] : "";
                    }
                    // Repeated match replies must not open a second dialog. The flag is cleared
                    // when the dialog is confirmed or cancelled.
                    if (isDialogShowing) {
                        return;
                    }

                    isDialogShowing = true;
                    // Each choice reads "<brand> <number>", for example "A 7".
                    String[] modes = new String[airCode.length - 4];
                    for (int i = 0; i < airCode.length - 4; i++) {
                        modes[i] = "" + air[i] + " " + nos[i];
                    }
                    // The dialog is only built here; MSG_SHOW_BRAND_DIALOG makes handleMessage
                    // create and show it on the main thread.
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(AddDeviceActivity.this, R.style.MaterialDesign));
                    builder.setTitle(getResources().getString(R.string.pleaseSelectControl));
                    ChoiceOnClickListener listener = new ChoiceOnClickListener();
                    // Item 0 starts checked, and the listener records the chosen index that the
                    // confirm button reads.
                    builder.setSingleChoiceItems(modes, 0, listener);

                    // Confirm saves the chosen brand and number as a new air-conditioner remote.
                    DialogInterface.OnClickListener ll = (dialog, which) -> {
                        saveAir(air[listener.getWhich()].toString(), nos[listener.getWhich()].toString());

                        dialog.dismiss();
                        isDialogShowing = false;
                    };
                    builder.setPositiveButton(getResources().getString(R.string.common_confirm), ll);
                    builder.setNegativeButton(getResources().getString(R.string.common_cancel), (dialog, which) -> {
                        dialog.dismiss();
                        isDialogShowing = false;
                    });
                    builder.setOnCancelListener(dialog -> isDialogShowing = false);
                    mHandler.sendEmptyMessage(MSG_SHOW_BRAND_DIALOG);
                } else if (airCode.length == 5) {
                    String air_code_open = airCode[4];
                    if (air_code_open.equals("114") || !air_code_open.contains("&")) {
                        mHandler.sendEmptyMessage(MSG_NO_SERVER);
                    } else {
                        String[] temp = airCode[airCode.length - 1].split("&");
                        runOnUiThread(() -> saveAir(temp[0], temp[1]));
                    }
                } else {
                    // Four parts means "match" came with no codes, which is shown as an
                    // unrecognised remote.
                    mHandler.sendEmptyMessage(MSG_NOT_MATCH);
                }
            }
        }
    }

    /**
     * Builds "waiting" text every 300 ms while isWait is true and posts it in the "text" bundle
     * entry with arg1 1.
     */
    class WaitTextThread extends Thread {

        private int i = 1;

        @Override
        public void run() {
            // Stops within about 300 ms after isWait is cleared, since the flag is read once per
            // pass.
            while (isWait) {

                String temp = getResources().getString(R.string.waiting_1180);
                // i runs from 1 to 6; i dots plus 6 - i spaces keep the text six characters longer
                // than the base. For example, i = 2 gives two dots and four spaces.
                for (int j = 0; j < i; j++)
                    temp += ".";
                for (int k = 0; k < 6 - i; k++)
                    temp += " ";
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("text", temp);
                msg.setData(data);
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
                // Wraps from six dots back to one.
                if (i > 6) {
                    i = 1;
                }

            }

        }
    }

    /**
     * Saves a new air-conditioner remote (type 1, on 3031) with a fresh id and the chosen brand
     * and number. AirControlActivity opens once the save succeeds.
     */
    private void saveAir(String brand, String number) {
        // Each call replaces the field's reference with a new loading dialog.
        superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
        int mDeviceId = DeviceSupport.createRemoteControlId();
        SuperRemoteControl rc = RemoteControlFactory.create(AddDeviceActivity.this, 1, mDeviceMac, mDeviceId, brand, number, 3031, "");
        final DeviceShortCutVO deviceShortCutVO = new RemoteControlDeviceShortCutVO(rc);
        deviceShortCutVO.saveNewDevice(AddDeviceActivity.this, ((RemoteControlDeviceShortCutVO) deviceShortCutVO).assignRoom(AddDeviceActivity.this), "", new DeviceShortCutVO.SaveDeviceCallback() {
            @Override
            public void onTimestampError() {

            }

            @Override
            public void onSaved(String origin_id) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                Intent intent = new Intent(AddDeviceActivity.this, AirControlActivity.class);
                intent.putExtra("device", deviceShortCutVO);
                startActivity(intent);
            }

            @Override
            public void onSaveFailed(String errorCode) {
                // On "500017" the progress dialog is closed and an id conflict is shown. Other
                // errors close it and show a timeout toast.
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                if (!errorCode.equals("500017")) {
                    ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.common_timeout));
                } else {
                    ToastUtils.showToast(AddDeviceActivity.this, getResources().getString(R.string.error_id_conflict));
                }
            }
        });
    }

    /**
     * Runs startLearn off the main thread, because it blocks in timed waits and sleeps.
     */
    class SendMessageThread extends Thread {
        String type;

        SendMessageThread(String type) {
            this.type = type;
        }

        @Override
        public void run() {
            startLearn(mDeviceMac, type);
        }
    }

    /**
     * Sent when the user cancels learning. The command is fixed to "operate#3031#quit" whatever
     * learningType holds, and a fresh Handler is passed instead of mHandler.
     */
    public void quit() {
        String CHAT_ROOM = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
        // The body's fields, separated by "%", are "wan_phone", the phone MAC, the device
        // password, the command and "uart". doReceive reads a reply's command from the same fourth
        // position.
        String body = "wan_phone%" + mPhoneMac + "%" + mDeviceModel.getPassword() + "%operate#3031#quit%uart";
        XMPPUtil.getInstance(this).sendEncodeMessage(CHAT_ROOM, body, AddDeviceActivity.this, new Handler(), phoneMac, mDeviceModel, "", null);
    }

    /**
     * Sends "operate#<type>" to the device's chat room and waits up to 3 s for doReceive to signal
     * the reply. Called on SendMessageThread.
     */
    public void startLearn(String mac, String type) {
        String CHAT_ROOM = mac + "@" + CommonMap.XMPPSERVERADDRESS;
        String body = "wan_phone%" + mPhoneMac + "%" + mDeviceModel.getPassword() + "%operate#" + type + "%uart";
        XMPPUtil.getInstance(this).sendEncodeMessage(CHAT_ROOM, body, AddDeviceActivity.this, mHandler, phoneMac, mDeviceModel, "", null);


        try {
            lock.lock();
            // await releases the lock while waiting and returns true only if it is signalled
            // within 3 s, so timeOut is true when a reply came.
            boolean timeOut = operateCondition.await(3, TimeUnit.SECONDS);
            lock.unlock();
            // With no reply in time, the message is sent again unless learning was cancelled or
            // finished. Each retry recurses, adding one stack frame per 3 s wait.
            if (timeOut == false) {
                if (isWait) {
                    startLearn(mac, type);
                }
            } else {

                try {
                    // After the device answers, waits 3 s before the first check.
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkLearn(mac, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "check#<type>" and waits up to 3 s on checkCondition, which doReceive signals on a
     * match reply.
     */
    public void checkLearn(String mac, String type) {
        String CHAT_ROOM = mac + "@" + CommonMap.XMPPSERVERADDRESS;
        String body = "wan_phone%" + mPhoneMac + "%" + mDeviceModel.getPassword() + "%check#" + type + "%uart";
        XMPPUtil.getInstance(this).sendEncodeMessage(CHAT_ROOM, body, AddDeviceActivity.this, mHandler, phoneMac, mDeviceModel, "", null);

        try {
            lock.lock();
            boolean timeOut = checkCondition.await(3, TimeUnit.SECONDS);
            lock.unlock();
            // When signalled, the method returns. On a timeout it checks again unless learning has
            // ended, so without a match or a cancel a check goes out every 3 s.
            if (timeOut == false) {
                if (isWait) {
                    checkLearn(mac, type);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
