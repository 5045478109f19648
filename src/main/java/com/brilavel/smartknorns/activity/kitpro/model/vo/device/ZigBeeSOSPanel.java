/*
 * Describes a ZigBee SOS panel as an alarm sensor whose log entries all look the same. Both log
 * lookups ignore the type code, so every entry gets the red SOS icon and the kit_pro_log_trigger_4
 * text. It shares the gas detector's list image and reports that it accepts firmware updates.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class ZigBeeSOSPanel extends ZigBeeAlarmSensor {
    public ZigBeeSOSPanel(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.SHORTCUT_ZIGBEE_SOS_PANEL;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.device_default_name_sos_panel);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.ic_item_gas_scene;
    }

    @Override
    public int getDeviceDetailImageRes() {
        return R.mipmap.img_sos_xl;
    }

    @Override
    public int getDeviceImage200X200() {
        // Returns 0 instead of a drawable id, and 0 is never a valid Android resource id.
        return 0;
    }

    @Override
    public int getRecordListIconByType(int logType) {
        // Returns the same icon for every logType, including 0 and 2, which other alarm sensors
        // treat specially.
        return R.mipmap.ic_sos_red;
    }

    @Override
    public int getRecordListLogByType(int logType) {
        return R.string.kit_pro_log_trigger_4;
    }

    @Override
    public String getNodeType() {
        return "sospanel_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return true;
    }
}
