/*
 * Drives the control screen for an RF curtain remote, choosing between a side-opening and a
 * rolling curtain. After the parent's onCreate, it marks the device as RF and reads the shortcut's
 * IDeviceStatic. It then shows the horizontal or vertical frame and button icons according to the
 * device type, and attaches the matching animation according to the static object's class.
 * setLayout, initButtonsList, initMenu, getLayoutView and getPanelLayout override hooks of
 * RemoteControlRootActivity.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.hubrc.model.OpenCurtainAnimation;
import com.brilavel.smartknorns.activity.hubrc.model.RollCurtainAnimation;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCDevice;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlCurtainHorizontal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlCurtainVertical;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlRootActivity;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class DeviceCurtainActivity extends RemoteControlRootActivity {

    RelativeLayout main;

    ImageButton openButton;
    ImageButton closeButton;
    ImageButton stopButton;

    ImageButton btn_switch;

    ImageButton scene_control_menu;

    FrameLayout frame_v_curtain;
    FrameLayout frame_h_curtain;

    ImageView curtain_left;
    ImageView curtain_right;
    ImageView curtain_roll;
    ImageView curtain_roll_top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate returns, so only code that runs later sees the RF flag.
        isRf = true;
        // Without a shortcut, neither the frame visibility nor an animation is set, and the
        // layout's defaults remain.
        if (mDeviceShortCutVO != null) {
            IDeviceStatic ids = mDeviceShortCutVO.getiDeviceStatic();
            // 1309: horizontally opening curtain
            if (ids.getDeviceType() == DeviceTypeModel.Shortcut_remote_control_rf_curtain_horizontal) {
                initOpenCurtainView();
            } else {
                initRollCurtainView();
            }
            //animation
            if (ids instanceof RemoteControlCurtainHorizontal) {
                RemoteControlCurtainHorizontal curtain = (RemoteControlCurtainHorizontal) ids;
                // The side-opening curtain animates its left and right panels.
                curtain.initDeviceControlAnimation(new OpenCurtainAnimation(),curtain_left,curtain_right);
            } else if(ids instanceof RemoteControlCurtainVertical){
                RemoteControlCurtainVertical curtain = (RemoteControlCurtainVertical) ids;
                // The rolling curtain animates the roll image together with its top piece.
                curtain.initDeviceControlAnimation(new RollCurtainAnimation(),curtain_roll,curtain_roll_top);
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.curtain_control_new);
        // Injection follows setContentView because the views are looked up in the freshly inflated
        // layout.
        ButterKnife.inject(this);
        initCommonHeader(-1);
    }

    @Override
    protected void initButtonsList() {
        // A new list is built on each call, in open, close, stop order.
        buttonList = new ArrayList<>();
        buttonList.add(openButton);
        buttonList.add(closeButton);
        buttonList.add(stopButton);
    }


    @Override
    protected void finishActivityAll() {
        finish();
    }

    @Override
    protected void initMenu(IMenu menu) {
        // A shared device hides the menu button but still receives the ModifyName option below.
        if (mIsShare) {
            commonheaderrightbtn.setVisibility(View.GONE);
        }
        DeviceCurtainActivity context = this;
        menu.addOption(new ModifyName(() -> context.modifyName()));
        // For example, an owned non-custom device gets rename, replace and remove, an owned custom
        // device gets rename and remove, and a shared device gets only rename.
        if (!isCustom && !mIsShare) {
            menu.addOption(new ReplaceRCDevice(() -> context.switchToMatchView()));
        }
        if (!mIsShare) {
            menu.addOption(new RemoveRCDevice(() -> context.removeDevice()));
        }
    }

    @Override
    protected View getLayoutView() {
        return this.main;
    }

    @Override
    protected View getPanelLayout() {
        // Returns the vertical frame for both curtain types.
        return this.frame_v_curtain;
    }

    private void initOpenCurtainView() {
        openButton.setImageResource(R.drawable.selector_btn_rc_curtain_h_open);
        closeButton.setImageResource(R.drawable.selector_btn_rc_curtain_h_close);
        frame_h_curtain.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the hidden frame's space in the layout.
        frame_v_curtain.setVisibility(View.INVISIBLE);
    }

    private void initRollCurtainView() {
        openButton.setImageResource(R.drawable.selector_btn_rc_curtain_v_open);
        closeButton.setImageResource(R.drawable.selector_btn_rc_curtain_v_close);
        frame_h_curtain.setVisibility(View.INVISIBLE);
        frame_v_curtain.setVisibility(View.VISIBLE);
    }
}
