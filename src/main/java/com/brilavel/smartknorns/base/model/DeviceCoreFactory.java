/*
 * Builds DeviceCore objects from four kinds of input: a local shortcut row, a shared-device row, a
 * MAC plus a type code, or a type code alone. Each builder picks a core subclass from the record's
 * type string or from the descriptor's interface, with the descriptor supplied by
 * DeviceStaticFactory. It then fills in identity, naming and placement fields. Shortcut rows pull
 * extra data through the remote-control, ZigBee node, room and device DAOs. Share rows take most
 * fields straight from the row and use the Room share table to find the parent name. A null result
 * means the type string matched nothing or a required related record was missing.
 */
package com.brilavel.smartknorns.base.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.model.RemoteControlOldCore;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeDeviceSupport;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlDeviceModel;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlDeviceDao;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

/**
 * Description: 获取设备核心工厂
 */

public class DeviceCoreFactory {

    /**
     * Maps the shortcut type string to a core. Device and kcloseli give a common core,
     * remoteControlV2 and remoteControl need their related remote record, zigbee needs its node
     * record, and group gives a group core. Any other string, or a missing related record, leaves
     * the result null. Example: remoteControlV2 with no row for its related id returns null
     * without touching the room tables.
     */
    public static DeviceCore createByShortCutModel(Context context, ShortcutModel shortCutModel) {
        // Stays null unless a branch below builds a core; the enrichment block at the end is
        // skipped for null.
        DeviceCore deviceCore = null;

        // Calling equals on the constant keeps these checks from throwing when the shortcut type
        // is null.
        if ("device".equals(shortCutModel.getShortcutType()) || "kcloseli".equals(shortCutModel.getShortcutType())) {
            deviceCore = new CommonDeviceCore(DeviceStaticFactory.newInstance(shortCutModel.getDeviceType()));
            deviceCore.setDeviceMac(shortCutModel.getDeviceMac());
            // Top-level devices have no parent, so the parent name is set to the empty string
            // rather than null.
            deviceCore.setSuperDeviceName("");

        } else if ("remoteControlV2".equals(shortCutModel.getShortcutType())) {
            // The related id points at the remote-control device row; without that row this branch
            // builds nothing.
            RemoteControlDeviceModel remoteControlDeviceModel = RemoteControlDeviceDao.findById(context, shortCutModel.getRelatedid());
            if (remoteControlDeviceModel != null) {
                deviceCore = new RemoteControlCore(DeviceStaticFactory.newInstance(shortCutModel.getDeviceType()));
                RemoteControlCore remoteControlCore = ((RemoteControlCore) deviceCore);
                // The parent is the hub whose MAC the shortcut stores; brand, custom flag and code
                // id come from the remote row.
                remoteControlCore.setSuperDeviceMac(shortCutModel.getDeviceMac());
                remoteControlCore.setBrandId(remoteControlDeviceModel.getBrand());
                remoteControlCore.setCustom(remoteControlDeviceModel.isCustom());
                remoteControlCore.setDeviceCodeId(remoteControlDeviceModel.getDeviceCodeId());
                // The core's MAC is composite: the parent MAC, then #, then the code id. For
                // example, parent M and code id 5 give M#5. The room lookup below uses this
                // composite key.
                deviceCore.setDeviceMac(shortCutModel.getDeviceMac() + "#" + remoteControlDeviceModel.getDeviceCodeId());

                // The parent's display name comes from the hub's own shortcut title, or is empty
                // when that shortcut is absent.
                ShortcutModel superShortCut = ShortcutDao.getShortcutByMac(context, shortCutModel.getDeviceMac());
                deviceCore.setSuperDeviceName(superShortCut != null ? superShortCut.getTitle() : "");
            }

        } else if ("remoteControl".equals(shortCutModel.getShortcutType())) {
            // Older remote records live in their own table, and their descriptor is chosen from
            // the record's type and port.
            RemoteControlModel remoteControlModel = RemoteControlDao.getControlById(context, shortCutModel.getRelatedid());
            if (remoteControlModel != null) {
                deviceCore = new RemoteControlOldCore(DeviceStaticFactory.newRemoteControlInstance(remoteControlModel.getType(), remoteControlModel.getPort()));
                // Here the composite MAC joins the parent MAC and the record's dname with #.
                deviceCore.setDeviceMac(shortCutModel.getDeviceMac() + "#" + remoteControlModel.getDname());

                ShortcutModel superShortCut = ShortcutDao.getShortcutByMac(context, shortCutModel.getDeviceMac());
                deviceCore.setSuperDeviceName(superShortCut != null ? superShortCut.getTitle() : "");
            }

        } else if ("zigbee".equals(shortCutModel.getShortcutType())) {
            // The node is found by the shortcut's MAC and plugin MAC; if no node matches, no core
            // is built.
            DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, shortCutModel.getDeviceMac(), shortCutModel.getPluginMac());
            if (deviceNodeModel != null) {
                String longAddress = deviceNodeModel.getNodeLongAdress();
                String wifiMac = deviceNodeModel.getMac();

                // Builds the ZigBee device from the node's Wi-Fi MAC and long address.
                ZigBeeDevice device = ZigBeeDeviceSupport.createZigBeeDevice(context, wifiMac, longAddress, false, 0);
                int suffix = 0;
                // A trailing $1, $2 or $3 on the long address selects a switch gang; any other
                // ending keeps 0. For example, an address ending in $2 gives suffix 2, which
                // DeviceStaticFactory stores as the position of a two- or three-gang wall switch.
                if (deviceNodeModel.getNodeLongAdress().endsWith("$1")) {
                    suffix = 1;
                } else if (deviceNodeModel.getNodeLongAdress().endsWith("$2")) {
                    suffix = 2;
                } else if (deviceNodeModel.getNodeLongAdress().endsWith("$3")) {
                    suffix = 3;
                }
                deviceCore = new ZigBeeDeviceCore(DeviceStaticFactory.newInstance(shortCutModel.getDeviceType(), suffix), device);
                deviceCore.setDeviceMac(shortCutModel.getDeviceMac() + "#" + deviceNodeModel.getNodeLongAdress());
                // Only a primary node sets the default flag; otherwise the flag keeps whatever
                // value the core started with.
                if (deviceNodeModel.isPrimary()) {
                    deviceCore.setDefault(true);
                }
                deviceCore.setSuperDeviceName("");
            }
        } else if (shortCutModel.getShortcutType().equals("group")) {
            // For groups the MAC doubles as the group id.
            deviceCore = new GroupDevicesCore(DeviceStaticFactory.newInstance(shortCutModel.getDeviceType()));
            deviceCore.setDeviceMac(shortCutModel.getDeviceMac());
            ((GroupDevicesCore) deviceCore).setGroupId(shortCutModel.getDeviceMac());
            deviceCore.setSuperDeviceName("");
        }
        if (deviceCore != null) {
            // Room placement is looked up by the core's final MAC, which is composite for remote
            // and ZigBee cores, so a room row must be keyed the same way to be found.
            RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(context, deviceCore.getDeviceMac());

            if (roomDeviceModel != null) {
                deviceCore.setRoomId(roomDeviceModel.getRoomId());
                deviceCore.setRoomPos(roomDeviceModel.getDeviceOrder());
                deviceCore.setRoomDeviceId(roomDeviceModel.getId());

                RoomModel roomModel = RoomDao.findRoomByRoomId(context, roomDeviceModel.getRoomId());
                if (roomModel != null) {
                    if (roomModel.getRoomId() != null) {
                        // A room with id kk01 still sets the room id, order and row id above but
                        // gets no room name. A room with a null id also leaves the name unset.
                        if (!roomModel.getRoomId().equals("kk01")) {
                            deviceCore.setRoomName(roomModel.getName());
                        }
                    }
                }
            }
            // The device row is read by the shortcut's own MAC, not the composite one. So remote
            // and ZigBee cores get the parent device's password, group MAC and Wi-Fi info. A
            // missing row gives empty strings.
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, shortCutModel.getDeviceMac());
            deviceCore.setDevicePassword((deviceModel != null ? deviceModel.getPassword() : ""));

