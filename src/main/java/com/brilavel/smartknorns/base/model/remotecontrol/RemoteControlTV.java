/*
 * Gives a fixed, stateless IRemoteControlStatic description of a television remote-control kind.
 * Type code 1306 and function type 2 identify it, and DeviceTVActivity is its detail screen. It
 * shares its home icon and default title resource with the TV class, which differs in type code,
 * detail screen and learn tool. Every command code, category and switch-operation getter returns
 * null or 0, and no device config or learn tool is given. Custom support is true, while global and
 * location support are false.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceTVActivity;
import com.valvato.smartplugcronus.R;

public class RemoteControlTV implements IRemoteControlStatic {

    @Override
    public int getDeviceType() {
        // Type code 1306, as opposed to 304 in the TV class, so the two TV kinds stay distinct.
        return 1306;
    }

    @Override
    public int getFunctionTypeId() {
        return 2;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_tv;
    }

    @Override
    public boolean isSupportCustom() {
        return true;
    }

    @Override
    public int getOpenButtonImgRes() {
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        return 0;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        // Same title resource as TV, so a user sees the same default name for both kinds.
        return R.string.rc_plug_ir_tv;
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
    public int getSwitchCmdId() {
        return 0;
    }

    @Override
    public String getOpenCode(Context context) {
        // Returns null, as do the close and stop codes below, so no built-in command string is
        // supplied.
        return null;
    }

    @Override
    public String getCloseCode(Context context) {
        return null;
    }

    @Override
    public String getStopCode(Context context) {
        return null;
    }

    @Override
    public long getCategory() {
        return 0;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        return null;
    }

    @Override
    public SuperRemoteControl getSuperRemoteControl() {
        return null;
    }

    @Override
    public Class getDeviceDetailActivity() {
        // Returns the Class object for DeviceTVActivity, while TV returns RCCloudTVActivity
        // instead.
        return DeviceTVActivity.class;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public boolean isSupportGlobal() {
        return false;
    }

    @Override
    public String getDefaultSwitchStatus() {
        // Default switch status is the literal "open", and the default status info below is an
        // empty string rather than null.
        return "open";
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int index) {
        return null;
    }

    @Override
    public boolean supportLocation() {
        return false;
    }
}
