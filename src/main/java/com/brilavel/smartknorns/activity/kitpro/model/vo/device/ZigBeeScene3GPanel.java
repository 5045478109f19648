/*
 * Describes one ZigBee device kind to the rest of the app through ZigBeeDevice overrides. Each
 * property is a constant: the node type string, the DeviceTypeModel shortcut ID, a default name
 * read from string resources through the given Context, the list icon and a firmware-update flag.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class ZigBeeScene3GPanel extends ZigBeeDevice{
    public ZigBeeScene3GPanel(String nodeType, String nodeName) {
        super(nodeType,nodeName);
    }

    @Override
    public String getNodeType() {
        // Fixed value, independent of the nodeType handed to the constructor, which only reaches
        // ZigBeeDevice.
        return "scenepanel3g_zigbee";
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_3G_PANEL;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.device_default_name_scene_panel);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.scene_ic_item_bulb;
    }

    @Override
    public int getDeviceImage200X200() {
        return 0;
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
