/*
 * Describes a one-gang ZigBee wall switch by supplying the wallswitch1Zigbee shortcut type, the
 * zigbee_title_wall_switch_1g default name, the bulb list image and the "wall-switch1g_zigbee"
 * node type. It reports that it accepts firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class WallSwitch1 extends ZigBeeDevice {
    public WallSwitch1(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.Shortcut_wallswitch1Zigbee;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.zigbee_title_wall_switch_1g);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.scene_ic_item_bulb;
    }

    @Override
    public int getDeviceImage200X200() {
        // Returns 0 instead of a drawable id, and 0 is never a valid Android resource id.
        return 0;
    }

    @Override
    public String getNodeType() {
        return "wall-switch1g_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