            // Overall order, display name and icon come straight from the shortcut row.
            deviceCore.setAllPos(shortCutModel.getOrderNo());
            deviceCore.setDeviceName(shortCutModel.getTitle());
            deviceCore.setDeviceIcon(shortCutModel.getDeviceIcon());
            deviceCore.setGroupMac(deviceModel != null ? deviceModel.getGroupMac() : "");
            deviceCore.setWifiInfo(deviceModel != null ? deviceModel.getWifi() : "");
        }
        return deviceCore;
    }

    /**
     * 从分享数据表中获取控制对象
     *
     * @param context
     * @param shortCutModel
     * @return
     */
    public static DeviceCore createByShortCutModel(Context context, Share shortCutModel) {
        // Mirrors the shortcut builder but reads a shared-device row. The type string comes from
        // getDeviceTypeDesc and the parent name from the share table. Room, password and order
        // come from the row itself rather than the room and device DAOs.
        DeviceCore deviceCore = null;
        if ("device".equals(shortCutModel.getDeviceTypeDesc()) || "kcloseli".equals(shortCutModel.getDeviceTypeDesc())) {
            deviceCore = new CommonDeviceCore(DeviceStaticFactory.newInstance(shortCutModel.getDeviceType()));
            deviceCore.setDeviceMac(shortCutModel.getDeviceMac());
            deviceCore.setSuperDeviceName("");

        } else if ("remoteControlV2".equals(shortCutModel.getDeviceTypeDesc())) {
            RemoteControlDeviceModel remoteControlDeviceModel = RemoteControlDeviceDao.findById(context, shortCutModel.getRelatedId());
            if (remoteControlDeviceModel != null) {
                deviceCore = new RemoteControlCore(DeviceStaticFactory.newInstance(shortCutModel.getDeviceType()));
                RemoteControlCore remoteControlCore = ((RemoteControlCore) deviceCore);
                // Unlike the local builder, the parent MAC comes from the remote record, and the
                // core keeps the share row's MAC unchanged instead of building a composite one.
                remoteControlCore.setSuperDeviceMac(remoteControlDeviceModel.getSuperDeviceMac());
                remoteControlCore.setBrandId(remoteControlDeviceModel.getBrand());
                remoteControlCore.setCustom(remoteControlDeviceModel.isCustom());
                remoteControlCore.setDeviceCodeId(remoteControlDeviceModel.getDeviceCodeId());
                deviceCore.setDeviceMac(shortCutModel.getDeviceMac());

                // The parent share is found by parent MAC and parent share id through the Room
                // database. Its share name becomes the parent name, or empty if not found.
                Share superShortCut = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao()
                        .getByDeviceMacAndPid(shortCutModel.getParentMac(), shortCutModel.getParentShareId());
                deviceCore.setSuperDeviceName(superShortCut != null ? superShortCut.getShareName() : "");
            }

        } else if ("remoteControl".equals(shortCutModel.getDeviceTypeDesc())) {
            RemoteControlModel remoteControlModel = RemoteControlDao.getControlById(context, shortCutModel.getRelatedId());
            if (remoteControlModel != null) {
                deviceCore = new RemoteControlOldCore(DeviceStaticFactory.newRemoteControlInstance(remoteControlModel.getType(), remoteControlModel.getPort()));
                // The old-style remote branch still builds a composite MAC from the row MAC, #,
                // and the record's dname.
                deviceCore.setDeviceMac(shortCutModel.getDeviceMac() + "#" + remoteControlModel.getDname());
                Share superShortCut = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao()
                        .getByDeviceMacAndPid(shortCutModel.getParentMac(), shortCutModel.getParentShareId());
                deviceCore.setSuperDeviceName(superShortCut != null ? superShortCut.getShareName() : "");
            }

        } else if ("zigbee".equals(shortCutModel.getDeviceTypeDesc())) {
            // No node-table lookup happens here. The ZigBee device is built from the share row,
            // then its long address and MAC are set to the row's plug MAC and parent MAC.
            ZigBeeDevice device = ZigBeeDeviceSupport.createShareZigBeeDevice(context, shortCutModel);
            device.setLongAddress(shortCutModel.getPlugMac());
            device.setDeviceMac(shortCutModel.getParentMac());
            // Same gang-suffix rule as the local builder, read from the plug MAC: an ending of $3
            // gives 3, no marker gives 0.
            int suffix = 0;
            if (shortCutModel.getPlugMac().endsWith("$1")) {
                suffix = 1;
            } else if (shortCutModel.getPlugMac().endsWith("$2")) {
                suffix = 2;
            } else if (shortCutModel.getPlugMac().endsWith("$3")) {
                suffix = 3;
            }
            deviceCore = new ZigBeeDeviceCore(DeviceStaticFactory.newInstance(shortCutModel.getDeviceType(), suffix), device);
            deviceCore.setDeviceMac(shortCutModel.getDeviceMac());
            // Shared ZigBee cores always have the default flag cleared.
            deviceCore.setDefault(false);
            deviceCore.setSuperDeviceName("");
        } else if (shortCutModel.getDeviceTypeDesc().equals("group")) {
            deviceCore = new GroupDevicesCore(DeviceStaticFactory.newInstance(shortCutModel.getDeviceType()));
            deviceCore.setDeviceMac(shortCutModel.getDeviceMac());
            ((GroupDevicesCore) deviceCore).setGroupId(shortCutModel.getDeviceMac());
            deviceCore.setSuperDeviceName("");
        }
        if (deviceCore != null) {
            // Every shared core gets room id SHARE and uses the share order for both room and
            // overall position. Group MAC, Wi-Fi info and room name are set to empty strings.
            deviceCore.setRoomId("SHARE");
            deviceCore.setRoomPos(shortCutModel.getShortOrder());
            deviceCore.setRoomDeviceId(shortCutModel.getDeviceId());
            deviceCore.setDevicePassword(shortCutModel.getDevicePassword());

            deviceCore.setAllPos(shortCutModel.getShortOrder());
            deviceCore.setDeviceName(shortCutModel.getShareName());
            deviceCore.setDeviceIcon(shortCutModel.getDeviceIcon());
            deviceCore.setGroupMac("");
            deviceCore.setWifiInfo("");
            deviceCore.setRoomName("");
        }
        return deviceCore;
    }

    /**
     * Builds a core from a MAC and a numeric type without touching storage. A ZigBee descriptor
     * needs the MAC in first#second form; it is split on # into two parts passed to
     * ZigBeeDeviceSupport, so W#L yields W and L. A ZigBee MAC without # throws
     * ArrayIndexOutOfBoundsException. Type 0 gives a null descriptor, which fails the instanceof
     * test, so the result is a common core with a null descriptor.
     */
    public static DeviceCore createByMacAndType(String deviceMac, int deviceType) {
        IDeviceStatic deviceStatic = DeviceStaticFactory.newInstance(deviceType);
        DeviceCore deviceCore;
        if (deviceStatic instanceof IZigBeeDeviceStatic) {
            deviceCore = new ZigBeeDeviceCore(deviceStatic, ZigBeeDeviceSupport.newInstance(deviceType, deviceMac.split("#")[0], deviceMac.split("#")[1]));
        } else {
            deviceCore = new CommonDeviceCore(deviceStatic);
        }
        // The full MAC, including any # part, is stored on the core.
        deviceCore.setDeviceMac(deviceMac);
        return deviceCore;
    }

    /**
     * 生成新增的设备控制类
     * @param deviceType
     * @return
     */
    public static DeviceCore createByType(int deviceType) {
        // The result carries no MAC, and for ZigBee types its ZigBee device is null.
        IDeviceStatic deviceStatic = DeviceStaticFactory.newInstance(deviceType);
        DeviceCore deviceCore;
        if (deviceStatic instanceof IZigBeeDeviceStatic) {
            deviceCore = new ZigBeeDeviceCore(deviceStatic, null);
        } else {
            deviceCore = new CommonDeviceCore(deviceStatic);
        }
        return deviceCore;
    }
}
