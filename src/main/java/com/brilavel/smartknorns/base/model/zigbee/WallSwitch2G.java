/*
 * Static description of a two-gang wall switch. Unlike the single-gang class, it keeps one mutable
 * field, position, which setPosition writes and the one-argument getSwitchOperation reads.
 * setPosition must therefore run before that overload to get a command for a specific gang; with
 * the default of 0 the result is "none,none". The two-argument overload builds a two-slot,
 * comma-separated string in which only the chosen gang gets "on" or "off" and the other gets
 * "none". All other methods return constants or new objects.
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

public class WallSwitch2G implements IZigBeeDeviceStatic {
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

    /**
     * Package-private and 0 until setPosition is called. Only 1 and 2 select a gang; any other
     * value falls to the "none,none" branch. Every one-argument getSwitchOperation call on this
     * instance shares this field.
     */
    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        return getSwitchOperation(status, position);
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        // A null status counts as off, as in the single-gang switch.
        String switch_operation = "off";
        if (status != null && status.isOn()) {
            switch_operation = "on";
        }
        // Slot order follows gang number. Position 1 with status on gives "on,none"; position 2
        // with status off gives "none,off".
        switch (position) {
            case 1:
                return switch_operation + "," + "none";
            case 2:
                return "none" + "," + switch_operation;
            // Positions such as 0, 3 or a negative number give "none,none" whatever the status is.
            default:
                return "none,none";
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
        return 205;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutSwitchColorChangeableStyle();
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_wall_switch_2g;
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
