/*
 * Shows a four-column grid of device types the app can add, grouped under pinned category headers,
 * and sends a tap to the matching setup screen. initData builds deviceList from the configured
 * SupportDevice array. It places each device at its domestic or overseas position and leaves null
 * gaps between them. initView passes that same list to the adapter, the section decoration and the
 * click listener, so all three read it by the same index. A device with no IDeviceConfig checks
 * stored shortcuts of types 19 and 20, then either opens AddZigBeeDeviceActivity or shows a
 * dialog; other devices pick a screen by type and supported modes. A full wake lock is created in
 * initData and held only between onResume and onPause.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.activity.ConfigHelpActivity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.APConfig;
import com.brilavel.smartknorns.activity.config.model.PrivarexCameraConfig;
import com.brilavel.smartknorns.activity.config.ui.adapter.AddNewDevicesAdapter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.model.DeviceCoreFactory;
import com.brilavel.smartknorns.base.model.DeviceStaticFactory;
import com.brilavel.smartknorns.base.model.SupportDevice;
import com.brilavel.smartknorns.base.model.device.DhCamera;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.PinnedSectionDecoration;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;
import com.ixnera.ui.device.config.config_by_qr_code.ConfigDeviceByQRCodeActivity;

import java.util.ArrayList;
import java.util.List;

public class AddNewDevicesActivity extends RootActivity {

    @InjectView(R.id.recycler_view_device_list)
    RecyclerView recycler_view_device_list;
    /**
     * Device types in display order, possibly as a subList view, with null entries as gaps; index
     * i here is adapter position i and decoration position i.
     */
    private List<IDeviceStatic> deviceList;

    /**
     * Set only on the type 20 QR code route, just before that screen starts.
     */
    private IDeviceConfig mIDeviceConfig;

    /**
     * Stays null when getSystemService returns no PowerManager, which is why onResume and onPause
     * check it first.
     */
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.inject, because injection looks up
        // recycler_view_device_list in it.
        setContentView(R.layout.activity_add_new_devices);
        ButterKnife.inject(this);

        BaseApplication.getInstance().addActivity(this);

        initCommonHeader(-1);

        iniTopBar();


        // initData must run before initView, which hands deviceList to the adapter and decoration;
        // in the other order they would receive null.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mWakeLock != null) {
            // Wake locks are reference counted by default, so each acquire here is matched by the
            // release in onPause; the screen is kept fully awake only while this activity is in
            // the foreground.
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mWakeLock != null) {
            mWakeLock.release();
        }

    }

    /**
     * XMPP connection events cause no work on this screen.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    /**
     * Intents delivered through doReceive are ignored here.
     */
    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * Builds deviceList from the configured support devices. The list is first filled with one
     * null per device, then each shown device is inserted at its position, and the result is cut
     * after the highest index that holds an inserted entry. Null slots stay in the list as gaps that the decoration
     * treats as group -1.
     */
    private void initData() {
        // The lock is only created here, with the tag "WakeLock"; acquiring it is left to
        // onResume.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }

        SupportDevice[] supportDevices = BaseApplication.getInstance().getConfig().getSupportDevices();

        int lastNeedPos = -1;
        // The argument sets capacity only; the size stays 0 until the null padding below is added.
        deviceList = new ArrayList<>(supportDevices != null ? supportDevices.length : 0);
        if (supportDevices != null) {
            // Padding with one null per device keeps add(position, ...) in range for any position
            // up to the current size; without it, an insert at 2 into an empty list would throw
            // IndexOutOfBoundsException.
            for (int i = 0; i < supportDevices.length; i++) {
                deviceList.add(null);
            }

            for (int i = 0; i < supportDevices.length; i++) {

                int position = -1;

                // Each device carries two positions, and the build type chosen by
                // AppUtil.isDomesticVersion decides which one applies.
                if (AppUtil.isDomesticVersion(this)) {
                    position = supportDevices[i].getPositionDomestic();
                } else {
                    position = supportDevices[i].getPositionOversea();
                }

                // A position of -1 hides the device in this build: it gets no slot and does not
                // move lastNeedPos.
                if (position == -1) {
                    continue;
                }

                // This keeps the highest index that holds an inserted entry. An insert at or below
                // that index shifts that entry right by one, so the array need not be in ascending
                // position order.
                lastNeedPos = Math.max(position, lastNeedPos + 1);

                int deviceType = supportDevices[i].getType();
                // Types 500 to 502 share one object: the factory is asked for 500, the real type
                // is kept through setConfigType, and the icon and default name are chosen per type
                // in the switch.
                if (deviceType >= 500 && deviceType <= 502) {
                    //目前只支持s13
                    DhCamera dhCamera = (DhCamera) DeviceStaticFactory.newInstance(500);
                    if (dhCamera != null) {
                        dhCamera.setConfigType(deviceType);

                        switch (deviceType) {
                            case 500:
                                dhCamera.setDeviceIcon(R.mipmap.home_img_s13camera_n);
                                dhCamera.setDefaultName(R.string.camera_default_name_s13);
                                break;
                            case 501:
                                dhCamera.setDeviceIcon(R.mipmap.home_img_s15camera_n);
                                dhCamera.setDefaultName(R.string.camera_default_name_s15);
                                break;
                            case 502:
                                dhCamera.setDeviceIcon(R.mipmap.home_img_y5hcamera_n);
                                dhCamera.setDefaultName(R.string.camera_default_name_y5h);
                                break;
                        }

                        deviceList.add(position, dhCamera);
                    } else {
                        // When the factory gives no object for 500, whatever a second call returns
                        // is inserted, so the slot is still filled at this position.
                        deviceList.add(position, DeviceStaticFactory.newInstance(500));
                    }
                } else {
                    deviceList.add(position, DeviceStaticFactory.newInstance(deviceType));
                }

            }

            // subList returns a view backed by the padded list, and later reads go through that
            // view. Example: 3 devices at positions 0, 2, 1 give 6 entries. lastNeedPos is 3, so
            // the first 4 entries are kept.
            deviceList = deviceList.subList(0, lastNeedPos + 1);
        }
    }

    private void initView() {
        AddNewDevicesAdapter newDevicesAdapter = new AddNewDevicesAdapter(AddNewDevicesActivity.this, deviceList);

        // use a grid layout manager
        GridLayoutManager deviceLayoutManager = new GridLayoutManager(AddNewDevicesActivity.this, 4);
        recycler_view_device_list.setLayoutManager(deviceLayoutManager);

        PinnedSectionDecoration categoryDecoration = new PinnedSectionDecoration(this, new PinnedSectionDecoration.DecorationCallback() {

            @Override
            public long getGroupId(int position) {

                // Negative positions get -1, the same group id as null gaps, so they never start a
                // pinned section.
                if (position < 0) {
                   return -1;
                }

                return deviceList.get(position) != null ? deviceList.get(position).getCategory() : -1;
            }

            @Override
            public String getGroupFirstLine(int position) {
                // Gaps get an empty header title instead of a category title.
                return deviceList.get(position) != null ? deviceList.get(position).getCategoryTitle(AddNewDevicesActivity.this) : "";

            }
        });
        recycler_view_device_list.addItemDecoration(categoryDecoration);
        recycler_view_device_list.setAdapter(newDevicesAdapter);

        newDevicesAdapter.setOnItemClickListener(new AddNewDevicesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Routing starts from the tapped entry's IDeviceConfig; a null config takes the
                // shortcut check below and never reaches the type routing.
                final IDeviceConfig iDeviceConfig = deviceList.get(position).getIDeviceConfig();

                if (iDeviceConfig == null) {
                    String message = getResources().getString(R.string.config_gateway_no_device);

                    String rightText = getResources().getString(R.string.config);
                    String leftText = getResources().getString(R.string.common_cancel);

                    List<ShortcutModel> filterShortcutList = new ArrayList<>();
                    List<ShortcutModel> shortcuts = new ArrayList<>();
                    // Shortcuts of types 19 and 20 are merged, then only those whose MAC has a
                    // room device record are kept.
                    shortcuts.addAll(ShortcutDao.findAllByType(AddNewDevicesActivity.this, 19));
                    shortcuts.addAll(ShortcutDao.findAllByType(AddNewDevicesActivity.this, 20));

                    List<ShortcutModel> filterdShortcuts = new ArrayList<>();
                    for (ShortcutModel shortcutModel : shortcuts) {
                        if (null != RoomDeviceDao.findByDeviceId(AddNewDevicesActivity.this, shortcutModel.getDeviceMac())) {
                            filterdShortcuts.add(shortcutModel);
                        }
                    }
                    shortcuts.clear();
                    shortcuts.addAll(filterdShortcuts);

                    boolean hasAuth = false;
                    boolean isOnline = false;
                    if (shortcuts.size() > 0) {
                        // Worked cases: no shortcuts leaves message as config_gateway_no_device
                        // and isOnline false; one authorized offline shortcut switches message to
                        // config_gateway_no_auth; one authorized online shortcut with a room
                        // device sets isOnline. Once isOnline is true, later offline shortcuts do
                        // not change the message.
                        for (ShortcutModel shortcutModel : shortcuts) {
                            if (shortcutModel.isHasAuth()) {
                                ShortcutModel onLineCheck = ShortcutDao.getShortcutByMac(AddNewDevicesActivity.this, shortcutModel.getDeviceMac());
                                // An authorized shortcut with no record from getShortcutByMac is
                                // skipped and does not set hasAuth.
                                if (null == onLineCheck) {
                                    continue;
                                }
                                if (onLineCheck.isDevOnline()) {
                                    if (null != RoomDeviceDao.findByDeviceId(AddNewDevicesActivity.this, shortcutModel.getDeviceMac())) {
                                        isOnline = true;
                                        filterShortcutList.add(shortcutModel);
                                    }
                                    continue;
                                } else {
                                    if (!isOnline) {
                                        message = getResources().getString(R.string.config_gateway_no_auth);

                                        leftText = getResources().getString(R.string.common_get_it);
                                    }
                                }
                                hasAuth = true;
                            } else {
                                // A shortcut whose isHasAuth is false also sets hasAuth, so it too
                                // leads to the no-auth message when nothing is online.
                                hasAuth = true;
                            }
                        }

                        // This covers a loop that ends with no online shortcut but with at least
                        // one shortcut that set hasAuth, including unauthorized ones that skipped
                        // the in-loop message change.
                        if (!isOnline && hasAuth) {
                            message = getResources().getString(R.string.config_gateway_no_auth);

                            leftText = getResources().getString(R.string.common_get_it);
                        }
                    }

                    if (!isOnline) {
                        // The dialog shows message with a single common_get_it button that only
                        // dismisses it.
                        AlertUtil.showDialog(AddNewDevicesActivity.this, "", message, getResources().getString(R.string.common_get_it), "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null);
                    } else {
                        // Reached only when at least one authorized, online shortcut also has a
                        // room device record.
                        Intent intent = new Intent(AddNewDevicesActivity.this, AddZigBeeDeviceActivity.class);
                        startActivity(intent);
                    }

                    return;
                }


                // Types 19 and 20 repeat the same room-device filter, but only the first filtered
                // shortcut is checked for authorization.
                if (iDeviceConfig.getDeviceType() == 19 ||
                        iDeviceConfig.getDeviceType() == 20) {

                    List<ShortcutModel> shortcuts = new ArrayList<>();
                    shortcuts.addAll(ShortcutDao.findAllByType(AddNewDevicesActivity.this, 19));
                    shortcuts.addAll(ShortcutDao.findAllByType(AddNewDevicesActivity.this, 20));

                    List<ShortcutModel> filterdShortcuts = new ArrayList<>();
                    for (ShortcutModel shortcutModel : shortcuts) {
                        if (null != RoomDeviceDao.findByDeviceId(AddNewDevicesActivity.this, shortcutModel.getDeviceMac())) {
                            filterdShortcuts.add(shortcutModel);
                        }
                    }
                    shortcuts.clear();
                    shortcuts.addAll(filterdShortcuts);

                    if (shortcuts.size() > 0) {
                        ShortcutModel shortcutModel = shortcuts.get(0);
                        if (null != shortcutModel) {
                            final DeviceCore deviceCore = DeviceCoreFactory.createByShortCutModel(AddNewDevicesActivity.this, shortcutModel);
                            // An unauthorized first shortcut stops routing behind a remove-host
                            // dialog; an authorized one, or no shortcut at all, falls through to
                            // the routing below.
                            if (!shortcutModel.isHasAuth()) {

                                AlertUtil.showDialog(AddNewDevicesActivity.this, "", getResources().getString(R.string.config_dialog_host_not_auth_content), getResources().getString(R.string.common_host_remove),
                                        getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {
                                                //删除
                                                final SuperProgressDialog superProgressDialog = ShowDialogUtil.showLoadingDialog(AddNewDevicesActivity.this, CommonMap.TIMEOUT_COMMON);

                                                // deleteDevice answers through the callback, so
                                                // setup screens start only after the delete has been
                                                // confirmed.
                                                deviceCore.deleteDevice(AddNewDevicesActivity.this, new DeviceCore.IDeviceManagerCallback<Boolean>() {

                                                    @Override
                                                    public void onResponse(Boolean object) {

                                                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);

                                                        // A false result leaves the host dialog open and
                                                        // starts no screen.
                                                        if (object) {
                                                            dialog.dismiss();
                                                            //配置设备
                                                            Intent intent;

                                                            // After removal, type 20 continues to QR code setup
                                                            // and type 19 to ConfigPrepareActivity, both with
                                                            // APConfig set on the config passed along.
                                                            if (iDeviceConfig.getDeviceType() == 20) {

                                                                intent = new Intent(AddNewDevicesActivity.this, ConfigDeviceByQRCodeActivity.class);
                                                            } else {
                                                                intent = new Intent(AddNewDevicesActivity.this, ConfigPrepareActivity.class);
                                                            }

                                                            iDeviceConfig.setConfigMethod(new APConfig());
                                                            intent.putExtra("device", iDeviceConfig);
                                                            startActivity(intent);
                                                        }
                                                    }

                                                    @Override
                                                    public void onResponseFailed(ResponseErrorInfo errorInfo) {
                                                        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                                        ToastUtils.showToast(AddNewDevicesActivity.this, errorInfo.getErrorMessage(AddNewDevicesActivity.this));
                                                    }

                                                });
                                            }
                                        }, null);
                                return;
                            }
                        }
                    }
                }

                //如果是灯泡配网
                if (iDeviceConfig.getDeviceType() == 65) {
                    // Type 65 goes to the help screen with the "kbulb" string in its extras; no
                    // IDeviceConfig is passed.
                    Bundle b = new Bundle();
                    b.putString("devicetype", "kbulb");
                    Intent rebackIntent = new Intent(AddNewDevicesActivity.this, ConfigHelpActivity.class);
                    rebackIntent.putExtras(b);
                    startActivity(rebackIntent);
                    return;
                }

                //如果是二维码配网
                if (iDeviceConfig.getDeviceType() == 20) {
                    mIDeviceConfig = iDeviceConfig;

                    Intent intent = new Intent(AddNewDevicesActivity.this, ConfigDeviceByQRCodeActivity.class);
                    intent.putExtra("device", mIDeviceConfig);
                    startActivity(intent);

                    return;
                }

                // Checks run in order: both modes lead to ConfigSelectActivity to choose one, AP
                // only goes straight to preparation with APConfig, and type 500 without AP uses
                // PrivarexCameraConfig. A config matching none of these makes the tap do nothing.
                if (iDeviceConfig.isSupportAPMode() && iDeviceConfig.isSupportSmartMode()) {
                    Intent intent = new Intent(AddNewDevicesActivity.this, ConfigSelectActivity.class);
                    intent.putExtra("device", iDeviceConfig);
                    startActivity(intent);
                } else if (iDeviceConfig.isSupportAPMode()) {
                    Intent intent = new Intent(AddNewDevicesActivity.this, ConfigPrepareActivity.class);
                    iDeviceConfig.setConfigMethod(new APConfig());
                    intent.putExtra("device", iDeviceConfig);
                    startActivity(intent);
                } else if (iDeviceConfig.getDeviceType() == 500) {
                    Intent intent = new Intent(AddNewDevicesActivity.this, ConfigPrepareActivity.class);
                    iDeviceConfig.setConfigMethod(new PrivarexCameraConfig());
                    intent.putExtra("device", iDeviceConfig);
                    startActivity(intent);
                }
            }
        });

    }

    private void iniTopBar() {

        // The top bar uses the header views commonheadertitle, commonheaderleftbtn and
        // commonheaderrightbtn, so this runs after initCommonHeader(-1) in onCreate.
        commonheadertitle.setText(R.string.add_device_title);

        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // INVISIBLE rather than GONE keeps the right button's space, so the header layout does not
        // shift.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);

        // The title gets a click listener that does nothing, so taps on it have no effect.
        commonheadertitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
