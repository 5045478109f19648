/*
 * Describes the infrared DVD remote control to the add-device, home shortcut and detail screens
 * with fixed answers to the IRemoteControlStatic queries. The class holds no fields, so instances
 * are interchangeable and the calls have no required order. It reports function type 3 and device
 * type 1303, opens DeviceDVDActivity for details, allows custom entries, and offers neither a
 * learn tool nor global support. Its codes, category, switch operations, super remote control and
 * device config return null or zero.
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
import com.brilavel.smartknorns.remotecontrol.ui.DeviceDVDActivity;
import com.valvato.smartplugcronus.R;

/**
 * DVD
 **/
public class RemoteControlDVD implements IRemoteControlStatic {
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
        // The title is a string resource id. The subtitle below is 0, which never names an actual
        // resource.
        return R.string.rc_plug_ir_dvd;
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
        // Function type 3 goes with device type 1303. The air conditioner uses 1 with 1301 and the
        // fan uses 6 with 1302.
        return 3;
    }

    @Override
    public int getDeviceType() {
        return 1303;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // A new ShortcutNormalStyle is created on each call.
        return new ShortcutNormalStyle();
    }

    @Override
    public Class getDeviceDetailActivity() {
        return DeviceDVDActivity.class;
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
        // An empty string rather than null.
        return "";
    }

    @Override
    public SuperRemoteControl getSuperRemoteControl() {
        return null;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_dvd;
    }

    /**
     * Custom entries are allowed, while the learn tool is null and global support is false below.
     */
    @Override
    public boolean isSupportCustom() {
        return true;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public boolean isSupportGlobal() {
        return false;
    }

    /**
     * Returns null for every status and rclocation.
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
