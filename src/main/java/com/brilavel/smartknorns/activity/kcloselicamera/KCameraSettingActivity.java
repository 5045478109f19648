/*
 * Shows and edits the settings of one camera, identified by the MAC passed in the "CameraInfo"
 * extra. init looks up the stored device and its CameraInfo, fills the header and cloud-service
 * text, and shows a loading dialog. It then starts the settings load, the Wi-Fi list fetch and the
 * update check. When the settings arrive, the callback caches them in the KPrivarexSupport
 * singleton, unlocks the click handlers, and shows the SSID, the sleep switch and the timer plan.
 * Sub-screens receive the camera id and report back through activity results 2 and 3 or through
 * EventBus refresh events. The sleep switch sends a status change and redraws from the reply.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.arcsoft.privarex.Privarex;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.brilavel.smartknorns.activity.WebActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.eventlist.PrivaRexEventActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.localvideoandpicture.KCameraLocalVideoAndPictureActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.utils.SettingInfoUtils;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.KPrivarexSettingResultEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.ParameterConfigure;
import com.brilavel.smartknorns.util.SharedPreferenceUtil;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.brilavel.smartknorns.widget.base.BaseActivity;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.model.CameraInfo;
import com.v2.settings.bean.ScheduleValue;
import com.v2.settings.bean.Status;
import com.v3.clsdk.model.GetCameraWiFiListResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class KCameraSettingActivity extends BaseActivity {
    private static final String TAG = "KCameraSettingActivity";
    ImageView commonheaderrightbtn;
    ImageView commonheaderleftbtn;
    TextView commonheadertitle;

    RelativeLayout cameraheader;
    ImageView circleImageDraweeView;
    TextView dh_device_name;


    ImageView rename_iv;    // 修改设备名称
    TextView cloud_service;
    TextView cloud_txt;
    RelativeLayout setlayout1;
    ImageView mRedPoint;

    RelativeLayout setlayout2;
    RelativeLayout setlayout3;
    RelativeLayout setlayout4; // 购买云记录
    TextView local_tv;
    TextView face_tv;   // 人脸识别功能（没有该功能）
    TextView server_tv; // 云记录
    RelativeLayout dormancy_layout;
    TextView dormancy_time_tv;  //  摄像机休眠
    ImageView switch_bnt;   //   开关按钮
    RelativeLayout common_layout;   //  通用设置
    RelativeLayout nurse_layout;    //  护理模式
    RelativeLayout network_layout;  // 网络设置
    RelativeLayout info_layout; // 设备信息
    RelativeLayout share_layout;    // 设备共享
    RelativeLayout delete_layout;   // 删除设备
    RelativeLayout dormancy_time_layout;    // 设置定时计划
    TextView time_close_tv;
    TextView ssid_tv;
    TextView play_back_source;
    TextView text_detector;


//初始化的时候，先获取到setting information
//点击修改名字：- showModifyNameDialog
//WIFI修改：wifi ssid 更新EVENT - getCameraWiFiList
//休眠更新的EVENT  - loadCameraSetting
    private boolean isClickable = false;
    /**
     * MAC from the "CameraInfo" extra. It is the key for the device database, CameraListManager,
     * the purchase-URL query and the sleep-tip preference, and most sub-screens receive it.
     */
    private String deviceMac;
    private DeviceModel dModel;
    /**
     * True while the camera status is "OffByManual". It picks the switch image and the value
     * setCameraSleep sends.
     */
    private boolean isTumoff = false;
    /**
     * Human-readable timer plan built by TimerUtil from startTime and endTime. An empty value
     * makes the screen show the "unplanned" text.
     */
    private String time = "";
    private String startTime = "";
    private String endTime = "";
    private String renameStr = "";
    /**
     * Schedule type and repeat parsed from the last schedule entry. clickSetTimer hands them to
     * the timer screen.
     */
    private int valueId;
    private int repeat = 0;
    private CameraInfo mCameraInfo;

    private List<CameraInfo> cameraInfos = new ArrayList<>();
    /**
     * Whether the camera has a cloud service, taken from its service status in initView. clickSet3
     * branches on it.
     */
    private boolean isHaveService = false;
    /**
     * True until the user first taps the sleep switch for this device. While true, a confirmation
     * dialog is shown before sleeping. The value is persisted per MAC in local storage.
     */
    private boolean isSleep = true;

    private Context mContext;
    /**
     * Purchase page URL. It comes from the "url" extra or, when that is missing, from
     * getIPCPurchaseUrl. It can still be null or empty while that background call runs, so every
     * reader checks it first.
     */
    private String mUrl;
    private SuperProgressDialog pDialog;
    /**
     * Last operation code returned by the timer screen. It also serves as the default when the
     * result carries no "operation" extra.
     */
    private int operation;

    /**
     * Playback source stored per camera. 1 selects cloud playback, and any other value selects the
     * SD card.
     */
    private int mRecordMode;
    private SettingInfoUtils mSettingUtils;

    public void clickLeft() {
        this.finish();
    }

    /**
     * Passes the layout to BaseActivity in the constructor, so it is set before any lifecycle
     * method runs.
     */
    public KCameraSettingActivity() {
        setLayoutId(R.layout.dh_setting_layout);
    }

    public void clickSet1() {
        // Each entry point is gated on isClickable, which only loadCameraSetting sets after the
        // settings arrive. Without the gate the target screens would open with no settings cached
        // in KPrivarexSupport.
        if (!isClickable) return;
        // Opens the local video and picture screen without extras.
        Intent intent = new Intent(this, KCameraLocalVideoAndPictureActivity.class);
        startActivity(intent);
    }

    public void clickSet2() {
        if (!isClickable) return;
        // The face row only shows a toast and opens no screen.
        Toast.makeText(mContext,getString(R.string.camera_setting_face_not_use),Toast.LENGTH_SHORT).show();
    }

    /**
     * Positive action of the no-service dialog in clickSet3. It reads mUrl at tap time, so a URL
     * fetched after the dialog opened is still used; until then it only shows the loading toast.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mUrl == null || "".equals(mUrl)) {
                Toast.makeText(KCameraSettingActivity.this, KCameraSettingActivity.this.getResources()
                        .getString(R.string.dh_data_loading), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(KCameraSettingActivity.this, WebActivity.class);
                intent.putExtra("url", mUrl);
                startActivity(intent);
            }
        }
    };

    public void clickSet3() {
        if (!isClickable) return;

        // 判断是否拥有云服务
        if (!isHaveService) {
            // 没有云服务使用提示
            ShowDialogUtil.showNoServiceDialog(this, getString(R.string.dialog_title_camera_cloud_effect),
                    getResources()
                            .getString(R.string.camera_face_manage_content_no_recording)
                    , listener);
        } else {
            // 有云服务，跳转到云记录页面
            try {
                // Needs a non-empty cloud event list cached in KPrivarexSupport. An exception from
                // this check, for example when no list is cached yet, gets the same loading toast
                // as an empty list.
                if (KPrivarexSupport.getInstance().getCloutEventList().size() <= 0) {
                    Toast.makeText(this, getResources()
                            .getString(R.string.dh_data_loading), Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(this, getResources()
                        .getString(R.string.dh_data_loading), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(this, PrivaRexEventActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "cloudServer");
            bundle.putString("mediatype", "video");
            // The event screen receives the camera's source id here, while the rows handled in
            // clickCommon, clickNurse, clickDeviceInfo, clickDeviceShare, clickNetwork and
            // clickSetTimer pass the MAC under the same key.
            bundle.putString("CameraInfo", mCameraInfo.getSrcId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void clickSet4() {
        if (!isClickable) return;
        // Same empty-URL guard as the dialog listener. Tapping before getIPCPurchaseUrl finishes
        // shows the loading toast instead of an empty web page.
        if (mUrl == null || "".equals(mUrl)) {
            Toast.makeText(this, KCameraSettingActivity.this.getResources()
                    .getString(R.string.dh_data_loading), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", mUrl);
        startActivity(intent);
    }

    public void clickSet5() {
        if (!isClickable) return;

        // 跳转到播放源界面
        Intent intent = new Intent(this, KCameraPlaybackSourceActivity.class);
        // onResume reads the playback mode again when this screen returns, so a choice made there
        // updates the label.
        intent.putExtra("CameraInfo", mCameraInfo.getSrcId());
        startActivity(intent);
    }

    @Override
    public void init() {
        // ButterKnife.inject must run before any bound view is used. The header is styled on the
        // next lines, and initView reads more views.
        Fresco.initialize(this);
        ButterKnife.inject(this);

        cameraheader.setBackgroundColor(getResources().getColor(R.color.white));
        cameraheader.setFitsSystemWindows(true);
        // The event is delivered by the method name "KPrivarexSettingResultEvent", so renaming that
        // method stops Wi-Fi and sleep refreshes. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this, "KPrivarexSettingResultEvent", KPrivarexSettingResultEvent.class);
        mContext = this;

        deviceMac = this.getIntent().getStringExtra("CameraInfo");
        mUrl = this.getIntent().getStringExtra("url");
        // Only an absent or empty "url" extra triggers the background purchase-URL fetch.
        if (mUrl == null || "".equals(mUrl)) {
            getIPCPurchaseUrl();
        }

        // Both lookups must find the device, because initView dereferences dModel and mCameraInfo
        // right away.
        dModel = DeviceDao.getDeviceByMac(this, deviceMac);
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
        cameraInfos.add(mCameraInfo);

        initView();
        mSettingUtils = new SettingInfoUtils(this, mCameraInfo);

        // The dialog opened here is closed by the loadCameraSetting callback, or by its own 5000
        // ms timeout. The Wi-Fi list fetch and the update check run alongside the load and do not
        // touch it.
        showLoadingDialog();
        loadCameraSetting();
        getCameraWiFiList();
        checkCameraUpdate();
        // The same "CameraSleep#" plus MAC string is passed as both name arguments, matching the
        // save call in clickCameraDormancy.
        isSleep = LocalInfoUtil.getBooleanValueFromSP(this, "CameraSleep#" + deviceMac, "CameraSleep#" + deviceMac);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mRecordMode = SharedPreferenceUtil.INSTANCE.getCameraPlayMode(this, mCameraInfo.getSrcId());
        Log.INSTANCE.d(TAG, "onResume - mRecordMode = " + mRecordMode);
        // Mode 1 shows the cloud label and enables the cloud-record row. Any other mode shows the
        // SD card label, disables that row and greys the detector text.
        if (mRecordMode == 1) {
            play_back_source.setText(R.string.camera_record_cloud);
            setlayout3.setEnabled(true);
            text_detector.setTextColor(getResources().getColor(R.color.dh_text_color));
        } else {
            play_back_source.setText(R.string.camera_record_sdcard);
            setlayout3.setEnabled(false);
            text_detector.setTextColor(getResources().getColor(R.color.gray_3f3f3f));
        }
    }

    @SuppressWarnings("unchecked")
    private void loadCameraSetting() {
        mSettingUtils.loadCameraSettings(this, (cameraSettingParams, params) -> {
            // The dialog is closed before the null check, so it also goes away when loading fails
            // and the screen finishes.
            cancelDialog();
            if (cameraSettingParams != null) {
                isClickable = true;
                List<ScheduleValue> values = null;
                // Cached so that sub-screens opened after isClickable is set can read these
                // settings.
                KPrivarexSupport.getInstance().setCameraSettingParams(cameraSettingParams);

                ssid_tv.setText(cameraSettingParams.getGeneral().getWifiNetWork().getValue());
                values = cameraSettingParams.getGeneral().getScheduleTurnOff().getSchedules().values;
                Log.INSTANCE.d(TAG, "配置Camera睡眠状态 : " + cameraSettingParams.getGeneral().getStatus());
                // OffByManual 设置在手动休眠 其他不在
                isTumoff = cameraSettingParams.getGeneral().getStatus().getValue().equalsIgnoreCase("OffByManual");
                switch_bnt.setImageResource(isTumoff ? R.drawable.switch2 : R.drawable.switch1);
                // A null schedule list resets only valueId. startTime, endTime, repeat and time
                // keep their earlier values, so a reload keeps the previous plan text.
                if (values == null) {
                    valueId = 0;
                } else {
                    // Each entry overwrites the fields, so only the last schedule counts. With two
                    // entries, the second one's start, end, type and repeat are kept. A
                    // non-numeric type or repeat makes parseInt throw NumberFormatException.
                    for (ScheduleValue v : values) {
                        startTime = "" + v.getStart();
                        endTime = "" + v.getEnd();
                        valueId = Integer.parseInt(v.getType());
                        repeat = Integer.parseInt(v.getRepeat());
                        time = TimerUtil.getTimePlan(mContext, startTime, endTime);
                    }
                }
                // A null time fails the equals test and then the null test, so null and empty both
                // fall through to the "unplanned" text.
                if (!"".equals(time) && time != null) {
                    time_close_tv.setText(time);
                } else {
                    time_close_tv.setText(R.string.dh_camera_unplanned);
                }
            } else {
                KCameraSettingActivity.this.finish();
            }
        });
    }

    /**
     * EventBus calls this by name, as registered in init. "refreshWifiList" refetches the Wi-Fi
     * list, "cameraSleep" reloads all settings, and any other type is ignored.
     */
    public void KPrivarexSettingResultEvent(KPrivarexSettingResultEvent mKPrivarexSettingResultEvent) {
        String type = mKPrivarexSettingResultEvent.subSettingType;
        Log.INSTANCE.d(TAG, "KPrivarexSettingResultEvent==== type = " + type);
        if ("refreshWifiList".equals(type)) {
            getCameraWiFiList();
        } else if ("cameraSleep".equals(type)) {
            loadCameraSetting();
        }
    }

    /**
     * Sends the new name to the camera service only. It changes no local text or shortcut and
     * passes no result callback.
     */
    public void deviceRename(String name) {
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo,
                CameraSettingParams.CameraSettingType.CameraName,
                name,
                null);
    }

    private void modifyName() {
        ShortcutModel mShortcutModel = ShortcutDao.getShortcutAllByMac(this, deviceMac);
        final DeviceShortCutVO mShortcutVO = ShortCutManager.getInstance()
                .getDeviceShortCutVOById(deviceMac, false);

        DeviceNameEditDialog editDialog = new DeviceNameEditDialog();
        editDialog.setTitle(getResources().getString(R.string.modify_device_name));
        // Prefills the dialog with the shortcut title, or with empty text when no shortcut is
        // stored for this MAC.
        editDialog.setEditText(mShortcutModel != null ? mShortcutModel.getTitle() : "");

        DialogUtils.showEditTextDialog(this, editDialog, new DialogUtils.EditTextDialogCallback() {
            @Override
            public void onInput(String newValue, TextView tvTitle, TextView tvAction) {
                // Clearing the input also clears the dialog title. Non-empty input leaves the
                // title as it is.
                if (newValue.isEmpty()) {
                    tvTitle.setText("");
                }
            }

            @Override
            public void onSave(final Dialog dialog, final String input) {
                // The header text changes and the dialog closes before the save finishes. The
                // service update runs only in onSaved, after the shortcut save succeeds.
                dh_device_name.setText(input);
                dialog.dismiss();
                mShortcutVO.modifyDeviceName(KCameraSettingActivity.this, input, new DeviceShortCutVO.SaveDeviceCallback() {
                    @Override
                    public void onSaved(String shortcutId) {
                        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(KCameraSettingActivity.this,
                                mCameraInfo,
                                CameraSettingParams.CameraSettingType.CameraName,
                                input,
                                null);
                    }

                    // On failure nothing is reverted, and the header keeps the new text.
                    @Override
                    public void onSaveFailed(String failedStr) {

                    }

                    @Override
                    public void onTimestampError() {

                    }
                });
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void initView() {
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(getResources().getString(R.string.common_settings));
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);

        dh_device_name.setText(dModel.getName());
        // Service status 2 shows the remaining days in red and a purchase link. Status 3 shows "no
        // service" in red. Any other status shows the service as valid.
        isHaveService = KPrivarexSupport.isCameraHaveService(mCameraInfo.getServiceStatus());
        if (mCameraInfo.getServiceStatus() == 2) {
            // The link inside the text embeds mUrl as it is now, which may still be null. The
            // click listener below reads mUrl at tap time instead.
            cloud_service.setText(Html.fromHtml(getResources().getString(R.string
                    .camera_cloud_service_remand1) + "\b<font color='#F34F3F'><big>" +
                    mCameraInfo.getRemainingDaysToBeExpire()
                    + "</big></font>\b " + getResources().getString(R.string
                    .camera_cloud_service_remand2) +
                    "<font color='#47D1AE'><a href=\"" + mUrl + "\">" + getResources().getString
                    (R.string.buy_it_now_785) + "</a></font>"));

            cloud_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KCameraSettingActivity.this, WebActivity.class);
                    intent.putExtra("url", mUrl);
                    startActivity(intent);
                }
            });
        } else if (mCameraInfo.getServiceStatus() == 3) {
            cloud_service.setText(getResources().getString(R.string.camera_cloud_service_no));
            cloud_service.setTextColor(getResources().getColor(R.color.kcamera_redscrollbar));
        } else {
            cloud_service.setText(getResources().getString(R.string.camera_cloud_service_valid));
        }
    }

    public void clickCommon() {
        if (!isClickable) return;
        Intent intent = new Intent(this, GeneralSetupActivity.class);
        intent.putExtra("CameraInfo", deviceMac);
        startActivity(intent);
    }

    public void clickNurse() {
        if (!isClickable) return;
        Intent intent = new Intent(this, NurseSetupActivity.class);
        intent.putExtra("CameraInfo", deviceMac);
        startActivity(intent);
    }

    public void clickDeviceInfo() {
        if (!isClickable) return;
        Intent intent = new Intent(this, KCameraDeviceInfoActivity.class);
        intent.putExtra("CameraInfo", deviceMac);
        startActivity(intent);
    }

    public void clickDeviceShare() {
        if (!isClickable) return;
        Intent intent = new Intent(this, KCameraShareActivity.class);
        intent.putExtra("CameraInfo", deviceMac);
        startActivity(intent);
    }

    public void clickNetwork() {
        if (!isClickable) return;
        Intent intent = new Intent(this, KCameraWiFiListActivity.class);
        intent.putExtra("CameraInfo", deviceMac);
        // Request code 2 is matched in onActivityResult, which shows the returned SSID.
        startActivityForResult(intent, 2);
    }

    public void clickCameraDormancy() {
        if (!isClickable) {
            return;
        }
        // On the first tap the user must confirm in a dialog before the status is sent. Later taps
        // send it at once.
        if (isSleep) {
            showTipsCameraSleep();
        } else {
            setCameraSleep();
        }
        // 点击过撤防按钮，就存入点击过的操作
        LocalInfoUtil.saveValue(this, "CameraSleep#" + deviceMac, "CameraSleep#" + deviceMac, false);
        isSleep = false;
    }

    private void showTipsCameraSleep() {
        new AlertDialog.Builder(new ContextThemeWrapper(KCameraSettingActivity.this, R.style
                .MaterialDesign))
                .setTitle(getResources().getString(R.string.dh_camera_dormancy))
                .setMessage(getResources().getString(R.string.camera_stop_detecting))
                .setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK sends the change. Cancel leaves the camera as it is.
                        setCameraSleep();
                    }
                })
                .create().show();
    }

    private void setCameraSleep() {
        showLoadingDialog();
        // Sends 1 while the camera is off by manual and 4 otherwise, so each tap requests the
        // opposite of the shown state.
        int value = isTumoff ?
                1 : 4;
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo,
                CameraSettingParams.CameraSettingType.CameraStatus,
                value,
                new PrivaRexResult() {
                    @Override
                    public void onSettingConfigResult(CameraSettingParams.CameraSettingType type, boolean result, Object
                            value) {
                        // The callback closes the loading dialog, updates isTumoff and the switch
                        // image on success, and shows a failure toast otherwise.
                        super.onSettingConfigResult(type, result, value);
                        KCameraSettingActivity.this.cancelDialog();
                        if (result) {
                            Status status = (Status) value;
                            if (status != null) {
                                // A successful call with no status object is treated as the
                                // requested state having been applied.
                                isTumoff = status.getValue().equalsIgnoreCase("OffByManual");
                            } else {
                                isTumoff = !isTumoff;
                            }
                            int resId = isTumoff ? R.drawable.switch2 : R.drawable.switch1;
                            switch_bnt.setImageResource(resId);
                        } else {
                            Toast.makeText(KCameraSettingActivity.this, KCameraSettingActivity.this
                                    .getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                        }
                        // Whatever the result, the camera list is refreshed from the server on a
                        // new thread so that the cached CameraInfo follows the change.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CameraListManager.getInstance().getCameraListFromServer(null);
                            }
                        }).start();
                    }
                });
    }

    /**
     * Sends the current schedule so the timer screen opens with it. Request code 3 brings the
     * edited plan back to onActivityResult.
     */
    public void clickSetTimer() {
        if (!isClickable) return;
        Intent intent = new Intent(this, KCameraTimerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CameraInfo", deviceMac);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putInt("valueId", valueId);
        bundle.putInt("repeat", repeat);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    public void clickRename() {
        if (!isClickable) return;
        showModifyNameDialog();
    }

    @SuppressLint("StaticFieldLeak")
    private void getIPCPurchaseUrl() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The purchase URL is always requested for the "en_US" locale. onPostExecute
                // stores the result, which may be null, on the main thread.
                return Privarex.getInstance().getIPCInternationalPurchaseUrl(deviceMac, "en_US");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mUrl = s;
                Log.INSTANCE.d(TAG, "getIPCPurchaseUrl== result = " + s + " deviceId = " + deviceMac);
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void getCameraWiFiList() {
        try {
            CLXDeviceSession deviceSession = new CLXDeviceSession(mCameraInfo);
            new AsyncTask<Void, Void, GetCameraWiFiListResult>() {
                @Override
                protected GetCameraWiFiListResult doInBackground(Void... params) {
                    // The Wi-Fi list is fetched off the main thread. Only a result with code 0 is
                    // cached in KPrivarexSupport, and nothing on this screen changes; the SSID
                    // text comes from the settings load.
                    return deviceSession.getCmdSession().getCameraWiFiList(mCameraInfo.getSrcId());
                }

                @Override
                protected void onPostExecute(GetCameraWiFiListResult wiFiListResult) {
                    if (wiFiListResult != null && wiFiListResult.getCode() == 0) {
                        KPrivarexSupport.getInstance().setWifiAccountInfos(wiFiListResult.getWiFiList());
                    }
                }
            }.execute();
        } catch (Exception e) {

        }
    }

    private void checkCameraUpdate() {
        // A cached update list is used as it is. Only a null cache triggers a server check, whose
        // result is cached for later calls.
        if (null != KPrivarexSupport.getInstance().getCameraUpdateInfos()) {
            if (KPrivarexSupport.getInstance().getCameraUpdateInfos().size() > 0) {
                // Each entry overwrites the red point and the shared flag, so the last entry
                // decides. For example, [Available, other] ends hidden and false. An empty list
                // also hides the point.
                for (DeviceUpdateInfo info : KPrivarexSupport.getInstance().getCameraUpdateInfos()) {
                    if (info.getUpdateType() == DeviceUpdateInfo.UpdateType.Available) {
                        mRedPoint.setVisibility(View.VISIBLE);
                        ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(true);
                    } else {
                        mRedPoint.setVisibility(View.GONE);
                        ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
                    }
                }
            } else if (KPrivarexSupport.getInstance().getCameraUpdateInfos().size() <= 0) {
                mRedPoint.setVisibility(View.GONE);
                ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
            }
        } else {
            PrivaRexSDKOperation.INSTANCE.checkCameraUpdate(this, deviceMac, new PrivaRexResult() {
                @Override
                public void onCameraUpdate(ArrayList<DeviceUpdateInfo> infos) {
                    super.onCameraUpdate(infos);
                    if (null != infos) {
                        KPrivarexSupport.getInstance().setCameraUpdateInfos(infos);
                        if (infos.size() > 0) {
                            for (DeviceUpdateInfo info : infos) {
                                if (info.getUpdateType() == DeviceUpdateInfo.UpdateType.Available) {
                                    mRedPoint.setVisibility(View.VISIBLE);
                                    ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(true);
                                } else {
                                    mRedPoint.setVisibility(View.GONE);
                                    ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
                                }
                            }
                        } else if (infos.size() <= 0) {
                            mRedPoint.setVisibility(View.GONE);
                            ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the red point from the shared flag that checkCameraUpdate sets, without checking
        // again.
        if (ParameterConfigure.INSTANCE.getCurrentCameraIsHaveNewVersion()) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. With request 2, an empty or missing SSID leaves the
        // old text.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                String result = data.getStringExtra("wifissid");
                if (result != null && !"".equals(result)) {
                    ssid_tv.setText(result);
                }
            } else if (requestCode == 3) {
                // Operation 1 takes the new start, end and repeat and rebuilds the plan text.
                // Operation 2 shows "unplanned". Any other value leaves time unchanged and sets
                // the same text again. valueId is not read from the result.
                operation = data.getIntExtra("operation", operation);
                if (operation == 1) {
                    startTime = data.getStringExtra("startTime");
                    endTime = data.getStringExtra("endTime");
                    repeat = data.getIntExtra("repeat", 0);
                    time = TimerUtil.getTimePlan(mContext, startTime, endTime);
                } else if (operation == 2) {
                    time = getResources().getString(R.string.dh_camera_unplanned);
                }
                if (!"".equals(time) && time != null) {
                    time_close_tv.setText(time);
                }
            }
        }
    }

    private void showModifyNameDialog() {
        modifyName();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in init, so this activity gets no more events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showLoadingDialog() {
        // Each call replaces pDialog. cancelDialog and the timeout only reach the dialog opened
        // last, which closes on its own after 5000 ms.
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraSettingActivity.this, getResources().getString(R.string
                .common_waiting), getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(SuperProgressDialog progressDialog) {
                pDialog.dismiss();
            }
        });
    }

    private void cancelDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {
        // finish runs after the base handling, so a back tap always closes this screen.
        super.onBackClick();
        finish();
    }
}
