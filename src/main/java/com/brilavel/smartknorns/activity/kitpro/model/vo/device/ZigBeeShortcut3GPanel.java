/*
 * Fixes the properties of one ZigBeeDevice kind as constants: its node type string,
 * DeviceTypeModel shortcut ID, default name from string resources, list icon, and a
 * firmware-update flag set to true.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class ZigBeeShortcut3GPanel extends ZigBeeDevice{
    public ZigBeeShortcut3GPanel(String nodeType, String nodeName) {
        super(nodeType,nodeName);
    }

    @Override
    public String getNodeType() {
        // Constant, regardless of the nodeType passed to the constructor.
        return "quickpanel3g_zigbee";
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_SHORTCUT_3G_PANEL;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.device_default_name_shortcut_panel);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.scene_ic_item_bulb;
    }

    @Override
    public int getDeviceImage200X200() {
        // 0 is not a valid Android resource ID, so no large image is given.
        return 0;
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
