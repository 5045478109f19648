/*
 * Describes a ZigBee dimmer panel by supplying its shortcut type, the
 * device_default_name_dimmer_panel default name, the bulb list image and the "dimmerswitch_zigbee"
 * node type. It reports that it accepts firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.valvato.smartplugcronus.R;

public class ZigBeeDimmerPanel extends ZigBeeDevice {


    public ZigBeeDimmerPanel(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        // Returns the literal 203 rather than a DeviceTypeModel constant like the other device
        // classes.
        return 203;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.device_default_name_dimmer_panel);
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
        return "dimmerswitch_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
