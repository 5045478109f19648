/*
 * Shows the firmware versions of one device, read from the shared DeviceVersionInfo singleton, and
 * runs a firmware upgrade while a progress dialog that cannot be cancelled tracks it. initData
 * picks the device record, from the local device table or from the Room share table, using the
 * intent extras. initView then fills in the screen and can start the upgrade at once. startUpdate
 * hands a listener to DeviceVersionInfo.updateFirmware and moves each callback onto the UI thread.
 * Device replies arrive through doReceive or XmppConnectionEvent, pass through doBack, and reach
 * handleMessage on one Handler, which also serves a hidden flow, opened by tapping the title, that
 * replaces the device MAC.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.HttpUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.UpdateFirmwareEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Handler.Callback so that the single Handler built in initData delivers device
 * replies, progress polling and worker-thread messages to handleMessage on the main thread.
 */
public class UpdateFirmwareDetailActivity extends RootActivity implements Handler.Callback, View.OnClickListener {
    private TextView firmware_title;// 标题
    private TextView firmware_new_version;// 最新版本号
    private TextView firmware_now_version;// 当前版本号
    private TextView firmware_sm;
    private TextView device_mac;
    private TextView firmware_update_btn;// 固件升级
    private TextView firmware_ignore_btn;// 暂不升级
    Handler handler;
    SuperProgressDialog mLoadingDialog;
    DeviceModel mDeviceModel;
    /**
     * Guards so that the success toast and the failure toast each appear at most once per
     * startUpdate run; startUpdate resets both.
     */
    private boolean mIsSuccessful = false;
    private boolean mIsFailed = false;
    /**
     * True only between onResume and onPause; doBack drops device replies that arrive while the
     * screen is not in the foreground.
     */
    private boolean isOpen;
    /**
     * Chooses which record is used everywhere below: mShareModel when true, mDeviceModel when
     * false.
     */
    boolean mIsShare = false;
    private int mShareId = 0;
    /**
     * Highest numeric progress seen in this run, so the dialog never shows a lower percentage than
     * it already has.
     */
    private int mCurrentProgress = 0;
    /**
     * Taken from the singleton rather than the intent; the preference keys below use only the part
     * before the first '#'.
     */
    String mDeviceMac;
    /**
     * Read from the device record's version or the share's device type; it selects the icon, the
     * upgrade timeout and the MAC type string.
     */
    int mDeviceType = 0;
    Share mShareModel;

    /**
     * Replaced on each update click and cancelled on dialog timeout, on a retry reply and in
     * onDestroy.
     */
    private Timer checkStatusTimer;

    @Override
    protected void onResume() {
        super.onResume();
        isOpen = true;
    }

