/*
 * Describes a ZigBee mini US plug by supplying the miniZigbee shortcut type, the
 * zigbee_title_mini_us default name, its list and 200x200 images, and the "minik_zigbee" node
 * type. Unlike the sensors, it reports that it accepts firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class MiniUSPlug extends ZigBeeDevice{
    public MiniUSPlug(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.Shortcut_miniZigbee;
    }

    /**
     * The name is read from resources on each call, so it follows the app's current language.
     */
    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.zigbee_title_mini_us);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.ic_item_mini_us;
    }

    @Override
    public int getDeviceImage200X200() {
        return R.drawable.ic_version_mini_us_plug;
    }

    @Override
    public String getNodeType() {
        return "minik_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
