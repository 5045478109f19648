/*
 * Shows a TV box remote screen on top of RemoteControlRootActivity, with fewer keys than the TV
 * screen and no popups. setLayout binds the views, and initButtonsList puts the 11 key buttons
 * into buttonList. The custom and more buttons lead to other activities only while activated,
 * which happens when isMatch is false and is undone when mIsRecord is true.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class DeviceTVBoxActivity extends RemoteControlRootActivity {


    LinearLayout main;

    ImageButton btn_rc_power_on;
    ImageButton btn_rc_menu;
    ImageButton btn_rc_home;
    ImageButton btn_rc_down;
    ImageButton btn_rc_up;
    ImageButton btn_rc_left;
    ImageButton btn_rc_right;

    ImageButton btn_rc_ok;
    ImageButton btn_rc_plus_vol;
    ImageButton btn_rc_minus_vol;
    ImageButton btn_rc_back;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;

    LinearLayout rc_panel;

    /**
     * An inactive button means no navigation. When active, the next screen gets the shortcut MAC,
     * the share id and getSpecialButtons(1).
     */
    public void showMoreButtons(View view) {
        if (!view.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsMoreActivity(DeviceTVBoxActivity.this,
                mDeviceShortCutVO.getShortcutMac(), mShareId, getSpecialButtons(1));
    }

    /**
     * Gated only by the activated state.
     */
    public void showCustomButtons(View view) {
        if (!view.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has returned, so the views must be bound by then. Clearing
        // both flags disables the buttons and makes the two handlers above return early.
        if(mIsRecord) {
            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        // Must precede ButterKnife.inject, which looks the views up in this content view.
        setContentView(R.layout.activity_device_tvbox);
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        if (!isMatch) {
            btn_rc_custom.setActivated(true);
            btn_rc_more.setActivated(true);
        }
        // A fresh list on each call. Its order differs from the field order, with the volume keys
        // after menu, and custom and more are not included.
        buttonList = new ArrayList<>();

        buttonList.add(btn_rc_power_on);
        buttonList.add(btn_rc_menu);
        buttonList.add(btn_rc_plus_vol);
        buttonList.add(btn_rc_minus_vol);
        buttonList.add(btn_rc_home);
        buttonList.add(btn_rc_back);
        buttonList.add(btn_rc_down);
        buttonList.add(btn_rc_up);
        buttonList.add(btn_rc_left);
        buttonList.add(btn_rc_right);
        buttonList.add(btn_rc_ok);
    }

    @Override
    protected void finishActivityAll() {
        finish();
    }

    @Override
    protected void initMenu(IMenu iMenu) {
        // Shared devices get no menu at all: the header's right button is hidden and no options
        // are added. Only the replace option depends on whether the device is custom.
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }
        iMenu.addOption(new ModifyName(() -> modifyName()));
        if (!isCustom) {
            iMenu.addOption(new ReplaceRCDevice(() -> switchToMatchView()));
        }
        iMenu.addOption(new RemoveRCDevice(() -> removeDevice()));
    }


    @Override
    protected View getLayoutView() {
        return main;
    }

    @Override
    protected View getPanelLayout() {
        return rc_panel;
    }
}