    @Override
    protected void onPause() {
        isOpen = false;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fireware_detail);
        initCommonHeader(-1);
        initTopBar();
        // initData must run before initView, because initView reads mDeviceModel or mShareModel
        // and mDeviceType; localUpgrade comes last because it needs firmware_title.
        initData();
        initView();
        localUpgrade();
    }

    private void initData() {
        handler = new Handler(this);
        // Both extras default to false and 0 when absent, so a plain launch is treated as one of
        // the user's own devices.
        mIsShare = getIntent().getBooleanExtra("isShare", false);
        mShareId = getIntent().getIntExtra("shareId", 0);
        this.mDeviceMac = DeviceVersionInfo.getInstance().getMac();
        if (!mIsShare) {
            // Own devices are found by MAC, and the type comes from the record's version field.
            mDeviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac);
            mDeviceType = mDeviceModel.getVersion();
        } else {
            // Shared devices are loaded by their Room id instead of by MAC.
            mShareModel = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(mShareId);
            mDeviceType = mShareModel.getDeviceType();
        }
    }

    private void initView() {
        firmware_title = findViewById(R.id.fireware_title);
        firmware_new_version = findViewById(R.id.fire_new_version);
        firmware_now_version = findViewById(R.id.fire_now_version);
        device_mac = findViewById(R.id.device_mac);
        // The whole MAC string is shown upper-cased, including any part after '#'.
        device_mac.setText(getString(R.string.firmware_detail_device_mac) + mDeviceMac.toUpperCase());
        firmware_sm = findViewById(R.id.fire_sm);
        firmware_update_btn = findViewById(R.id.fireware_update_btn);
        firmware_update_btn.setOnClickListener(this);
        firmware_ignore_btn = findViewById(R.id.fireware_ignore_btn);
        firmware_ignore_btn.setOnClickListener(this);
        Drawable icon = initIcon();
        firmware_title.setCompoundDrawables(null, icon, null, null);

        String deviceName = mIsShare
                ? mShareModel.getShareName()
                : mDeviceModel.getName();
        firmware_title.setText(deviceName);
        String newSoftVersion = DeviceVersionInfo.getInstance().getSoftVersionNew();
        String nowSoftVersion = DeviceVersionInfo.getInstance().getSoftVersion();
        // For type 9, both version fields show the same fixed string instead of the singleton's
        // values.
        if (mDeviceType == 9) {
            newSoftVersion = "KIT_SW0.2.1.104";
            nowSoftVersion = "KIT_SW0.2.1.104";
        }
        firmware_new_version.setText(newSoftVersion);
        firmware_now_version.setText(nowSoftVersion);
        String softInfo = DeviceVersionInfo.getInstance().getSoftInfo();
        // The literal "nothing" is treated as having no release notes, and the field is left
        // blank.
        if ("nothing".equals(softInfo)) {
            softInfo = "";
        }
        firmware_sm.setText(softInfo);

        // The button is enabled when either the Wi-Fi part or the ZigBee part has a newer version;
        // otherwise it is disabled and relabelled as already newest.
        boolean isEnable = DeviceVersionInfo.getInstance().isHasNewWifiVersion()
                || (DeviceVersionInfo.getInstance().isHasNewZigBeeVersion());
        firmware_update_btn.setEnabled(isEnable);
        if (!firmware_update_btn.isEnabled()) {
            firmware_update_btn.setText(R.string.version_newest);
        }
        // The ignore button needs both the singleton alert flag and a stored flag keyed by MAC
        // prefix plus new version; for MAC "ab#1" and new version "V2" the key is "is_show_abV2".
        // Pressing ignore stores false under that key, so the button comes back only for a
        // different new version.
        boolean isShowDot = DeviceVersionInfo.getInstance().isAlertUpdateFlag()
                && LocalInfoUtil.getBooleanValueFromSP(this, "update_device", "is_show_" + mDeviceMac.split("#")[0] + DeviceVersionInfo.getInstance().getSoftVersionNew()); //发现新版本
        if (isShowDot) {
            firmware_ignore_btn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the layout keeps the button's space.
            firmware_ignore_btn.setVisibility(View.INVISIBLE);
        }

        // With "is_coercion", the authorization check and the confirmation dialog are skipped and
        // the upgrade starts straight away under a 40 * 60 * 1000 = 2,400,000 ms dialog.
        boolean isCoercion = getIntent().getBooleanExtra("is_coercion", false);
        if (isCoercion) {
            mLoadingDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips),
                    getResources().getString(R.string.waiting1), 40 * 60 * 1000, new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog sp) {
                            // On timeout the dialog closes and the timer stops, with no toast; the
                            // upgrade itself is not stopped here.
                            if (null != sp) {
                                sp.dismiss();
                            }
                            if (checkStatusTimer != null)
                                checkStatusTimer.cancel();
                        }
                    });
            mLoadingDialog.setCancelable(false);
            startUpdate();
        }
    }

    /**
     * Maps mDeviceType to a large device picture; any type not listed, such as 3, falls to the
     * last branch. Each branch sets bounds to the drawable's minimum size, because
     * setCompoundDrawables draws using whatever bounds the drawable already has.
     */
    private Drawable initIcon() {
        Drawable img_loc;
        Resources res = getResources();
        if (mDeviceType == 9) {
            img_loc = res.getDrawable(R.drawable.config_fox_light);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 18) {
            img_loc = res.getDrawable(R.mipmap.img_minik_l);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 4) {
            img_loc = res.getDrawable(R.mipmap.img_minipro_l);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 12) {
            img_loc = res.getDrawable(R.drawable.img_device_info_12);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 60) {
            img_loc = res.getDrawable(R.drawable.img_device_info_60);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 65) {
            img_loc = res.getDrawable(R.drawable.img_device_info_65);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 13) {
            img_loc = res.getDrawable(R.drawable.img_device_info_13);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 19) {
            img_loc = res.getDrawable(R.drawable.img_device_info_19);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 14) {
            img_loc = res.getDrawable(R.drawable.img_device_info_14);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 63) {
            img_loc = res.getDrawable(R.mipmap.img_device_info_63);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 66) {
            img_loc = res.getDrawable(R.mipmap.img_device_info_66);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 20) {
            img_loc = res.getDrawable(R.mipmap.img_kit_prime_l);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else if (mDeviceType == 17) {
            img_loc = res.getDrawable(R.mipmap.img_plug_korea_l);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        } else {
            img_loc = res.getDrawable(R.drawable.img_device_info_3);
            img_loc.setBounds(0, 0, img_loc.getMinimumWidth(),
                    img_loc.getMinimumHeight());
        }
        return img_loc;
    }

    private void initTopBar() {
        commonheadertitle.setText(getResources().getString(R.string.updatefireware_tite));
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        // Back returns result code 10 with back="no", while the ignore button returns 10 with
        // back="ignore", so the caller can tell the two apart.
        commonheaderleftbtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("back", "no");
            setResult(10, intent);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message and callback also drops the 30-second success runnable,
        // so if the screen is destroyed during that wait, its toast, preference write and event
        // post never run.
        handler.removeCallbacksAndMessages(null);
        // Stops the progress polling started in onUpdateStart, which reports to this handler.
        DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler);
        if (checkStatusTimer != null)
            checkStatusTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fireware_update_btn:
                // Upgrade permission comes from the share's isAuth for shared devices and from the
                // shortcut record's isHasAuth for own devices; a missing record counts as no
                // permission.
                if (mIsShare) { //分享过来的，还需判断是否有权限
                    if (mShareModel == null || !mShareModel.isAuth()) {
                        Toast.makeText(this, getResources().getString(R.string.no_access_to_update_1423), Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    ShortcutModel short_model = ShortcutDao.getShortcutAllByMac(this, mDeviceMac);
                    if (short_model == null || !short_model.isHasAuth()) {
                        Toast.makeText(this, getResources().getString(R.string.no_access_to_update_1423), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Any earlier timer is cancelled before a new one replaces it, so at most one
                // exists.
                if (checkStatusTimer != null)
                    checkStatusTimer.cancel();
                checkStatusTimer = new Timer();

                // Runs only when the user confirms the dialog from AlertUtil; it closes any open
                // progress dialog first, so one dialog at most tracks the upgrade.
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    // The dialog timeout is 85,000 ms by default and 40 * 60 * 1000 = 2,400,000 ms
                    // for types 19 and 20.
                    int timeout = 85000;
                    if (mDeviceType == 19 || mDeviceType == 20) {
                        timeout = 40 * 60 * 1000;
                    }
                    mLoadingDialog = ShowDialogUtil.showSuperProgressDiaglog(UpdateFirmwareDetailActivity.this,
                            getResources().getString(R.string.common_tips), getResources().getString(R.string.waiting1), timeout, new SuperProgressDialog.OnTimeOutListener() {
                                @Override
                                public void onTimeOut(SuperProgressDialog sp) {
                                    if (null != sp) {
                                        sp.dismiss();
                                    }
                                    if (checkStatusTimer != null)
                                        checkStatusTimer.cancel();
                                }
                            });
                    mLoadingDialog.setCancelable(false);
                    startUpdate();
                };

                if (CommonMap.ISTEST) {
                    AlertUtil.showFirmwareUpdateDialog(this, listener);
                } else {
                    AlertUtil.showFirmwareUpdateDialog(this, listener);
                }
                break;
            case R.id.fireware_ignore_btn:
                // Clears the alert for this session and stores false under the same
                // MAC-and-version key that initView reads.
                DeviceVersionInfo.getInstance().setAlertUpdateFlag(false);
                LocalInfoUtil.saveValue(this, "update_device", "is_show_" + mDeviceMac.split("#")[0] + DeviceVersionInfo.getInstance().getSoftVersionNew(), false);
                Intent intent = new Intent();
                intent.putExtra("back", "ignore");
                setResult(10, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the once-only flags and the progress before each run, then starts the upgrade for the
     * share or the device; the two listeners differ only in which model they pass on. Their
     * callbacks may come off the main thread, so each UI change goes through runOnUiThread.
     */
    private void startUpdate() {
        mIsFailed = false;
        mIsSuccessful = false;
        mCurrentProgress = 0;
        if (mIsShare) {
            DeviceVersionInfo.getInstance().updateFirmware(this, mShareModel, phoneMac, new DeviceVersionInfo.FirmwareUpdateListener() {
                @Override
                public void onUpdateStart() {
                    // Begins polling progress for this device into handler; polling stops in
                    // onUpdateFinish, onUpdateZigBeeFinish and onDestroy.
                    if (mIsShare) {
                        DeviceVersionInfo.getInstance().startCheckUpdateProgress(UpdateFirmwareDetailActivity.this,
                                mShareModel, phoneMac, handler);
                    } else {
                        DeviceVersionInfo.getInstance().startCheckUpdateProgress(UpdateFirmwareDetailActivity.this,
                                mDeviceModel, phoneMac, handler);
                    }
                }

                @Override
                public void onUpdateFinish(boolean success) {
                    // Polling stops before the UI is updated, so no late progress message can
                    // overwrite the final text.
                    DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler);
                    runOnUiThread(() -> {
                        if (success) {
                            // On success the dialog switches to the installing text, and the
                            // singleton is marked current (old version set to new, all update
                            // flags false), so any screen reading it sees no pending update.
                            mLoadingDialog.setMessage(getResources().getString(R.string.firmware_update_dialog_installing));
                            DeviceVersionInfo.getInstance().setSoftVersion(DeviceVersionInfo.getInstance().getSoftVersionNew());
                            DeviceVersionInfo.getInstance().setAlertUpdateFlag(false);
                            DeviceVersionInfo.getInstance().setHasNewWifiVersion(false);
                            DeviceVersionInfo.getInstance().setHasNewZigBeeVersion(false);
                            // Waits 1000 * 30 = 30,000 ms before closing the dialog and the
                            // screen; mIsSuccessful keeps the toast from repeating if this path
                            // runs twice.
                            handler.postDelayed(() -> {
                                if (null != mLoadingDialog) {
                                    mLoadingDialog.dismiss();
                                }
                                if (!mIsSuccessful) {
                                    mIsSuccessful = true;
                                    Toast.makeText(UpdateFirmwareDetailActivity.this,
                                            getResources().getString(R.string.firmware_update_success),
                                            Toast.LENGTH_SHORT).show();
                                }
                                // For types 19 and 20, also clears the per-MAC "_is_update" flag
                                // in "userinfo" and posts CANCEL_UPDATE_DIALOG for other
                                // listeners.
                                if (mDeviceType == 19 || mDeviceType == 20) {
                                    SharedPreferencesUtil.INSTANCE.saveBoolean(UpdateFirmwareDetailActivity.this, "userinfo", mDeviceMac + "_is_update", false);
                                    EventBus.getDefault().post(new UpdateFirmwareEvent(UpdateFirmwareEvent.CANCEL_UPDATE_DIALOG));
                                }
                                finish();
                            }, 1000 * 30);
                        } else {
                            // On failure the dialog closes right away, and mIsFailed limits the
                            // failure toast to one per run.
                            if (null != mLoadingDialog) {
                                mLoadingDialog.dismiss();
                            }
                            if (!mIsFailed) {
                                mIsFailed = true;
                                ToastUtils.showToast(UpdateFirmwareDetailActivity.this,
                                        getResources().getString(R.string.updating_fail_307));
                            }
                        }
                    });
                }

                @Override
                public void onUpdateProcess(String progress) {
                    runOnUiThread(() -> {
                        String p = progress;
                        try {
                            // Keeps the shown value from going back: after 40, a report of 35
                            // still shows 40. Text that does not parse is shown as sent and leaves
                            // mCurrentProgress unchanged.
                            int new_p = Integer.parseInt(p);
                            if (mCurrentProgress <= new_p) {
                                mCurrentProgress = new_p;
                            } else {
                                p = "" + mCurrentProgress;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String update_dialog = getResources().getString(R.string.completed_1214) + "\b" + p;
                        mLoadingDialog.setMessage(update_dialog);
                    });
                }

                @Override
                public void onUpdateZigBeeFinish() {
                    // After the ZigBee stage, polling stops and the listener-less updateFirmware
                    // overload is called for the same share on the UI thread.
                    DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DeviceVersionInfo.getInstance().updateFirmware(UpdateFirmwareDetailActivity.this, mShareModel, phoneMac);
                        }
                    });
                }

                @Override
                public void onUpdateTimeout() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reports a timeout only if the dialog is still open, so no toast
                            // appears after the dialog has already closed.
                            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                                ToastUtils.showToast(UpdateFirmwareDetailActivity.this, getResources().getString(R.string.common_timeout));
                            }
                        }
                    });
                }
            });
        } else {
            // Same flow as the share branch, but built on mDeviceModel.
            DeviceVersionInfo.getInstance().updateFirmware(this, mDeviceModel, phoneMac, new DeviceVersionInfo.FirmwareUpdateListener() {
                @Override
                public void onUpdateStart() {
                    if (mIsShare) {
                        DeviceVersionInfo.getInstance().startCheckUpdateProgress(UpdateFirmwareDetailActivity.this,
                                mShareModel, phoneMac, handler);
                    } else {
                        DeviceVersionInfo.getInstance().startCheckUpdateProgress(UpdateFirmwareDetailActivity.this,
                                mDeviceModel, phoneMac, handler);
                    }
                }

                @Override
                public void onUpdateFinish(boolean success) {
                    // Stops polling before the UI work, as in the share branch.
                    DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler);
                    runOnUiThread(() -> {
                        if (success) {
                            // Marks the singleton as up to date, then finishes after the same
                            // 30-second delay.
                            mLoadingDialog.setMessage(getResources().getString(R.string.firmware_update_dialog_installing));
                            DeviceVersionInfo.getInstance().setSoftVersion(DeviceVersionInfo.getInstance().getSoftVersionNew());
                            DeviceVersionInfo.getInstance().setAlertUpdateFlag(false);
                            DeviceVersionInfo.getInstance().setHasNewWifiVersion(false);
                            DeviceVersionInfo.getInstance().setHasNewZigBeeVersion(false);
                            handler.postDelayed(() -> {
                                if (null != mLoadingDialog) {
                                    mLoadingDialog.dismiss();
                                }
                                if (!mIsSuccessful) {
                                    mIsSuccessful = true;
                                    Toast.makeText(UpdateFirmwareDetailActivity.this,
                                            getResources().getString(R.string.firmware_update_success),
                                            Toast.LENGTH_SHORT).show();
                                }
                                if (mDeviceType == 19 || mDeviceType == 20) {
                                    SharedPreferencesUtil.INSTANCE.saveBoolean(UpdateFirmwareDetailActivity.this, "userinfo", mDeviceMac + "_is_update", false);
                                    EventBus.getDefault().post(new UpdateFirmwareEvent(UpdateFirmwareEvent.CANCEL_UPDATE_DIALOG));
                                }
                                finish();
                            }, 1000 * 30);
                        } else {
                            if (null != mLoadingDialog) {
                                mLoadingDialog.dismiss();
                            }
                            if (!mIsFailed) {
                                mIsFailed = true;
                                ToastUtils.showToast(UpdateFirmwareDetailActivity.this,
                                        getResources().getString(R.string.updating_fail_307));
                            }
                        }
                    });

                }

                @Override
                public void onUpdateProcess(String progress) {
                    runOnUiThread(() -> {
                        String p = progress;
                        try {
                            // Same monotonic rule: a lower number shows the highest value seen so
                            // far.
                            int new_p = Integer.parseInt(p);
                            if (mCurrentProgress <= new_p) {
                                mCurrentProgress = new_p;
                            } else {
                                p = "" + mCurrentProgress;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String update_dialog = getResources().getString(R.string.completed_1214) + "\b" + p;
                        mLoadingDialog.setMessage(update_dialog);
                    });
                }

                @Override
                public void onUpdateZigBeeFinish() {
                    // Continues with the listener-less updateFirmware overload for the device
                    // record once the ZigBee stage ends.
                    DeviceVersionInfo.getInstance().stopCheckUpdateProgress(handler);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DeviceVersionInfo.getInstance().updateFirmware(UpdateFirmwareDetailActivity.this, mDeviceModel, phoneMac);
                        }
                    });
                }

                @Override
                public void onUpdateTimeout() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toast is shown only while the dialog is still visible.
                            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                                ToastUtils.showToast(UpdateFirmwareDetailActivity.this, getResources().getString(R.string.common_timeout));
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public void doReceive(Intent intent) {
        // Broadcast replies carry their text in the "msgBody" extra.
        String backStr = intent.getStringExtra("msgBody");
        doBack(backStr);
    }

    /**
     * XMPP replies are handled exactly like broadcast replies.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        doBack(event.msg);
    }

    /**
     * Drops replies while the screen is not in the foreground. A "%retry%" reply closes the
     * dialog, stops the timer and shows the device-has-been-reset toast. Replies ending in "uack"
     * or "blueack" are forwarded as message 3212, so the dialog is closed from the handler.
     */
    private void doBack(String backStr) {
        Log.d("", "Smart2Thread==1 backStr = " + backStr);
        if (!isOpen)
            return;
        if (backStr.contains("%retry%")) {
            if (null != mLoadingDialog) {
                mLoadingDialog.dismiss();
            }
            if (checkStatusTimer != null) {
                checkStatusTimer.cancel();
            }
            runOnUiThread(() -> Toast.makeText(UpdateFirmwareDetailActivity.this, R.string.device_has_been_reset_248, Toast.LENGTH_SHORT).show());
        } else if (backStr.endsWith("uack") || backStr.endsWith("blueack")) {
            Message m = Message.obtain();
            m.what = 3212;
            m.obj = backStr;
            handler.sendMessage(m);
        }
    }

    /**
     * Left empty; this screen builds its header in initTopBar.
     */
    @Override
    public void initHongMiHeader() {

    }

    /**
     * macClickIndex counts title taps for the MAC replacement flow; newMac holds the MAC fetched
     * from the server and is checked against the device's reply.
     */
    int macClickIndex;
    String newMac;

    @Override
    public boolean handleMessage(Message msg) {
        // Concatenating with "" turns a null obj into the text "null", so the endsWith checks
        // below never see a null.
        String response = "" + msg.obj;
        LogUtil.logMsg(UpdateFirmwareDetailActivity.this, "==========backMsg===" + response);
        // Code 3212 (forwarded device acks) and any text ending in "uack" only close the dialog,
        // and they are the only cases that return true.
        if (msg.what == 3212) {
            if (null != mLoadingDialog) {
                mLoadingDialog.dismiss();
            }
            return true;
        } else if (response.endsWith("uack")) {
            if (null != mLoadingDialog) {
                mLoadingDialog.dismiss();
            }
            return true;
        } else if (msg.what == 1235) {
            Toast.makeText(UpdateFirmwareDetailActivity.this, response, Toast.LENGTH_LONG).show();
            return false;
        } else if (msg.arg1 == 111) {
            if (response.endsWith("%mack")) {
                macClickIndex = 0;
                // The MAC the device reports is the fourth '%'-separated field; for "a%b%c%X%mack"
                // it is "X".
                String newMacReal = response.split("%")[3];
                if (newMac == null || "".equals(newMac)) {
                    Toast.makeText(UpdateFirmwareDetailActivity.this, getResources().getString(R.string.new_mac_error_1426), Toast.LENGTH_LONG).show();
                } else {
                    // Only when the device reports the MAC it was sent is that MAC deleted from
                    // the server pool, on a background thread because the HTTP call blocks; the
                    // result goes back as code 1235.
                    if (newMacReal.equals(newMac)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String deleteMacResult = HttpUtil.doGet("http://sparemac.example:8080/sparemac/k.do", "instruction=deleteMac&devicemac=" + newMac);
                                // Only the exact reply "success" counts; anything else, including
                                // null, reports the delete error.
                                if ("success".equals(deleteMacResult)) {
                                    if (null != mLoadingDialog) {
                                        mLoadingDialog.dismiss();
                                    }
                                    Message msg = Message.obtain();
                                    msg.what = 1235;
                                    msg.obj = getResources().getString(R.string.replace_success_1425);
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 1235;
                                    msg.obj = getResources().getString(R.string.delete_new_mac_error_1428);
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } else {
                        Toast.makeText(UpdateFirmwareDetailActivity.this,
                                getResources().getString(R.string.get_mac_device_mac_inconsistent_1427),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The device-type word sent to the MAC server; it is set on the worker thread in localUpgrade.
     */
    String macType;

    /**
     * Turns the title into a hidden trigger: the sixth tap and each tap after it, until confirm or
     * cancel resets the count, opens a confirmation dialog. Confirming fetches a new MAC from the
     * server on a worker thread and sends it to the device over the LAN with Smart1Thread; the
     * device's "%mack" reply is then handled in handleMessage.
     */
    private void localUpgrade() {
        firmware_title.setOnClickListener(v -> {
            macClickIndex++;
            if (macClickIndex > 5) {
                AlertUtil.showDialog(UpdateFirmwareDetailActivity.this,
                        getResources().getString(R.string.common_tips),
                        getResources().getString(R.string.sure_replace_device_mac_1420),
                        getResources().getString(R.string.confirm),
                        getResources().getString(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A new 60-second dialog is created only when none is showing; its
                                // timeout handler does nothing.
                                if (mLoadingDialog == null || !mLoadingDialog.isShowing())
                                    mLoadingDialog = ShowDialogUtil.showSuperProgressDiaglog(UpdateFirmwareDetailActivity.this, getResources().getString(R.string.common_tips), "waiting...",
                                            60000, new SuperProgressDialog.OnTimeOutListener() {

                                                @Override
                                                public void onTimeOut(SuperProgressDialog sp) {
                                                }
                                            });

                                mLoadingDialog.setCancelable(false);
                                new Thread(() -> {
                                    // Only types 3, 9, 50, 12, 13 and 14 have a MAC type; any
                                    // other type posts the unknown-type message, closes the dialog
                                    // and stops.
                                    if (mDeviceType == 3) {
                                        macType = "mini";
                                    } else if (mDeviceType == 9) {
                                        macType = "kit";
                                    } else if (mDeviceType == 50) {
                                        macType = "humi\t";
                                    } else if (mDeviceType == 12) {
                                        macType = "minieu";
                                    } else if (mDeviceType == 13) {
                                        macType = "hubrc";
                                    } else if (mDeviceType == 14) {
                                        macType = "minibr";
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = 1235;
                                        msg.obj = getResources().getString(R.string.unknown_device_type_1421);
                                        handler.sendMessage(msg);
                                        if (null != mLoadingDialog) {
                                            mLoadingDialog.dismiss();
                                        }
                                        return;
                                    }
                                    newMac = HttpUtil.doGet("http://sparemac.example:8080/sparemac/k.do", "instruction=getMac&devicetype=" + macType);
                                    // Only a reply starting with the fixed prefix is taken as a
                                    // MAC; null or any other text ends with the unable-to-obtain
                                    // message.
                                    if (newMac != null && newMac.startsWith("28-d9-8a-")) {
                                        if (mIsShare) {
                                            // The command joins device MAC, device password and
                                            // new MAC with '%'; the direct flag becomes true for
                                            // any non-zero value, and the reply comes back to
                                            // handler.
                                            String sendStr = "lan_phone%" + mDeviceMac + "%" + mShareModel.getDevicePassword() + "%" + newMac + "%macaddr";
                                            new Smart1Thread(sendStr, "",
                                                    "", handler, CommonMap.LANPORT, mShareModel.getDirect() == 0 ? false : true, UpdateFirmwareDetailActivity.this, mShareModel.getIp(), true).start();
                                        } else {
                                            String sendStr = "lan_phone%" + mDeviceMac + "%" + mDeviceModel.getPassword() + "%" + newMac + "%macaddr";
                                            new Smart1Thread(sendStr, "",
                                                    "", handler, CommonMap.LANPORT, mDeviceModel.getIsDirect() == 0 ? false : true, UpdateFirmwareDetailActivity.this, mDeviceModel.getIp(), true).start();
                                        }
                                    } else {
                                        if (null != mLoadingDialog) {
                                            mLoadingDialog.dismiss();
                                        }
                                        Message msg = Message.obtain();
                                        msg.what = 1235;
                                        msg.obj = getResources().getString(R.string.unable_obtain_mac_1422);
                                        handler.sendMessage(msg);
                                    }
                                }).start();
                                // Runs as soon as the worker thread starts, not when it finishes,
                                // so counting starts over straight away.
                                macClickIndex = 0;
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling also resets the count, so six more taps are needed to
                                // open the dialog again.
                                macClickIndex = 0;
                            }
                        });
            }
        });
    }
}
