/*
 * Builds ZigBeeDevice objects and looks up a node's display name. Each factory finds an integer
 * device type in its own way: from the shortcut record keyed "deviceMac#longAddress", from a share
 * record fetched by id, from a Share object passed in, or by converting a node-type string. Every
 * factory then calls newInstance, which maps that integer to a concrete device subclass and falls
 * back to MiniUSPlug. getDeviceName looks up the node row by address and then that node's
 * shortcut.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ContactSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.EnviromentalSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.GasSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.MiniUSPlug;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.MotionSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.SmokeSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.SwitchSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.WallSwitch1;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.WallSwitch2;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.WallSwitch3;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.WaterSensor;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeCurtain;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeCurtain1GPanel;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeCurtain2GPanel;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeDimmerPanel;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeSOSPanel;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeScene3GPanel;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeScene4GPanel;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeShortcut3GPanel;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeWindowPusherPanel;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigbeeDoorLock;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigbeeIndoorSiren;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigbeeXBPlug10A;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigbeeXBPlug16A;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

public class ZigBeeDeviceSupport {

    /**
     * Returns the shortcut's title, or an empty string when either the node row or its shortcut is
     * missing.
     */
    public static String getDeviceName(Context context, String deviceMac, String longAddress) {
        DeviceNodeModel nodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, deviceMac, longAddress);
        // A missing node skips the shortcut query, so ShortcutDao is never called with a null
        // node.
        ShortcutModel shortcutModel = nodeModel == null ? null
                : ShortcutDao.getShortcutByDeviceNode(context, nodeModel);
        String title = shortcutModel == null ? "" : shortcutModel.getTitle();
        return title;
    }

    /**
     * 构造ZigBee设备
     */
    public static ZigBeeDevice createZigBeeDevice(Context context, String deviceMac, String longAddress, boolean isShare,
                                                  int shareId) {
        // Stays 0 when no record is found. Type 0 then goes to newInstance, which keeps the
        // MiniUSPlug default unless one of its case constants equals 0.
        int deviceType = 0;
        if (!isShare) {
            // The shortcut device id is the gateway mac and the node address joined by '#', the
            // same key isSavedInLocalDB uses for room-device rows.
            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(context, deviceMac + "#"
                    + longAddress);
            deviceType = shortcutModel == null ? 0 : shortcutModel.getDeviceType();
        } else {
            // In the share branch only shareId selects the record. deviceMac and longAddress are
            // not used in the lookup and are only handed to newInstance.
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao()
                    .getById(shareId);
            deviceType = share == null ? 0 : share.getDeviceType();
        }
        return newInstance(deviceType, deviceMac, longAddress);
    }

    public static ZigBeeDevice createShareZigBeeDevice(Context context, Share share) {
        // share and its device mac must be non-null. The split keeps the text before the first
        // '#', so "mac#x" gives "mac", and a value with no '#' is kept whole.
        String[] devMacs = share.getDeviceMac().split("#");
        String devMac = devMacs[0];
        int type = share.getDeviceType();
        // The node address comes from the plug mac field, not from the text after '#' in the
        // device mac.
        String plugMac = share.getPlugMac();
        return newInstance(type, devMac, plugMac);
    }

    /**
     * 构造ZigBee节点
     */
    public static ZigBeeDevice createZigBeeDeviceByNodeType(String deviceMac, String longAddress, String nodeType) {
        // Converts the node-type string into the integer type space that the DeviceTypeModel case
        // constants in newInstance use.
        int deviceType = DataUtil.switchZigbeeNodeTypeToInt(nodeType);
        return newInstance(deviceType, deviceMac, longAddress);
    }

    /**
     * Maps a device type to its subclass, passing mac and address to the constructor unchanged.
     * Any type with no matching case returns the MiniUSPlug built first.
     */
    public static ZigBeeDevice newInstance(int deviceType, String deviceMac, String longAddress) {
        // The default is created on every call and is thrown away when a case matches.
        ZigBeeDevice zigbee = new MiniUSPlug(deviceMac, longAddress);
        switch (deviceType) {
            case DeviceTypeModel.Shortcut_wallswitch2Zigbee:
                zigbee = new WallSwitch2(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_wallswitch1Zigbee:
                zigbee = new WallSwitch1(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_rtZigbee:
                zigbee = new MotionSensor(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_gasZigbee:
                zigbee = new GasSensor(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_smokeZigbee:
                zigbee = new SmokeSensor(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_waterZigbee:
                zigbee = new WaterSensor(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_switchZigbee:
                zigbee = new SwitchSensor(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_wallswitch3Zigbee:
                zigbee = new WallSwitch3(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_INDOOR_SIREN:
                zigbee = new ZigbeeIndoorSiren(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_CURTAIN_1G_PANEL:
                zigbee = new ZigBeeCurtain1GPanel(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_CURTAIN_2G_PANEL:
                zigbee = new ZigBeeCurtain2GPanel(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_curtainZigbee:
                zigbee = new ZigBeeCurtain(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_tpZigbee:
                zigbee = new EnviromentalSensor(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_WINDOW_PUSHER_PANEL:
                zigbee = new ZigBeeWindowPusherPanel(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_SOS_PANEL:
                zigbee = new ZigBeeSOSPanel(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_DIMMER_PANEL:
                zigbee = new ZigBeeDimmerPanel(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_PLUG_XB_10A:
                // For the two XB plug types, a null mac or address returns the MiniUSPlug default
                // instead of an XB plug. Every other case builds its device even when these values
                // are null.
                if (deviceMac == null || longAddress == null)
                    return zigbee;
                zigbee = new ZigbeeXBPlug10A(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_PLUG_XB_16A:
                if (deviceMac == null || longAddress == null)
                    return zigbee;
                zigbee = new ZigbeeXBPlug16A(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_SHORTCUT_3G_PANEL:
                zigbee = new ZigBeeShortcut3GPanel(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_3G_PANEL:
                zigbee = new ZigBeeScene3GPanel(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_SCENE_4G_PANEL:
                zigbee = new ZigBeeScene4GPanel(deviceMac, longAddress);
                break;
            case DeviceTypeModel.Shortcut_mcZigbee:
                zigbee = new ContactSensor(deviceMac, longAddress);
                break;
            case DeviceTypeModel.SHORTCUT_ZIGBEE_DOOR_LOCK:
                zigbee = new ZigbeeDoorLock(deviceMac, longAddress);
                break;
        }

        return zigbee;
    }

}
