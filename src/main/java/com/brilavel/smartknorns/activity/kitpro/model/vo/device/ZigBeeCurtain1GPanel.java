/*
 * Describes a one-gang ZigBee curtain panel by supplying its shortcut type constant, the
 * device_default_name_curtain_1g default name, the curtain list image and the "curtain1g_zigbee"
 * node type. It reports that it accepts firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class ZigBeeCurtain1GPanel extends ZigBeeDevice {


    public ZigBeeCurtain1GPanel(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_CURTAIN_1G_PANEL;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.device_default_name_curtain_1g);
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
        return "curtain1g_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
