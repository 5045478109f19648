/*
 * Shows a camera's app version, firmware version and MAC address, and drives its firmware update.
 * onCreate finds the camera by the MAC passed in the intent and fills the screen from update info
 * cached in KPrivarexSupport or fetched by checkCameraUpdate. It also registers a camera message
 * listener, which onDestroy removes. updateView turns the update info into texts and the state of
 * the update button. Clicking that button and confirming, or an isAutoStart extra, runs
 * startUpdateFirmware on a background thread. The listener shows download progress in the shared
 * progress dialog and treats the camera coming back online as the end of the install.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.ParameterConfigure;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KCameraDeviceInfoActivity extends RootActivity {
    private static final String TAG = "KCameraDeviceInfoActivity";

    @InjectView(R.id.commonheaderrightbtn)
    ImageView commonheaderrightbtn;
    @InjectView(R.id.commonheaderleftbtn)
    ImageView commonheaderleftbtn;
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.commen_top_bar)
    RelativeLayout commen_top_bar;
    @InjectView(R.id.hv_txt)
    TextView hv_txt;
    @InjectView(R.id.sv_txt)
    TextView sv_txt;
    @InjectView(R.id.mac_txt)
    TextView mac_txt;
    @InjectView(R.id.update_firmware_btn)
    Button update_firmware_btn;
    @InjectView(R.id.icon_iv)
    ImageView icon_iv;
    @InjectView(R.id.update_yc)
    RelativeLayout update_yc;
    @InjectView(R.id.iv_red_point)
    ImageView mRedPoint;

    /**
     * Single progress dialog shared by the version check, the update and the progress messages;
     * checkCameraUpdate reuses it when it is already showing, and the listener writes progress
     * into it.
     */
    private SuperProgressDialog pDialog;

    private String deviceMac;
    private List<CameraInfo> cameraInfos = new ArrayList<>();
    /**
     * Looked up once in onCreate from the intent MAC; its source id is matched against listener
     * callbacks and passed to the update request.
     */
    private CameraInfo mCameraInfo;
    private String currentFirmwareVersion;
    private String currentAppVersion;
    /**
     * Set by updateView to the last entry of the update list; startUpdateFirmware reads its URL,
     * service type, new version and checksum.
     */
    private DeviceUpdateInfo cameraUpdateInfo;
    private DeviceUpdateInfo.UpdateType updateType = null;
    private List<DeviceUpdateInfo> cameraUpdateInfos;
    /**
     * True only while an update is available or being installed; gates the update button.
     */
    private boolean isDownload = false;
    /**
     * Set when an update starts and cleared on failure or when the camera comes back online;
     * onCameraOnline only acts while it is set.
     */
    private boolean isStartUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_device_info_layout);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(getResources().getString(R.string.dh_deviceinfo));
        Intent intent = getIntent();
        // The extra keyed "CameraInfo" holds the device MAC string, not a CameraInfo object; the
        // same string goes to the update check and is split in updateView.
        deviceMac = intent.getStringExtra("CameraInfo");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
        cameraInfos.add(mCameraInfo);

        // Update info cached in KPrivarexSupport is reused; the server is queried only when the
        // cache is empty, null, or reading it fails.
        try {
            cameraUpdateInfos = KPrivarexSupport.getInstance().getCameraUpdateInfos();
            if (cameraUpdateInfos != null && cameraUpdateInfos.size() > 0) {
                updateView(cameraUpdateInfos);
                Log.INSTANCE.d(TAG, "onCreate - cameraUpdateInfos is not null!");
            } else {
                Log.INSTANCE.d(TAG, "onCreate - cameraUpdateInfos is null!");
                checkCameraUpdate();
            }
        } catch (Exception e) {
            checkCameraUpdate();
        }
        // Registered before an auto-start so the progress and online events of that update reach
        // this listener.
        SDKInstance.getInstance().registerCameraMessageListener(listener);
        isStartUpdate = intent.getBooleanExtra("isAutoStart", false);

        // With isAutoStart the update begins at once, skipping the button and its confirmation
        // dialog.
        if (isStartUpdate) {
            startUpdateFirmware();
        }
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in onCreate so the SDK stops calling back into a
        // finished activity.
        SDKInstance.getInstance().unRegisterCameraMessageListener(listener);
        super.onDestroy();
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @OnClick(R.id.commonheaderleftbtn)
    public void clickLeft() {
        this.finish();
    }

    private OnCameraMessageListener listener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(String srcId, String status, Object object) {
            Log.INSTANCE.d(TAG, "onCameraOnline " + srcId);
            // A camera coming back online while isStartUpdate is set is taken as the end of the
            // firmware install, since the camera restarts after installing.
            if (mCameraInfo.getSrcId().equalsIgnoreCase(srcId) && isStartUpdate
                    && pDialog != null) {
                // Dialog and button changes are posted to the UI thread, since views may only be
                // changed there.
                runOnUiThread(() -> {
                    pDialog.dismiss();
                    Toast.makeText(KCameraDeviceInfoActivity.this, KCameraDeviceInfoActivity.this.getResources().getString(R.string.firmware_update_success), Toast.LENGTH_SHORT).show();
                    isDownload = false;
                    isStartUpdate = false;
                    ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
                    // Clears the cache and asks the server again, so this screen and the next visit
                    // show the versions the camera now runs instead of the old "Available" state.
                    KPrivarexSupport.getInstance().setCameraUpdateInfos(null);
                    checkCameraUpdate();
                    // Puts the button into the same disabled "no new version" look as the
                    // NotAvailable case in updateView, without waiting for the new check to
                    // return.
                    mRedPoint.setVisibility(View.GONE);
                    update_firmware_btn.setText(KCameraDeviceInfoActivity.this.getResources().getString(R.string.dh_newversion));
                    update_firmware_btn.setClickable(false);
                    update_firmware_btn.setBackgroundResource(R.drawable.shape_device_detail_firmware_upgrade_button);
                    update_firmware_btn.setTextColor(KCameraDeviceInfoActivity.this.getResources().getColor(R.color.text_gray3));
                });
            }
        }

        @Override
        public void onCameraOffline(String srcId, String status, Object object) {
            Log.INSTANCE.d(TAG, "onCameraOffline " + srcId);
        }

        @Override
        public void onCameraMessage(MessageType messageType, Object object, Map<String, String> extra) {
            // Logging only; a null type or object falls through to the check below, which then
            // does not match.
            if (messageType != null && object != null) {
                String objectClassName = object.getClass().getSimpleName();
                String messageTypeName = messageType.name();
                Log.INSTANCE.d(TAG, "onCameraMessage messageTypeName = " + messageTypeName + " object = " + objectClassName);
            }
            if (messageType == MessageType.DownloadProgress && DownloadProgressInfo.class.isInstance(object)) {
                DownloadProgressInfo info = (DownloadProgressInfo) object;
                CameraInfo camera = CameraListManager.getInstance().getCameraInfo(info.getSrcId());
                if (camera != null) {
                    if (pDialog != null && pDialog.isShowing()) {
                        // The percentage is computed in long arithmetic and truncated: 30 of 120
                        // downloaded gives 30*100/120 = 25, shown as "25%" after the tip text.
                        pDialog.setMessage(getString(R.string.camera_downloading_firmware_tips) + info.getDownloadedSize()*100L/info.getTotalSize() + "%");
                        // Once downloaded equals total, the message switches to the install tip,
                        // which stays until onCameraOnline closes the dialog.
                        if (info.getDownloadedSize() == info.getTotalSize()) {
                            pDialog.setMessage(getString(R.string.camera_installing_firmware_tips));
                        }
                    }
                }
            }
        }
    };

    private void updateView(List<DeviceUpdateInfo> list) {
        // A null or empty list starts a fresh server check instead of changing the view.
        if (list != null && list.size() > 0) {
            // Each entry overwrites cameraUpdateInfo and updateType, so with several entries the
            // last one decides the button and the update data.
            for (DeviceUpdateInfo updateInfo : list) {
                cameraUpdateInfo = updateInfo;
                updateType = updateInfo.getUpdateType();
                List<DeviceUpdateInfo.CurrentServiceVersion> currentServiceVersionList = updateInfo.getCurrentServiceVersionList();

                for (DeviceUpdateInfo.CurrentServiceVersion serviceVersion : currentServiceVersionList) {
                    int serviceType = serviceVersion.serviceType;
                    String serviceVersionStr = serviceVersion.serviceVersion;

                    // Service type 1 is the firmware version shown in sv_txt and type 2 the app
                    // version shown in hv_txt; other types are ignored, and a type missing from
                    // the list keeps its earlier value.
                    if (serviceType == 1) {
                        currentFirmwareVersion = serviceVersionStr;
                    } else if (serviceType == 2) {
                        currentAppVersion = serviceVersionStr;
                    }
                }
            }

            hv_txt.setText(currentAppVersion);
            sv_txt.setText(currentFirmwareVersion);
            // The part after "_" is the raw MAC; show it as colon-separated byte pairs
            String[] split = deviceMac.split("_");
            StringBuilder stringBuilder = new StringBuilder();
            String mac = split[1];
            int len = mac.length();
            int halfLen = len / 2;
            // Takes two characters per step, with a colon between pairs but none after the last:
            // "a1b2c3" gives halfLen 3 and "a1:b2:c3", upper-cased below to "A1:B2:C3"; an odd
            // trailing character is dropped.
            for (int i = 0; i < halfLen; i++) {
                String substring = mac.substring(i * 2, 2 * i + 2);
                stringBuilder.append(substring);
                if (i != halfLen - 1) {
                    stringBuilder.append(":");
                }
            }
            String macStr = stringBuilder.toString().toUpperCase();
            mac_txt.setText(macStr);
            // Only NotAvailable and Available change the button; any other type leaves its look
            // and isDownload as they were.
            switch (updateType) {
                case NotAvailable:
                    isDownload = false;
                    mRedPoint.setVisibility(View.GONE);
                    update_firmware_btn.setBackgroundResource(R.drawable.shape_device_detail_firmware_upgrade_button);
                    update_firmware_btn.setText(getResources().getString(R.string.dh_newversion));
                    update_firmware_btn.setTextColor(getResources().getColor(R.color.text_gray3));
                    update_firmware_btn.setClickable(false);

                    break;

                case Available:
                    isDownload = true;
                    mRedPoint.setVisibility(View.VISIBLE);
                    update_firmware_btn.setBackgroundResource(R.drawable.bg_firmware_update);
                    update_firmware_btn.setText(getResources().getString(R.string.dh_updateversion));
                    update_firmware_btn. setTextColor(getResources().getColor(R.color.green_3fb9b7));
                    update_firmware_btn.setClickable(true);
                    break;
            }
        } else {
            checkCameraUpdate();
        }

    }

    private void checkCameraUpdate() {
        // A dialog already showing, such as the one from an update that just finished, is reused
        // with a loading message instead of opening a second one.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.setMessage(getResources().getString(R.string.common_loading));
        } else {
            showLoadingDialog(5000);
        }
        // The result arrives in the callback; the view is only redrawn from there, so the screen
        // keeps its earlier values until then.
        PrivaRexSDKOperation.INSTANCE.checkCameraUpdate(this, deviceMac, new PrivaRexResult() {
            @Override
            public void onCameraUpdate(ArrayList<DeviceUpdateInfo> updateInfos) {
                super.onCameraUpdate(updateInfos);
                // A null or empty result only closes the dialog, leaving the view and the cache as
                // they were.
                cancelDialog();
                if (updateInfos != null && updateInfos.size() > 0) {
                    KPrivarexSupport.getInstance().setCameraUpdateInfos(updateInfos);
                    updateView(updateInfos);
                }
            }
        });
    }

    private void showLoadingDialog(int time) {
        try {
            // The callback given to the dialog helper dismisses the stored dialog; an exception
            // while showing is logged and swallowed, leaving pDialog as it was.
            pDialog = ShowDialogUtil.showSuperProgressDiaglog(this, "", KCameraDeviceInfoActivity.this.getResources().getString(R.string.common_waiting),
                    time,
                    (dialog) -> pDialog.dismiss());
        } catch (Exception e) {
            Log.INSTANCE.d("", "");
        }

    }

    private void cancelDialog() {
        // Does nothing when no dialog was shown or it was already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void startUpdateFirmware() {
        // The dialog gets a much larger time than the version check, and isStartUpdate is set
        // before the request so onCameraOnline can tell when this update ends.
        showLoadingDialog(500*1000);
        isStartUpdate = true;
        CLXDeviceSession session = new CLXDeviceSession(mCameraInfo);
        // The update request returns its int result directly, so it runs on its own thread and
        // posts any failure back to the UI thread.
        new Thread(() -> {
            int result = session.getCmdSession().startCameraUpdate(mCameraInfo.getSrcId(),
                    cameraUpdateInfo.getUpdateUrl(),
                    cameraUpdateInfo.getServiceType(),
                    cameraUpdateInfo.getNewServiceVersion(),
                    cameraUpdateInfo.getChecksum(),
                    500 * 1000);
            Log.INSTANCE.d(TAG, "clickUpdateyc - update firmware result = " + result);
            // A result of 0 leaves the dialog open for progress messages until the camera comes
            // back online.
            if (result != 0) {
                runOnUiThread(() -> {
                    isStartUpdate = false;
                    cancelDialog();
                    Toast.makeText(KCameraDeviceInfoActivity.this, KCameraDeviceInfoActivity.this.getResources().getString(R.string.firmware_update_failed), Toast.LENGTH_SHORT).show();
                });
            }

        }).start();
    }

    @OnClick(R.id.update_firmware_btn)
    public void clickUpdateyc() {
        // Does nothing while isDownload is false; otherwise the update starts only after the user
        // confirms in the firmware dialog.
        if (isDownload) {
            AlertUtil.showFirmwareUpdateDialog(this, (dialog, which) -> {
                startUpdateFirmware();
            });

        }
    }
}
