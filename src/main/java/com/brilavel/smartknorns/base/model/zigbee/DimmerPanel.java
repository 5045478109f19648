/*
 * Describes a dimming panel with type code 228 in category 5. It opens
 * ZigbeeControlDimmingPanelActivity and is edited through the light switch strategy. Only the
 * one-argument switch operation has logic, turning a status into "on" or "off". The positional
 * overload returns null. Both button images are 0, and the class keeps no state.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.editdevice.LightSwitchEditStrategy;
import com.brilavel.smartknorns.device.node_zigbee.dimming_panel.ZigbeeControlDimmingPanelActivity;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchColorChangeableStyle;
import com.valvato.smartplugcronus.R;

public class DimmerPanel implements IZigBeeDeviceStatic {
    @Override
    public int getSwitchCmdId() {
        return 1;
    }

    @Override
    public boolean isDivided() {
        return false;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZigbeeControlDimmingPanelActivity.class;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public long getCategory() {
        return 5;
    }

    @Override
    public String getCategoryTitle(Context context) {
        return null;
    }

    @Override
    public int getDeviceType() {
        // Fixed type code for this panel, distinct from the 224 and 225 used by the curtain panels
        // in the same category.
        return 228;
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "closed";
    }

    @Override
    public int getOpenButtonImgRes() {
        // 0 is returned in place of a drawable id for the open button, as it is for the close
        // button below.
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        return 0;
    }

    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        return new LightSwitchEditStrategy();
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        if (status != null && status.isOn()) {
            return "on";
        } else {
            return "off";
        }
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        return null;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutSwitchColorChangeableStyle();
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_dimmer_panel;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.ic_common_light_bulb;
    }
}
