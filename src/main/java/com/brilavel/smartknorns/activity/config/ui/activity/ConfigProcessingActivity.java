/*
 * Runs the device network-setup screen, where a 100-second progress ring doubles as the setup
 * timeout and starting it hands control to the presenter. Results arrive as ConfigEvent objects,
 * either posted through EventBus or built locally, and the ConfigEvent method routes them to
 * success, failure, unregistered-MAC or unbound-owner handling. Camera SDK messages feed the same
 * path: the first message saves the device and starts a thread that polls the camera list until
 * the camera appears. The configFlag and isFinishConfig fields are shared between the UI thread,
 * the SDK listener and that polling thread, and they stop work once the outcome is known.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigProcessingView;
import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.presenter.ConfigProcessingPresenter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.StringUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.component.DonutProgress;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.device.model.config.ModelCameraConfig;
import com.brilavel.smartknorns.event.ConfigEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.service.BaseUdpBroadcastService;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.valvato.smartplugcronus.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class ConfigProcessingActivity extends RootActivity implements IConfigProcessingView {

    private static final String TAG = "ConfigProcessingActivity";
    /**
     * The generated view injector assigns this field directly, so it must stay non-private, and it
     * is null until ButterKnife.inject runs.
     */
    DonutProgress donut_progress;
    private ConfigProcessingPresenter presenter;
    /**
     * Created in init on the thread that runs onCreate, so runnables posted to it from other
     * threads, such as the polling thread, run on the main thread.
     */
    private Handler handler;
    private ObjectAnimator anim;
    /**
     * Set by onAnimationCancel so that onAnimationEnd can tell a stop from code apart from a
     * natural timeout.
     */
    private boolean isAnimationCancel;
    private android.app.AlertDialog alertDialog;
    /**
     * Lets onCameraMessage act only on the first SDK message after prepare has reset it.
     */
    private boolean isFinishConfig = false;
    // 标志配网是否正常执行中
    private boolean configFlag = false;

    /**
     * @Description: 配置事件处理
     */
    public void ConfigEvent(ConfigEvent event) {
        // Registered in initEvent under this method name, and also called directly from
        // sendConfigSuccess, possibly on the polling thread. On success the finishing work is
        // delayed five seconds through handler, which moves it onto the main thread.
        if ("success".equals(event.msg)) {
            Log.INSTANCE.configDLog(TAG, "ConfigEvent receive success");
            handler.postDelayed(() -> {
                runOnUiThread(() -> presenter.onConfigSuccess(event.mac, new Handler()));
                stopConfigAnim();
                BaseApplication.getInstance().removeAllActivity();
                finish();
            }, 5000);
        } else if ("failed".equals(event.msg)) {
            // Clearing configFlag ends the polling loop in checkCameraList.
            configFlag = false;
            Log.INSTANCE.configELog(TAG, "ConfigEvent receive failed：msg -> " + event.msg + " mac -> " + event.mac);
            runOnUiThread(() -> presenter.onConfigFail(event.mac));
        } else if ("mac_not_register".equals(event.msg)) {
            Log.INSTANCE.configELog(TAG, "ConfigEvent receive failed: mac not register");
            runOnUiThread(() -> presenter.onConfigMacNotRegister(event.mac));
        } else if ("host_unbind".equals(event.msg)) {
            BaseApplication.getInstance().removeAllActivity();
            Intent intent = new Intent(this, AddNewDevicesActivity.class);
            startActivity(intent);
            finish();
        } else if ("host_unbind_dialog".equals(event.msg)) {
            // Returns before the unregister below, so the later host_unbind event from the
            // dialog's dismiss still reaches this method.
            stopConfigAnim();
            return;
        }

        // Every other outcome is final, so after handling one of them this method receives no
        // further ConfigEvents.
        EventBus.getDefault().unregister(this, ConfigEvent.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseUdpBroadcastService.isUdpBroadcastServiceDestroy) {
            Intent intent = new Intent(this, BaseUdpBroadcastService.class);
            startService(intent);
        }

        setContentView(R.layout.activity_config_processing);

        // Must run before init, because initAnim binds the animator to donut_progress.
        ButterKnife.inject(this);

        BaseApplication.getInstance().addActivity(this);
        initCommonHeader(-1);
        initTopBar();
        // init builds the presenter and animator that start then uses, so this order is required.
        init();

        start();
    }

    private void start() {
        // prepare resets the flags and passes the access-point SSID from the intent before the
        // animation's start listener calls presenter.startConfig.
        prepare();
        startConfigAnim();
    }

    private void prepare() {
        isFinishConfig = false;
        configFlag = true;
        String ssid = getIntent().getStringExtra("ap_ssid");
        presenter.prepare(ssid);
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling the animation here runs onAnimationEnd and presenter.cancel without posting a
        // failure, and clearing the handler also drops a pending five-second success runnable.
        stopConfigAnim();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        SDKInstance.getInstance().unRegisterCameraMessageListener(onCameraMessageListener);
    }

    private void init() {
        initEvent();
        handler = new Handler();
        presenter = new ConfigProcessingPresenter(this, this, (IDeviceConfig) getIntent().getSerializableExtra("device"));
        initAnim();
    }

    private void initAnim() {
        // Running linearly from 0 to 100 over 100000 ms moves the ring one step per second, and
        // reaching the end is treated as a timeout.
        anim = ObjectAnimator.ofInt(donut_progress, "progress", 0, 100);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(100000);
        anim.setRepeatCount(0);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.INSTANCE.configDLog(TAG, "onAnimationStart");
                isAnimationCancel = false;
                // Configuration begins only when the animator actually starts, so startConfigAnim
                // is what drives presenter.startConfig.
                presenter.startConfig(handler);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Log.INSTANCE.configDLog(TAG, "onAnimationRepeat");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.INSTANCE.configDLog(TAG, "onAnimationEnd isAnimationCancel = " + isAnimationCancel);
                // Runs after both a timeout and a cancel, since a cancelled animator also reports
                // onAnimationEnd, but only a timeout posts a failure with the presenter's current
                // MAC.
                presenter.cancel();
                if (!isAnimationCancel) {
                    EventBus.getDefault().post(new ConfigEvent("failed", presenter.getDeviceMac()));
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Log.INSTANCE.configELog(TAG, "onAnimationCancel");
                isAnimationCancel = true;
            }
        });
    }

    /**
     * @Description: 初始化事件
     */
    private void initEvent() {
        // Ties ConfigEvent delivery to the method named ConfigEvent, and onDestroy undoes both
        // registrations.
        EventBus.getDefault().register(this, "ConfigEvent", ConfigEvent.class);
        SDKInstance.getInstance().registerCameraMessageListener(onCameraMessageListener);
    }

    private void initTopBar() {
        commonheadertitle.setText(getResources().getText(R.string.home_xmpp_connecting));
        commonheaderleftbtn.setVisibility(View.INVISIBLE);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        leftTextView.setVisibility(View.VISIBLE);
        leftTextView.setTextColor(getResources().getColor(R.color.green_3fb9b7));
        leftTextView.setText(getResources().getText(R.string.common_cancel));
        // Cancel asks for confirmation first: exiting returns to AddNewDevicesActivity, while the
        // dialog's cancel button leaves setup running.
        leftTextView.setOnClickListener(view -> AlertUtil.showDialog(this, getString(R.string.dialog_title_config_device_cancel), getResources().getString(R.string.config_quit), getResources().getString(R.string.common_exit), getResources().getString(R.string.common_cancel), (dialogInterface, i) -> {
            BaseApplication.getInstance().removeAllActivity();
            Intent intent = new Intent(this, AddNewDevicesActivity.class);
            startActivity(intent);
            finish();
        }, null));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same exit dialog and returns false without calling super, so the
        // default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AlertUtil.showDialog(this, getString(R.string.dialog_title_config_device_cancel), getResources().getString(R.string.config_quit), getResources().getString(R.string.common_exit), getResources().getString(R.string.common_cancel), (dialogInterface, i) -> {
                BaseApplication.getInstance().removeAllActivity();
                Intent intent = new Intent(this, AddNewDevicesActivity.class);
                startActivity(intent);
                finish();
            }, null);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent aEvent) {
    }

    public void startConfigAnim() {
        // anim is null until initAnim runs, so this guard and the one in stopConfigAnim make start
        // and stop no-ops before init.
        if (anim != null) {
            anim.start();
        }
    }

    public void stopConfigAnim() {
        if (anim != null) {
            // cancel triggers onAnimationCancel and then onAnimationEnd, and the ring is hidden so
            // a part-filled ring is not left on screen.
            anim.cancel();
            ObjectAnimator.clearAllAnimations();
            donut_progress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void skipToConfigFailActivity(IDeviceConfig device, String deviceMac) {
        Intent intent = new Intent(this, ConfigFailActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("deviceMac", deviceMac);
        startActivity(intent);
        finish();
        BaseApplication.getInstance().removeAllActivity();
    }

    @Override
    public void showMacNotRegisterDialog(String mac) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mac_not_register, null);

        TextView tv_device_mac = view.findViewById(R.id.device_mac);
        TextView contentTv = view.findViewById(com.v2.clsdk.R.id.content);

        // 设置文本
        try {
            // If the string lookup or formatting throws, the layout's default content text is kept
            // and only a debug line is logged.
            String serviceEmail = getString(R.string.service_email);
            contentTv.setText(getString(R.string.dialog_unregister_device_mac_message, serviceEmail));
        } catch (Exception e) {
            Log.INSTANCE.d(TAG, "不予考虑");
        }
        // The MAC is appended after the label text with no separator added here.
        tv_device_mac.setText(getResources().getString(R.string.offline_detection_device_mac) + mac);

        Button btn_copy_mac = view.findViewById(R.id.btn_copy_mac);
        Button btn_got_it = view.findViewById(R.id.btn_got_it);

        btn_got_it.setOnClickListener((v) -> {
            BaseApplication.getInstance().removeAllActivity();
            Intent intent = new Intent(this, AddNewDevicesActivity.class);
            startActivity(intent);
            finish();
        });

        btn_copy_mac.setOnClickListener((v) -> {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the raw MAC under the label "mac" so it can be pasted elsewhere.
            cmb.setPrimaryClip(ClipData.newPlainText("mac", mac));
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.offline_detection_copy_to_clip), Toast.LENGTH_SHORT).show();
        });

        AlertUtil.showCustomDialog(this, getResources().getString(R.string.camera_conf_fail_title), view);

    }

    /**
     * Sends the local success result through the same ConfigEvent handler that EventBus uses,
     * without posting it.
     */
    private void sendConfigSuccess(String mac) {
        ConfigEvent event = new ConfigEvent();
        event.mac = mac;
        event.msg = "success";
        ConfigEvent(event);
    }

    private void sendConfigFailed(String mac) {
        ConfigEvent event = new ConfigEvent();
        event.mac = mac;
        event.msg = "failed";
        ConfigEvent(event);
    }

    private void checkCameraList(String mac) {
        new Thread(() -> {
            // Requests a fresh server list once, and later passes only read local state.
            CameraListManager.getInstance().getCameraListFromServer(null);
            // Runs off the main thread and stops when a failure clears configFlag, when the
            // activity is finishing, or when the camera appears. Each pass waits two seconds, so a
            // camera first listed on the third pass succeeds after about four seconds.
            while (configFlag && !ConfigProcessingActivity.this.isFinishing()) {
                List<DeviceShortCutVO> mClickCameraShortcutData = ShortCutManager.getInstance().getShortCutList();
                int size = mClickCameraShortcutData.size();
                // Marks the first shortcut with this MAC as online and authorised, and any later
                // duplicates are left unchanged.
                for (int i = 0; i < size; i++) {
                    DeviceShortCutVO vo = mClickCameraShortcutData.get(i);
                    if (mac.equals(vo.getShortcutMac())) {
                        vo.setOnline(true);
                        vo.setHasAuth(true);
                        break;
                    }
                }

                CameraInfo cameraInfo = CameraListManager.getInstance().getCameraInfo(mac);
                if (cameraInfo != null) {
                    cameraInfo.setOnline(true);
                    // Success starts the five-second delayed finish in ConfigEvent, and the two
                    // per-MAC camera-lock preferences are reset to false for the new camera.
                    sendConfigSuccess(mac);
                    SharedPreferencesUtil.INSTANCE.saveBoolean(this, "userinfo", "camera_lock_init_is_input_" + mac, false);
                    SharedPreferencesUtil.INSTANCE.saveBoolean(this, "userinfo", "camera_lock_init_is_set_pd_" + mac, false);
                    return;
                }
                SystemClock.sleep(2000);
            }
        }).start();
    }

    @Override
    public void doReceive(Intent intent) {

    }

    private OnCameraMessageListener onCameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(String mac, String type, Object obj) {

        }

        @Override
        public void onCameraOffline(String mac, String type, Object obj) {

        }

        @Override
        public void onCameraMessage(OnCameraMessageListener.MessageType type, Object message, Map<String, String> result) {
            // 只处理第一条摄像头消息
            if (isFinishConfig) {
                return;
            }

            isFinishConfig = true;

            if (type == null || message == null) {
                return;
            }

            String msgType = type.toString();
            String msg = message.toString();

            if ("AddNewCamera".equals(msgType)) {
                // For AddNewCamera the message text itself is used as the device MAC, both for
                // saving and for polling.
                DeviceSupport.saveDevice(ConfigProcessingActivity.this, msg, 500, "", "", "online", "", "", "");
                checkCameraList(msg);
            } else if ("AddNewCameraError".equals(msgType)) {
                ModelCameraConfig deviceConf = new Gson().fromJson(msg, ModelCameraConfig.class);
                // A device already in the local database is handled like a success: it is saved as
                // online, its shortcut is updated, and polling starts with the device id from the
                // JSON.
                if (DeviceDao.getDeviceByMac(ConfigProcessingActivity.this, deviceConf.getDeviceid()) != null) {
                    DeviceSupport.saveDevice(ConfigProcessingActivity.this, deviceConf.getDeviceid(), 500, "", "", "online", "", "", "");
                    ShortcutModel cameraShortcutByDeviceMac = ShortcutDao.getCameraShortcutByDeviceMac(ConfigProcessingActivity.this, deviceConf.getDeviceid());
                    if (cameraShortcutByDeviceMac != null) {
                        cameraShortcutByDeviceMac.setDevOnline(true);
                        ShortcutDao.updateShortcut(ConfigProcessingActivity.this, cameraShortcutByDeviceMac);
                    }
                    checkCameraList(deviceConf.getDeviceid());
                } else {
                    // An unknown device with a previous owner number shows the unbind dialog, with
                    // that number masked by hideUserId.
                    if (!TextUtils.isEmpty(deviceConf.getOldmobile())) {
                        String name = deviceConf.getOldmobile();
                        showHostUnbindDialog(ConfigProcessingActivity.this, getResources().getString(R.string.config_failed_host_unbind, StringUtils.hideUserId(name)));
                    }
                    // On the main thread the presenter gets the reported MAC and the ring's
                    // duration is cut to one second. A still-running animation therefore ends
                    // shortly, and unless it was cancelled, onAnimationEnd reports failure with
                    // that MAC.
                    runOnUiThread(() -> {
                        presenter.setDeviceMac(deviceConf.getDeviceid());
                        anim.setDuration(1000);
                    });
                }
            }
            Log.INSTANCE.d(TAG, "添加方式：" + msgType + " 添加时携带的信息：" + msg);
        }
    };

    private void showHostUnbindDialog(final Context context, final String mValue) {
        // Only one unbind dialog is shown at a time.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        // Stops the animation through ConfigEvent before the dialog appears, without
        // unregistering, so no timeout failure is posted.
        EventBus.getDefault().post(new ConfigEvent("host_unbind_dialog", ""));
        String tit = context.getResources().getString(R.string.camera_conf_fail_title);
        String msg = mValue;
        alertDialog = AlertUtil.showDialog(context, tit, msg, context.getResources().getString(R.string.common_get_it), "", (dialog, which) -> dialog.dismiss(), null);
        // Dismissing the dialog, by its button or otherwise, posts host_unbind, which sends the
        // user back to AddNewDevicesActivity.
        alertDialog.setOnDismissListener(dialog -> EventBus.getDefault().post(new ConfigEvent("host_unbind", "")));
    }
}
