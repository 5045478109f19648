/*
 * Static description of a single-gang wall switch. It supplies the fixed values that callers read
 * for this device kind: shortcut icon, category and title, detail screen, type code, default
 * switch status, shortcut style and edit strategy. The only logic is in the one-argument
 * getSwitchOperation, which turns a SwitchStatus into "on" or "off". The class has no fields, and
 * every other method returns a constant or a new object, so its methods can be called in any order
 * on any instance.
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

public class WallSwitch1G implements IZigBeeDeviceStatic {
    @Override
    public boolean isDivided() {
        return false;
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
        String switch_Operation = "off";
        if (status != null && status.isOn()) {
            switch_Operation = "on";
        }
        return switch_Operation;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        return null;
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
        return "closed";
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
        return 204;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        // A new style object is made on each call, so callers never share one instance.
        return new ShortcutSwitchColorChangeableStyle();
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_wall_switch_1g;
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
        // Like the style, a new LightSwitchEditStrategy is made on each call.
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
