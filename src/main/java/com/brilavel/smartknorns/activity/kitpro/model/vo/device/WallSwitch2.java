/*
 * Describes one gang of a two-gang ZigBee wall switch. The constructor derives the gang number
 * from the long address, and the default name appends that number. It reports that it accepts
 * firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class WallSwitch2 extends ZigBeeDevice {
    public WallSwitch2(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
        // The suffix "$1" gives gang 1, and any other address gives 2; for example, "...$2"
        // becomes 2. A null longAddress throws NullPointerException here.
        if (longAddress.endsWith("$1")) {
            pos = 1;
        } else {
            pos = 2;
        }
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.Shortcut_wallswitch2Zigbee;
    }

    @Override
    public String getDefaultName(Context context) {
        // Example: with pos 2, the result is the zigbee_title_wall_switch_2g text followed
        // directly by "2".
        return context.getResources().getString(R.string.zigbee_title_wall_switch_2g) + pos;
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
        return "wall-switch2g_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
