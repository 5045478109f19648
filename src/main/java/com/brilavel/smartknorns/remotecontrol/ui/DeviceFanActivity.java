/*
 * Drives a fan remote-control screen with four command buttons plus custom and more header
 * buttons, supplying RemoteControlRootActivity with its layout, button list, menu and root views.
 * The header buttons act only when activated, which initButtonsList grants outside match mode and
 * onCreate revokes in record mode.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class DeviceFanActivity extends RemoteControlRootActivity {

    ImageButton btn_rc_power;
    ImageButton btn_rc_wind_speed;
    ImageButton btn_rc_wind_direction;
    ImageButton btn_rc_timer;
    ImageButton btn_rc_custom;
    ImageButton btn_rc_more;
    RelativeLayout rc_panel;
    RelativeLayout main;

    public void showMoreButtons(View btn) {
        // Inactive means match mode or record mode, so the tap is ignored.
        if(!btn.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, mDeviceShortCutVO.getShortcutMac(), mShareId, getSpecialButtons(1));
    }

    public void showCustomButtons(View btn) {

        // Only activation gates this screen; there is no shared-user check here.
        if(!btn.isActivated()) {
            return;
        }
        RemoteControlActivityManager.skip2ButtonsCustomActivity(this, mDeviceShortCutVO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the injected buttons to be present once super.onCreate returns. Both enabled and
        // activated are cleared, so taps are neither delivered nor acted on.
        if(mIsRecord) {
            btn_rc_custom.setEnabled(false);
            btn_rc_custom.setActivated(false);

            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_device_fan);
        ButterKnife.inject(this);
        super.initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {

        // Left inactive in match mode, so both header handlers return early.
        if(!isMatch) {
            btn_rc_custom.setActivated(true);
            btn_rc_more.setActivated(true);
        }


        // Only the four fan commands go into buttonList; the custom and more buttons are left out.
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power);
        buttonList.add(btn_rc_wind_speed);
        buttonList.add(btn_rc_wind_direction);
        buttonList.add(btn_rc_timer);
    }

    @Override
    protected void finishActivityAll() {
        finish();
    }

    @Override
    protected void initMenu(IMenu menu) {
        // Shared devices get no options, and the header's right button is hidden.
        if(mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
            return;
        }
        DeviceFanActivity _this = this;
        menu.addOption(new ModifyName(() -> _this.modifyName()));
        // Replace is offered only for non-custom remotes.
        if(!isCustom)
            menu.addOption(new ReplaceRCDevice(() -> _this.switchToMatchView()));
        menu.addOption(new RemoveRCDevice(() -> _this.removeDevice()));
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
