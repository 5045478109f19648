/*
 * Describes the infrared fan remote control to the add-device, home shortcut and detail screens by
 * returning a fixed value for each IRemoteControlStatic query. With no fields, every instance
 * behaves the same and the methods can be called in any order. It reports function type 6 and
 * device type 1302 and opens DeviceFanActivity. It allows custom entries, offers no learn tool and
 * supports global use. Its codes, category, switch operations, super remote control and device
 * config return null or zero.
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
import com.brilavel.smartknorns.remotecontrol.ui.DeviceFanActivity;
import com.valvato.smartplugcronus.R;

public class RemoteControlFan implements IRemoteControlStatic {
    @Override
    public int getOpenButtonImgRes() {
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        return 0;
    }

    @Override
    public String getOpenCode(Context context) {
        return null;
    }

    @Override
    public String getStopCode(Context context) {
        return null;
    }

    @Override
    public String getCloseCode(Context context) {
        return null;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        // The title is a string resource id. The subtitle below is 0, which is never a real
        // resource id.
        return R.string.rc_plug_ir_fan;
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
        // Function type 6 is paired with device type 1302 below and is distinct from the air
        // conditioner (1) and the DVD (3).
        return 6;
    }

    @Override
    public int getDeviceType() {
        return 1302;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // A fresh style object is returned on every call.
        return new ShortcutNormalStyle();
    }

    @Override
    public Class getDeviceDetailActivity() {
        return DeviceFanActivity.class;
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
        // An empty string rather than null for the default status info.
        return "";
    }

    @Override
    public SuperRemoteControl getSuperRemoteControl() {
        return null;
    }

    @Override
    public int getHomeShortCutIcon() {
        // The home shortcut icon is the img_zigbee_fan_m mipmap resource id.
        return R.mipmap.img_zigbee_fan_m;
    }

    @Override
    public boolean isSupportCustom() {
        return true;
    }

    /**
     * There is no learn tool for this kind.
     */
    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    /**
     * Global support is true here, which the fan shares only with the air conditioner.
     */
    @Override
    public boolean isSupportGlobal() {
        return true;
    }

    /**
     * Ignores status and rclocation and returns null, like the single-argument overload.
     */
    @Override
    public String getSwitchOperation(SwitchStatus status, int rclocation) {
        return null;
    }

    @Override
    public boolean supportLocation() {
        return false;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

}
