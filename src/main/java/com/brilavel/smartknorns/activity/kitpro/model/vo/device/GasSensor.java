/*
 * Describes a ZigBee gas detector as an alarm sensor. Besides the shortcut type, default name,
 * images and the "gasdetector_zigbee" node type, it maps each alarm-log type code to an icon and a
 * message. Log type 0 gets the safe icon and the disalarm text, and 2 gets the low-power icon and
 * the low-battery text. Every other code, including negative or unknown ones, falls through to the
 * gas-leak icon and text. Firmware updates are reported as unsupported.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import android.content.Context;

import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.valvato.smartplugcronus.R;

public class GasSensor extends ZigBeeAlarmSensor {
    public GasSensor(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }

    @Override
    public int getDeviceShortcutTypeId() {
        return DeviceTypeModel.Shortcut_gasZigbee;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.zigbee_title_gas_detector);
    }

    @Override
    public int getDeviceListImage() {
        return R.drawable.ic_item_gas_scene;
    }

    @Override
    public int getDeviceDetailImageRes() {
        return R.drawable.ic_zigbee_detail_gas;
    }

    @Override
    public int getDeviceImage200X200() {
        return R.drawable.ic_version_gas_sensor;
    }

    @Override
    public int getRecordListIconByType(int logType) {
        int iconRes;
        // Example: logType 1 matches no case, so it yields ic_zigbee_gas_log.
        switch (logType) {
            case 0:
                iconRes = R.drawable.ic_zigbee_gas_safe_log;
                break;
            case 2:
                iconRes = R.drawable.ic_zigbee_low_power_log;
                break;
            default:
                iconRes = R.drawable.ic_zigbee_gas_log;
        }
        return iconRes;
    }

    @Override
    public int getRecordListLogByType(int logType) {
        int logRes;
        // Uses the same case split as the icon lookup, so an entry's icon and text agree; for
        // example, 2 gives zigbee_lowerbattery and 5 gives zigbee_gassensor_leak.
        switch (logType) {
            case 0:
                logRes = R.string.zigbee_detector_disalarm_record;
                break;
            case 2:
                logRes = R.string.zigbee_lowerbattery;
                break;
            default:
                logRes = R.string.zigbee_gassensor_leak;
        }
        return logRes;
    }

    @Override
    public String getNodeType() {
        return "gasdetector_zigbee";
    }

    @Override
    public boolean isUpdateFirmware() {
        return false;
    }
}
