/*
 * Describes the infrared light kind of remote control to the add-device, home shortcut and detail
 * screens by answering each IRemoteControlStatic query with a fixed value. No field is kept and
 * every method returns a constant or a newly built object, so instances share no state and the
 * calls may come in any order. The open, stop and close codes, the category, the switch
 * operations, the super remote control and the device config all come back null or zero. Details
 * open in RCLightActivity, and learning is handed to a new KitProLearnControl.
 */
package com.brilavel.smartknorns.base.model.remotecontrol;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.hubrc.RCLightActivity;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.remotecontrollearn.KitProLearnControl;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class Light implements IRemoteControlStatic {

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
        // The add-device title is returned as a string resource id for the caller to resolve. The
        // subtitle below is 0, which never names an Android resource.
        return R.string.rc_plug_ir_light;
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
        // The default switch status is the literal "open", not a SwitchStatus value.
        return "open";
    }

    @Override
    public int getFunctionTypeId() {
        return 0;
    }

    @Override
    public int getDeviceType() {
        // This fixed device type code differs from the codes returned by the other classes in this
        // package (305, 1301, 1302, 1303, 1309 and 1312).
        return 314;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // A new style object is built on every call, so callers never share one instance.
        return new ShortcutNormalStyle();
    }

    @Override
    public Class getDeviceDetailActivity() {
        return RCLightActivity.class;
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
        // The default status info is an empty string rather than null, so it can be shown or
        // concatenated without a null check.
        return "";
    }

    @Override
    public SuperRemoteControl getSuperRemoteControl() {
        return null;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.home_img_light;
    }

    /**
     * Custom entries are allowed for this kind, while global support and location support below
     * are both false.
     */
    @Override
    public boolean isSupportCustom() {
        return true;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        // Each call creates a new KitProLearnControl, so whatever that object holds is not shared
        // between callers.
        return new KitProLearnControl();
    }

    @Override
    public boolean isSupportGlobal() {
        return false;
    }

    /**
     * This overload ignores both status and rclocation and returns null, just as the
     * single-argument overload does.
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
