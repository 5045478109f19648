/*
 * Describes the general-purpose radio-frequency remote control to the add-device, home shortcut
 * and detail screens through fixed answers to the IRemoteControlStatic queries. The class has no
 * fields, so every instance behaves the same and the methods can be called in any order. The
 * codes, category, switch operations, super remote control and device config come back null or
 * zero. The detail screen is ShowMasterRCActivity, and each request for a learn tool gets a fresh
 * KitProLearnControl.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.ShowMasterRCActivity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrollearn.KitProLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

/**
 * 通用射频遥控器
 */
public class RFUniversal implements IRemoteControlStatic {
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
        // The title is a string resource id. The subtitle below returns 0, which is never a real
        // resource id, so the caller has no subtitle string to resolve.
        return R.string.rc_plug_rf_universal;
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
        // The default switch status is the plain string "open".
        return "open";
    }

    @Override
    public int getFunctionTypeId() {
        return 0;
    }

    @Override
    public int getDeviceType() {
        // Device type code 305 sets this kind apart from the light (314) and the infrared kinds
        // (1301 to 1303) in this package.
        return 305;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // A new ShortcutNormalStyle is created per call rather than cached.
        return new ShortcutNormalStyle();
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ShowMasterRCActivity.class;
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
        // Empty string, not null, for the default status info.
        return "";
    }

    @Override
    public SuperRemoteControl getSuperRemoteControl() {
        return null;
    }

    @Override
    public int getHomeShortCutIcon() {
        // The home shortcut icon is a mipmap resource id.
        return R.mipmap.home_img_universal_rf;
    }

    /**
     * Custom entries are allowed, but global support and location support are both false further
     * down.
     */
    @Override
    public boolean isSupportCustom() {
        return true;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // A fresh KitProLearnControl is built on each call, as in the light kind.
        return new KitProLearnControl();
    }

    @Override
    public boolean isSupportGlobal() {
        return false;
    }

    /**
     * Both getSwitchOperation overloads return null for every status and every rclocation.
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
