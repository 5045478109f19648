/*
 * Describes the infrared air conditioner remote control to the add-device, home shortcut and
 * detail screens by returning fixed values for each IRemoteControlStatic query. The class keeps no
 * state, so the order of calls does not matter. Unlike the light and RF universal kinds, it
 * reports function type 1, refuses custom entries, offers no learn tool and supports global use.
 * Its detail screen is DeviceAirActivity, and its codes, category, switch operations, super remote
 * control and device config come back null or zero.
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
import com.brilavel.smartknorns.remotecontrol.ui.DeviceAirActivity;
import com.valvato.smartplugcronus.R;

/**
 * 空调
 **/
public class RemoteControlAC implements IRemoteControlStatic {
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
        // The title is a string resource id. The subtitle below is 0, which never refers to a real
        // resource.
        return R.string.rc_plug_ir_air;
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
        // Function type id 1, paired with device type 1301 below. The DVD uses 3 with 1303 and the
        // fan uses 6 with 1302.
        return 1;
    }

    @Override
    public int getDeviceType() {
        return 1301;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // A new style object is returned on every call.
        return new ShortcutNormalStyle();
    }

    @Override
    public Class getDeviceDetailActivity() {
        return DeviceAirActivity.class;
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
        // Returns an empty string rather than null, so callers can use it directly.
        return "";
    }

    @Override
    public SuperRemoteControl getSuperRemoteControl() {
        return null;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_air_conditioner;
    }

    /**
     * Custom entries are not allowed here, unlike most kinds in this package.
     */
    @Override
    public boolean isSupportCustom() {
        return false;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // There is no learn tool for this kind, so callers get null instead of a
        // KitProLearnControl.
        return null;
    }

    /**
     * Global support is true here, which this kind shares only with the fan.
     */
    @Override
    public boolean isSupportGlobal() {
        return true;
    }

    /**
     * Returns null whatever status and rclocation are passed, as the other overload does.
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
