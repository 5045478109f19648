/*
 * Describes the horizontal radio-frequency curtain remote control, and can also drive an animation
 * of the curtain on screen. The open, stop and close codes are read as localized strings from the
 * given Context's resources, so they need a non-null Context and change with the locale. Each call
 * to getSuperRemoteControl returns a new RemoteControlCurtain. The only state is the animation
 * field: initDeviceControlAnimation must store a non-null animation before
 * startDeviceControlAnimation or stopDeviceControlAnimation has any effect. This class matches
 * RemoteControlCurtainVertical in everything except the device type code.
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
public class RemoteControlCurtainHorizontal implements IRemoteControlStatic {
    @Override
    public int getOpenButtonImgRes() {
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        return 0;
    }

    /**
     * The code comes from the curtain_open string, so the Context is dereferenced directly and
     * must not be null.
     */
    @Override
    public String getOpenCode(Context context) {
        return context.getResources().getString(R.string.curtain_open);
    }

    @Override
    public String getStopCode(Context context) {
        // The stop code comes from the curtain_pause string, not from a separate stop resource.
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

    /**
     * Function type 9 is shared with the vertical curtain. Only the device type code below, 1309
     * here and 1312 there, tells the two apart.
     */
    @Override
    public int getFunctionTypeId() {
        return 9;
    }

    @Override
    public int getDeviceType() {
        return 1309;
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
     * A new RemoteControlCurtain is built on every call, so callers never share one instance.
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
     * There is no learn tool, although custom entries are allowed above.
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
     * Holds the animation set by initDeviceControlAnimation. It stays null until a non-null one is
     * passed, and start and stop do nothing while it is null.
     */
    private IDeviceControlAnimation iDeviceControlAnimation;

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    /**
     * Stores the animation and hands it the views through init. A null animation returns early and
     * leaves any earlier animation in place. A second call replaces the stored animation and runs
     * init again with the new views.
     */
    public void initDeviceControlAnimation(IDeviceControlAnimation iDeviceControlAnimation, View... views) {
        if (iDeviceControlAnimation == null) {
            return;
        }
        this.iDeviceControlAnimation = iDeviceControlAnimation;
        this.iDeviceControlAnimation.init(views);

    }

    /**
     * Passes opt unchanged to the stored animation's start. If no animation has been initialized,
     * the call is silently ignored.
     */
    public void startDeviceControlAnimation(int opt) {
        if (iDeviceControlAnimation != null) {
            iDeviceControlAnimation.start(opt);
        }
    }

    /**
     * Stopping calls pause on the animation, not a stop or reset, and does nothing before
     * initialization.
     */
    public void stopDeviceControlAnimation() {
        if (iDeviceControlAnimation != null) {
            iDeviceControlAnimation.pause();
        }
    }

}
