/*
 * Lets the user name a freshly configured host device and then binds it to a home. The name
 * field's watcher drives onDeviceNameChanged, which enables saving and shortens long names. The
 * top bar's save button validates the name, builds a device core from the stored device record and
 * calls HomeManager.bindHostDevice. On success the screen either finishes at once or first reloads
 * the home list and scenes. finishTask then posts refresh events and closes the screen after a
 * short delay. The loading dialog in spd and the subscriptions in mSubscriptionList are shared by
 * the save handler, finishTask and onPause.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.model.CommonDeviceCore;
import com.brilavel.smartknorns.base.model.device.KitPrime;
import com.brilavel.smartknorns.base.model.device.KitPro;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.StringUtils;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.DeleteDeviceAuthEvent;
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent;
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent;
import com.brilavel.smartknorns.event.HomeDeviceFragmentEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.IHomeService;
import com.brilavel.smartknorns.home.model.HomeManager;
import com.brilavel.smartknorns.util.NormalUtil;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.api_operation.UserOperation;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

public class ConfigHostSuccessActivity extends RootActivity {

    ImageButton btn_clear;
    EditText edit_device_name;

    private String mDeviceMac;

    SuperProgressDialog spd;

    /**
     * Runs on every edit, including the setText calls in initData, clearText and this method
     * itself. The two checks differ in trimming: a name of only spaces disables saving but still
     * shows the clear button.
     */
    public void onDeviceNameChanged(CharSequence text) {

        String name = text.toString();

        // Disable save button
        if (name.trim().isEmpty())
            commonheaderrightbtn.setEnabled(false);
        else
            commonheaderrightbtn.setEnabled(true);

        // Clear text button
        if (name.isEmpty())
            btn_clear.setVisibility(View.INVISIBLE);
        else
            btn_clear.setVisibility(View.VISIBLE);

        // Limit name length to 24
        if (StringUtils.length(name) > 24) {
            String name24 = StringUtils.getSelectStr(name,
                    24);
            // Writing the shortened text fires the watcher again, so this method runs once more on
            // the shortened name. The selection then puts the cursor back at the end.
            edit_device_name.setText(name24);
            edit_device_name.setSelection(name24.length());
        }
    }

    public void clearText() {
        // Emptying the field goes through onDeviceNameChanged, which disables saving and hides the
        // clear button.
        edit_device_name.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valvato.smartplugcronus.R.layout.activity_config_host_success);
        // Views are injected and the common header is built before initData. Setting the default
        // name fires onDeviceNameChanged, which touches btn_clear and commonheaderrightbtn.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initView();
        initData();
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

    @Override
    protected void onPause() {
        super.onPause();
        // finishTask and the bind failure path close the dialog too, so closing it here covers
        // leaving the screen while a bind is pending.
        ShowDialogUtil.closeSuperProgressDialog(spd);
    }

    private void initView() {
    }

    private void initData() {
        // mDeviceMac is read again by the save handler, getHostAuth and getHomeName.
        mDeviceMac = getIntent().getStringExtra("deviceMac");
        DeviceModel device = DeviceDao.getDeviceByMac(ConfigHostSuccessActivity.this, mDeviceMac);

        if (device != null) {
            // Version 19 gets the Kit Pro default name and version 20 the Kit Prime one. A device
            // found with any other version leaves the layout's text untouched, while a missing
            // device falls back to the Kit Pro name.
            if (device.getVersion() == 19) {
                edit_device_name.setText(getString(com.valvato.smartplugcronus.R.string.device_default_name_kit_pro));
            } else if (device.getVersion() == 20) {
                edit_device_name.setText(getString(com.valvato.smartplugcronus.R.string.device_default_name_kit_prime));
            }
        } else {
            edit_device_name.setText(getString(com.valvato.smartplugcronus.R.string.device_default_name_kit_pro));
        }
        edit_device_name.setSelection(edit_device_name.getText().toString().length());
    }

    private void initTopBar() {
        commonheadertitle.setText(com.valvato.smartplugcronus.R.string.config_add_device_title);
        // The left button is hidden and the back key is held in onKeyDown, so a successful save is
        // how the user leaves this screen.
        commonheaderleftbtn.setVisibility(View.INVISIBLE);

        // confirm button
        commonheaderrightbtn.setImageResource(com.valvato.smartplugcronus.R.drawable.selector_common_save_enable);
        commonheaderrightbtn.setOnClickListener(v -> {

            String errMsg = NormalUtil.INSTANCE.checkDeviceName(ConfigHostSuccessActivity.this, edit_device_name.getText().toString());
            // An empty message means the name passed. Any other text is shown, and nothing is
            // saved.
            if (!"".equals(errMsg)) {
                ToastUtils.showToast(ConfigHostSuccessActivity.this, errMsg);
                return;
            }

            // The dialog is shown before the device lookup, so a missing device closes it again
            // and says so before returning.
            spd = ShowDialogUtil.showLoadingDialog(ConfigHostSuccessActivity.this, CommonMap.TIMEOUT_COMMON);
            DeviceModel device = DeviceDao.getDeviceByMac(ConfigHostSuccessActivity.this, mDeviceMac);
            if (device == null) {
                ShowDialogUtil.closeSuperProgressDialog(spd);
                ToastUtils.showToast(ConfigHostSuccessActivity.this, getString(com.valvato.smartplugcronus.R.string.configuration_failed_268));
                return;
            }

            DeviceCore hostCore;

            // Any version other than 20, 19 included, gets a KitPro core.
            if (device.getVersion() == 19) {
                hostCore = new CommonDeviceCore(new KitPro());
            } else if (device.getVersion() == 20) {
                hostCore = new CommonDeviceCore(new KitPrime());
            } else {
                hostCore = new CommonDeviceCore(new KitPro());
            }
            hostCore.setDeviceMac(mDeviceMac);
            // The name is trimmed here, so leading or trailing spaces never reach the bind call.
            hostCore.setDeviceName(edit_device_name.getText().toString().trim());
            hostCore.setDevicePassword(device.getPassword());


            // Both values are read before the asynchronous bind, so the callback acts on the state
            // as it was at save time.
            final String finalHomeName = getHomeName();

            final boolean finalHasAuth = getHostAuth();
            HomeManager.getDefault()
                    .bindHostDevice(this, finalHomeName, hostCore, new IHomeService.IHomeManagerCallback<Boolean>() {
                        @Override
                        public void onResponse(Boolean response) {
                            // Do not reload home related data
                            if (!finalHomeName.isEmpty() && finalHasAuth) {
                                finishTask();
                            } else {
                                // Refresh home list, then scenes
                                UserOperation.INSTANCE.setSwitchHomeData(true);
                                UserOperation.INSTANCE.setMCurrentHomeId(-1);
                                // The home list is fetched after the home state is reset. Scenes
                                // are downloaded when the fetch finishes, whatever its result,
                                // since onFinish ignores its arguments.
                                Subscription sub = UserOperation.INSTANCE
                                        .listenerAndGetHomeList(ConfigHostSuccessActivity.this, 0, 0, true, new NetworkCallback<Integer>() {
                                            @Override
                                            public void onFinish(Integer integer, boolean b, Throwable throwable) {
                                                try {
                                                    // A scene download exception is printed and
                                                    // swallowed, so finishTask still runs.
                                                    SceneManager.getInstance(ConfigHostSuccessActivity.this).downloadAllScenes(null);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // finishTask touches views and the dialog, so it is
                                                // posted to the UI thread in case onFinish runs
                                                // elsewhere.
                                                runOnUiThread(() -> finishTask());

                                            }
                                        });

                                // Kept so finishTask can clear it when the screen closes.
                                mSubscriptionList.add(sub);
                            }
                        }

                        @Override
                        public void onResponseFailed(ResponseErrorInfo errorInfo) {
                            // The screen stays open on failure, so the user can edit the name and
                            // save again.
                            ShowDialogUtil.closeSuperProgressDialog(spd);
                            ToastUtils.showToast(ConfigHostSuccessActivity.this, errorInfo.getErrorMessage(ConfigHostSuccessActivity.this));
                        }
                    });
        });

    }

    /**
     * Get host auth status
     */
    private boolean getHostAuth() {
        // No shortcut record for this MAC counts as no auth, which sends a successful bind down
        // the reload path.
        ShortcutModel shortcutModel = ShortcutDao.getShortcutAllByMac(this, mDeviceMac);
        if (shortcutModel != null) {
            return shortcutModel.isHasAuth();
        } else {
            return false;
        }
    }

    /**
     * Finish task
     */
    final void finishTask() {
        // The events are posted after removeAllActivity so other screens refresh their home tab,
        // shortcuts and config state. The delayed block then clears subscriptions, closes the
        // dialog and finishes, using btn_clear only as a handler to post on.
        BaseApplication
                .getInstance()
                .removeAllActivity();
        EventBus.getDefault().post(new DeleteDeviceAuthEvent());
        EventBus.getDefault().post(new HomeDeviceFragmentEvent(HomeDeviceFragmentEvent.UPDATE_TAB));
        EventBus.getDefault().post(new DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""));
        EventBus.getDefault().post(new DeviceConfigSuccessEvent());
        // The loading dialog stays up for 500 ms after the events are posted.
        btn_clear.postDelayed(() -> {
            if (mSubscriptionList.hasSubscriptions()) mSubscriptionList.clear();
            ShowDialogUtil.closeSuperProgressDialog(spd);
            finish();
        }, 500);
    }

    /**
     * Name of the current home if the host is in no home yet and the current home has no host, else empty
     */
    private String getHomeName() {
        String homeName = "";
        // If the host already belongs to a home, the result is empty. Otherwise the home with id
        // homeId is checked, and only a null or empty hostId yields its name.
        HomeModel hm = HomeDAO.findByHostId(this, mDeviceMac);
        if (hm == null) {
            hm = HomeDAO.findById(this, homeId);
            if (hm != null && (hm.getHostId() == null || hm.getHostId().isEmpty())) {
                homeName = hm.getName();
            }
        }
        return homeName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // onKeyDown only sees key-down events, so a back press always returns false before
                // super. This skips the Activity's default back handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    return false;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created with the activity, so it is never null when the save callback adds to it.
     */
    SubscriptionList mSubscriptionList = new SubscriptionList();
}
