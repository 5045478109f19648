/*
 * Describes one kind of remote-controlled device as a fixed set of constant answers to
 * IRemoteControlStatic. The class has no fields and no shared state, so calls may come in any
 * order. It hard-codes the identity values (device type 1310, function type 10), the home icon,
 * the default title for a new device and the detail screen DeviceGarageActivity. Every code,
 * category and switch-operation getter returns null or 0, and no learn tool or device config is
 * supplied. Custom buttons are enabled, while global and location support are off.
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
import com.brilavel.smartknorns.remotecontrol.ui.DeviceGarageActivity;
import com.valvato.smartplugcronus.R;

public class RemoteControlGarage implements IRemoteControlStatic {

    @Override
    public int getDeviceType() {
        // Fixed type code that differs from the type codes of the seven sibling classes next to
        // this one.
        return 1310;
    }

    @Override
    public int getFunctionTypeId() {
        return 10;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_garage;
    }

    @Override
    public boolean isSupportCustom() {
        return true;
    }

    @Override
    public int getOpenButtonImgRes() {
        // Returns 0 instead of a drawable id, as the close-button image and subtitle getters below
        // also do.
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        return 0;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.rc_plug_rf_garage;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public String getCategoryTitle(Context context) {
        // Returns null, as the open, close and stop codes and both getSwitchOperation overloads
        // below also do, so callers get null rather than an empty string.
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        return 0;
    }

    @Override
    public String getOpenCode(Context context) {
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
        // Hands back the Class object, not an instance of the screen.
        return DeviceGarageActivity.class;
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
        // Default status is the literal "open", while getDefaultStatusInfo below returns an empty
        // string rather than null.
        return "open";
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // Each call builds a new ShortcutNormalStyle, so two calls never return the same object.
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
