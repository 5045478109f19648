/*
 * Main screen of a kit-pro gateway: a two-page ViewPager with a gateway page and a devices page,
 * switched by the header radio buttons. initData loads alarm state into the AlarmInfo singleton,
 * builds both fragments and starts an async settings fetch. initView then wires the pager to the
 * fragments and keeps the radio buttons in step with the selected page. The GatewayFragment
 * reports alarm processing through startAlarm and endAlarm, and back is ignored in between.
 * Leaving the devices page selected can show a one-time usage popup, and onDestroy clears the
 * shared kit-pro singletons.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.adapter.ViewPagerFragmentAdapter;
import com.brilavel.smartknorns.activity.kitpro.fragment.DevicesFragment;
import com.brilavel.smartknorns.activity.kitpro.fragment.GatewayFragment;
import com.brilavel.smartknorns.activity.kitpro.model.AlarmInfo;
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.activity.kitpro.model.DoorReminderInfo;
import com.brilavel.smartknorns.activity.kitpro.model.DoorbellInfo;
import com.brilavel.smartknorns.activity.kitpro.model.GatewaySettingInfo;
import com.brilavel.smartknorns.base.DeviceRootActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.Help;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.Setting;
import com.brilavel.smartknorns.base.model.menu.items.UnallocatedDevice;
import com.brilavel.smartknorns.base.model.menu.items.VoiceService;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.status.AlarmStatus;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class KitProMainActivity extends DeviceRootActivity implements GatewayFragment.AlarmListener {

    /**
     * The three views here are assigned by KitProMainActivity$$ViewInjector during
     * ButterKnife.inject.
     */
    RelativeLayout root_view;
    ViewPager viewpager;

    RelativeLayout layout_bottom_offline;

    private FragmentManager mFragmentManager;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * The list order sets the page order: index 0 is the GatewayFragment and index 1 the
     * DevicesFragment, added in initData.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private PopupWindow firstPopupWindow;

    /**
     * Set and cleared only by the startAlarm and endAlarm callbacks from GatewayFragment.
     */
    private boolean isProcessAlarming;

    /**
     * Called when the offline banner is tapped; it opens a bundled HTML page.
     */
    public void clickOffline(){
        DataUtil.openWeb(this, "file:///android_asset/html/networkerror.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kit_pro_main);
        ButterKnife.inject(this);
        initCommonHeader(-1, true);

        initTopBar();
        // initData must run before initView, because the adapter is built from mFragmentManager
        // and mFragmentList, which initData fills.
        initData();
        initView();
    }

    @Override
    protected void doBack() {
        // A back press while isProcessAlarming is true is dropped and the screen stays open.
        if(isProcessAlarming){
            // back is ignored while an alarm is being processed
            return;
        }
        super.doBack();
    }

    @Override
    protected void initMenu(IMenu menu) {
        menu.addOption(new ModifyName(() -> modifyName()));
        menu.addOption(new DeviceInfo(() -> showDeviceInfo()));
        menu.addOption(new Help(() -> DataUtil.openWeb(this, getResources().getString(R.string.config_help))));
        menu.addOption(new Setting(() -> {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("mac", mDeviceMac);
            startActivity(intent);
        }));
        menu.addOption(new UnallocatedDevice(() -> {
            Intent intent = new Intent(this, UnallocatedDeviceActivity.class);
            intent.putExtra("mac", mDeviceMac);
            startActivity(intent);
        }));
        menu.addOption(new VoiceService(() -> {
            DataUtil.openWeb(this, getResources().getString(R.string.url_config_ifttt));
        }));
    }

    private void initView(){
        // The adapter keeps the list built in initData, so both fragments exist before the pager
        // first asks for a page.
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(mFragmentManager, mFragmentList);
        viewpager.setAdapter(mViewPagerFragmentAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 checks the first header button; any other page checks the second and may
                // show the first-use popup.
                if (position == 0) {
                    button0.setChecked(true);
                    button1.setChecked(false);
                } else {
                    showFirstUsePop();
                    button0.setChecked(false);
                    button1.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on the gateway page.
        viewpager.setCurrentItem(0);
        // Tapping a header button moves the pager, and the resulting onPageSelected sets the same
        // checked states again.
        commonheaderradiogroup.setOnCheckedChangeListener(( radioGroup, checkid) -> {
            if (checkid == button0.getId()) {
                button0.setChecked(true);
                button1.setChecked(false);
                viewpager.setCurrentItem(0);
            } else {
                button0.setChecked(false);
                button1.setChecked(true);
                viewpager.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The cast requires the shortcut's status to be an AlarmStatus; the trigger flag set here
        // is later replaced by the fetch below.
        AlarmInfo.getInstance().setHasAlarmTriggers(((AlarmStatus)deviceShortCutVO.getDeviceStatus()).isHasTrigger());
        AlarmInfo.getInstance().setAlarmSwitchOn(deviceShortCutVO.getSingleSwitchStatus());

        mFragmentManager = getSupportFragmentManager();
        GatewayFragment gatewayFragment = new GatewayFragment();
        // Registers this activity so the gateway page can call startAlarm and endAlarm.
        gatewayFragment.setAlarmListener(this);
        mFragmentList.add(gatewayFragment);

        DevicesFragment devicesFragment = new DevicesFragment();
        mFragmentList.add(devicesFragment);

        DeviceNodeInfo.getInstance().checkKitProPromptVolume(this, mDeviceModel);
        AlarmInfo.getInstance().getSettingInfo(this, mDeviceMac, new GatewaySettingInfo.SettingInfoListener() {
            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onSetFail() {

            }

            @Override
            public void onGetSettingInfo(boolean hasTrigger) {
                // The fetch is asynchronous; only onGetSettingInfo acts, and failures keep the
                // flag set from the shortcut status.
                AlarmInfo.getInstance().setHasAlarmTriggers(hasTrigger);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity goes away.
        if (firstPopupWindow != null && firstPopupWindow.isShowing()) {
            firstPopupWindow.dismiss();
        }
        super.onDestroy();
        // Shared kit-pro singletons that DoorbellActivity and others read are released or cleared
        // when this screen is destroyed.
        DeviceNodeInfo.getInstance().release();
        AlarmInfo.getInstance().clear();
        DoorbellInfo.getInstance().clear();
        DoorReminderInfo.getInstance().clear();
    }

    @Override
    protected void showNewFirmwareAlert(boolean show, String version) {
        super.showNewFirmwareAlert(show, version);

        // A new-firmware notice turns the menu button icon red; otherwise the plain icon is
        // restored.
        if(show){
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red_selector);
        }else{
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
        }


        iMenu.switchOptionIcon(1, show);
    }

    @Override
    protected void showOfflineView() {
        layout_bottom_offline.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideOfflineView() {
        layout_bottom_offline.setVisibility(View.GONE);
    }

    @Override
    protected View getRootView() {
        return root_view;
    }


    /**
     * Runs each time a page other than 0 is selected; the checks below keep the popup to one
     * showing.
     */
    private void showFirstUsePop() {

        List<ShortcutModel> shortcutModels = ShortcutDao.getZigBeeShortcutListByDeviceMac(this, mDeviceMac);
        // If this gateway already has ZigBee shortcuts, the flag is stored false and no popup ever
        // appears.
        if(shortcutModels != null && shortcutModels.size() > 0){
            LocalInfoUtil.saveValue(this, "kit_pro", "is_first_enter", false);
            return;
        }

        // A missing preference reads as true, so the popup shows the first time the devices page
        // is selected; the flag is stored false once it shows.
        boolean isFire = LocalInfoUtil.getBooleanValueFromSP(this, "kit_pro", "is_first_enter");
        if(!isFire){
            return;
        }

        // Prevents stacking a second popup while one is already open.
        if (firstPopupWindow != null && firstPopupWindow.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.pop_first_use_kitpro, null);
        RelativeLayout layout = view.findViewById(R.id.layout);
        layout.setOnClickListener(v -> {
            if (firstPopupWindow != null) {
                firstPopupWindow.dismiss();
            }
        });

        // Full-screen and not focusable; it is closed only by tapping its root layout or in
        // onDestroy.
        firstPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        firstPopupWindow.setOutsideTouchable(false);
        firstPopupWindow.setFocusable(false);

        firstPopupWindow.showAtLocation(root_view, Gravity.CENTER, 0, 0);

        // Stored right after showing, so later page changes return at the flag check.
        LocalInfoUtil.saveValue(this, "kit_pro", "is_first_enter", false);
    }


    /**
     * Exposes the base class's shortcut so fragments can read the device state.
     */
    public DeviceShortCutVO getShortcutVO(){
        return deviceShortCutVO;
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent connectionEvent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void startAlarm() {
        // Called by GatewayFragment; while true, doBack ignores back presses.
        isProcessAlarming = true;
    }

    @Override
    public void endAlarm() {
        isProcessAlarming = false;
    }
}
