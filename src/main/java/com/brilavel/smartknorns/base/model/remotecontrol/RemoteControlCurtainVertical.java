/*
 * Describes the vertical radio-frequency curtain remote control, and can also drive an on-screen
 * curtain animation. The open, stop and close codes are localized strings read through the given
 * Context, so they need a non-null Context and follow the locale. getSuperRemoteControl creates a
 * new RemoteControlCurtain on every call. The only state is the animation field:
 * initDeviceControlAnimation must store a non-null animation before startDeviceControlAnimation or
 * stopDeviceControlAnimation does anything. Apart from its device type code, this class matches
 * RemoteControlCurtainHorizontal.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;
import android.view.View;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.intereface.IDeviceControlAnimation;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlCurtain;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceCurtainActivity;
import com.valvato.smartplugcronus.R;

/**
 * 传统 射频 窗帘
 **/
public class RemoteControlCurtainVertical implements IRemoteControlStatic {
    @Override
    public int getOpenButtonImgRes() {
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        return 0;
    }

    /**
     * Reads the curtain_open string from the Context's resources, so a null Context fails here.
     */
    @Override
    public String getOpenCode(Context context) {
        return context.getResources().getString(R.string.curtain_open);
    }

    @Override
    public String getStopCode(Context context) {
        // The stop code is the curtain_pause string.
        return context.getResources().getString(R.string.curtain_pause);
    }

    @Override
    public String getCloseCode(Context context) {
        return context.getResources().getString(R.string.curtain_close);
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.rc_plug_rf_curtain;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public String getCategoryTitle(Context context) {
        return null;
    }

    @Override
    public long getCategory() {
        return 0;
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
    }

    @Override
    public int getFunctionTypeId() {
        // Function type 9 is the same as for the horizontal curtain. The two classes differ only
        // in the device type code below, 1312 here and 1309 there.
        return 9;
    }

    @Override
    public int getDeviceType() {
        return 1312;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }

    @Override
    public Class getDeviceDetailActivity() {
        return DeviceCurtainActivity.class;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        return 0;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    /**
     * A new RemoteControlCurtain is returned on every call, never a shared one.
     */
    @Override
    public SuperRemoteControl getSuperRemoteControl() {
        return new RemoteControlCurtain();
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_curtain;
    }

    @Override
    public boolean isSupportCustom() {
        return true;
    }

    /**
     * No learn tool is offered, even though custom entries are allowed.
     */
    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public boolean isSupportGlobal() {
        return false;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int rclocation) {
        return null;
    }

    @Override
    public boolean supportLocation() {
        return false;
    }

    /**
     * Holds the animation stored by initDeviceControlAnimation. While it is null, the start and
     * stop methods below are no-ops.
     */
    private IDeviceControlAnimation iDeviceControlAnimation;

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    /**
     * Saves the animation and calls init with the given views. A null animation is ignored and
     * keeps any earlier one. A later call with a non-null animation replaces it and runs init
     * again.
     */
    public void initDeviceControlAnimation(IDeviceControlAnimation iDeviceControlAnimation, View... views) {
        if (iDeviceControlAnimation == null) {
            return;
        }
        this.iDeviceControlAnimation = iDeviceControlAnimation;
        this.iDeviceControlAnimation.init(views);

    }

    /**
     * Forwards opt as is to the animation's start. Before a successful init, nothing happens.
     */
    public void startDeviceControlAnimation(int opt) {
        if (iDeviceControlAnimation != null) {
            iDeviceControlAnimation.start(opt);
        }
    }

    /**
     * Stopping maps to the animation's pause and is skipped when no animation is stored.
     */
    public void stopDeviceControlAnimation() {
        if (iDeviceControlAnimation != null) {
            iDeviceControlAnimation.pause();
        }
    }

}
