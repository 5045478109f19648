/*
 * Drives a garage-door remote-control screen with open, close, stop and model buttons, feeding
 * RemoteControlRootActivity its layout, button list, menu and root views. Unlike the DVD and fan
 * screens, it sets the inherited isRf flag and keeps the rename option even for shared devices.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class DeviceGarageActivity extends RemoteControlRootActivity {

    ImageButton openButton;
    ImageButton closeButton;
    ImageButton stopButton;
    ImageButton modelButton;
    RelativeLayout main;
    FrameLayout rc_panel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate returns, so anything the base onCreate runs sees the flag's
        // earlier value.
        isRf = true;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.garage_control_new);
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // The four buttons are added in open, close, stop, model order, which fixes their
        // positions in buttonList.
        buttonList = new ArrayList<>();
        buttonList.add(openButton);
        buttonList.add(closeButton);
        buttonList.add(stopButton);
        buttonList.add(modelButton);
    }

    @Override
    protected void finishActivityAll() {
        finish();
    }

    @Override
    protected void initMenu(IMenu menu) {
        // Shared devices hide the header's right button but still get the rename option; the
        // checks below skip replace and remove for them.
        if(mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }
        DeviceGarageActivity _this = this;
        //init menu options
        menu.addOption(new ModifyName(() -> _this.modifyName()));
        if(!isCustom && !mIsShare) //custom button can not replace rc device
            menu.addOption(new ReplaceRCDevice(() -> _this.switchToMatchView()));
        if(!mIsShare)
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
