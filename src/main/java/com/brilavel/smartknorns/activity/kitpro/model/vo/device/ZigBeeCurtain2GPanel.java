/*
 * Describes one gang of a two-gang ZigBee curtain panel. The constructor derives the gang number
 * from the long address, and the default name appends that number. It reports that it accepts
 * firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class ZigBeeCurtain2GPanel extends ZigBeeDevice {


    public ZigBeeCurtain2GPanel(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
        // The suffix "$1" gives gang 1, and any other address gives 2. A null longAddress throws
        // NullPointerException here.
        if (longAddress.endsWith("$1")) {
            pos = 1;
        } else {
            pos = 2;
        }
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_CURTAIN_2G_PANEL;
    }

    @Override
    public String getDefaultName(Context context) {
        // Example: with pos 1, the result is the device_default_name_curtain_2g text followed
        // directly by "1".
        return context.getResources().getString(R.string.device_default_name_curtain_2g) + pos;
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.scene_ic_item_curtain;
    }

    @Override
    public int getDeviceImage200X200() {
        // Returns 0 instead of a drawable id, and 0 is never a valid Android resource id.
        return 0;
    }

    @Override
    public String getNodeType() {
        return "curtain2g_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
