/*
 * Drives the light-device remote screen on top of RemoteControlRootActivity. setLayout inflates
 * the layout, injects the views and sets up the header. initButtonsList gathers nine command keys
 * into the inherited buttonList, and initMenu fills the header menu. The two getters hand the root
 * and panel views back to the base class.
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

public class DeviceLightActivity extends RemoteControlRootActivity {

    RelativeLayout main;
    ImageButton btn_rc_power;
    ImageButton btn_rc_on;
    ImageButton btn_rc_off;
    ImageButton btn_rc_num_1;
    ImageButton btn_rc_num_2;
    ImageButton btn_rc_num_3;
    ImageButton btn_rc_num_4;
    ImageButton btn_rc_bri_plug;
    ImageButton btn_rc_bri_min;
    ImageButton btn_rc_more;


    RelativeLayout rc_panel;


    /**
     * Does nothing unless the key is activated; initButtonsList activates it only outside match
     * mode, and onCreate deactivates it in record mode. Otherwise it opens the extra-buttons
     * screen with this shortcut's MAC, the share id and getSpecialButtons(1).
     */
    public void showMoreButtons(View view){
        if(!view.isActivated()) return;
        RemoteControlActivityManager.skip2ButtonsMoreActivity(this, mDeviceShortCutVO.getShortcutMac(), this.mShareId, this.getSpecialButtons(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads btn_rc_more, so it must follow super.onCreate and the injection done in setLayout.
        // Record mode both disables and deactivates the key, so a click cannot reach the
        // extra-buttons screen.
        if(this.mIsRecord){
            btn_rc_more.setEnabled(false);
            btn_rc_more.setActivated(false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_rclight);
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        if(!isMatch){
            btn_rc_more.setActivated(true);
        }
        // btn_rc_more is left out of the list, so only these nine keys go through the inherited
        // list.
        buttonList = new ArrayList<>();
        buttonList.add(btn_rc_power);
        buttonList.add(btn_rc_on);
        buttonList.add(btn_rc_off);
        buttonList.add(btn_rc_num_1);
        buttonList.add(btn_rc_num_2);
        buttonList.add(btn_rc_num_3);
        buttonList.add(btn_rc_num_4);
        buttonList.add(btn_rc_bri_plug);
        buttonList.add(btn_rc_bri_min);
    }


    @Override
    protected void finishActivityAll() {
        this.finish();
    }

    @Override
    protected void initMenu(IMenu menu) {
        //顶部选择菜单
        if(this.mIsShare) {
            // A shared device gets no menu at all: the header's right button is hidden and no
            // option is added.
            commonheaderrightbtn.setVisibility(View.GONE);
        }else {
            // Options are added in order: rename, then replace (only for non-custom remotes), then
            // remove.
            menu.addOption(new ModifyName(() -> this.modifyName()));
            if (!isCustom) {
                menu.addOption(new ReplaceRCDevice(() -> this.switchToMatchView()));
            }
            menu.addOption(new RemoveRCDevice(() -> this.removeDevice()));
        }
    }

    @Override
    protected View getLayoutView() {
        return this.main;
    }

    @Override
    protected View getPanelLayout() {
        return rc_panel;
    }
}
