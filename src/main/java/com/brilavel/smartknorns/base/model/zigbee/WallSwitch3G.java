/*
 * Static description of a three-gang wall switch, built the same way as the two-gang class but
 * with three slots. The private position field is written by setPosition and read by the
 * one-argument getSwitchOperation, so that call depends on setPosition having run first. Until
 * then position is 0 and the result is "none,none,none". The two-argument overload puts "on" or
 * "off" in the slot of the chosen gang and "none" in the other two, joined by commas. The
 * remaining methods return constants or new objects and read no state.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.editdevice.LightSwitchEditStrategy;
import com.brilavel.smartknorns.device.node_zigbee.control.common.ZigbeeConfigSuccessAndControlActivity;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchColorChangeableStyle;
import com.valvato.smartplugcronus.R;

public class WallSwitch3G implements IZigBeeDeviceStatic {
    /**
     * Private here, unlike the package-private field of the two-gang class. It stays 0 until
     * setPosition is called, and only 1 to 3 select a gang.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean isDivided() {
        return true;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.ic_common_light_bulb;
    }

    @Override
    public String getCategoryTitle(Context context) {//设备列表中的小标题
        return context.getResources().getString(R.string.device_default_category_5);
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        // Uses the stored field, so the same status can give different strings after setPosition
        // changes it.
        return getSwitchOperation(status, position);
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        // A null status or one whose isOn() is false gives "off".
        String switch_operation = "off";
        if (status != null && status.isOn()) {
            switch_operation = "on";
        }
        // The slot index equals the position. Position 3 with status on gives "none,none,on";
        // position 2 with a null status gives "none,off,none".
        switch (position) {
            case 1:
                return switch_operation + "," + "none" + "," + "none";
            case 2:
                return "none" + "," + switch_operation + "," + "none";
            case 3:
                return "none" + "," + "none" + "," + switch_operation;
            // Any other position, including the unset 0, gives "none" in all three slots.
            default:
                return "none,none,none";
        }

    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZigbeeConfigSuccessAndControlActivity.class;
    }

    @Override
    public long getCategory() {
        return 5L;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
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
    public int getDeviceType() {
        return 206;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutSwitchColorChangeableStyle();
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_wall_switch_3g;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        return new LightSwitchEditStrategy();
    }

    @Override
    public int getSwitchCmdId() {
        return 1;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }
}
