/*
 * Describes one gang of a three-gang ZigBee wall switch. The constructor derives the gang number
 * from the long address, and the default name appends that number. It reports that it accepts
 * firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class WallSwitch3 extends ZigBeeDevice {
    public WallSwitch3(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
        // Checks the suffixes in order: "$1" gives 1, "$2" gives 2, and anything else, such as
        // "$3", gives 3. A null longAddress throws NullPointerException here.
        if (longAddress.endsWith("$1")) {
            pos = 1;
        } else if (longAddress.endsWith("$2")) {
            pos = 2;
        } else {
            pos = 3;
        }
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.Shortcut_wallswitch3Zigbee;
    }

    @Override
    public String getDefaultName(Context context) {
        // Example: with pos 3, the result is the zigbee_title_wall_switch_3g text followed
        // directly by "3".
        return context.getResources().getString(R.string.zigbee_title_wall_switch_3g) + pos;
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
        return "wall-switch3g_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
