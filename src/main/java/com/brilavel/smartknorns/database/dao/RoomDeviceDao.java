/*
 * Stores where devices sit: rows tie a device id to a roomId and homeId, a display order within
 * the room and a numeric device type. A device id is either a plain mac or, for a sub-device, the
 * mac, a # and a suffix, and the queries depend on that shape. getQueryWhereByDeviceId matches
 * three-part ids by their first two parts. findAllByRoomId hides sub-device rows whose parent row
 * is missing, while the NoFilter variants return them. Rows created from shortcuts land in the
 * default room kk01 at the next free order, and save and update clear isRemove for the same
 * mark-and-sweep as in RoomDao.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class RoomDeviceDao {
    private static final String TAG = "RoomDeviceDao";

    /**
     * Same quote doubling as in RoomDao: a'b becomes a''b inside the literal, and null yields the
     * text null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Clears isRemove before writing; a positive id is kept through saveWithId, otherwise the
     * database assigns one.
     */
    public static void save(Context context, RoomDeviceModel roomDevice) {
        if (roomDevice != null) {
            roomDevice.setRemove(false);
            FinalDb finalDb = FinalDb.create(context, false);
            if (roomDevice.getId() > 0) {
                finalDb.saveWithId(roomDevice);
            } else {
                finalDb.save(roomDevice);
            }
        }
    }


    public static void update(Context context, RoomDeviceModel roomDevice) {
        if (roomDevice != null) {
            roomDevice.setRemove(false);
            FinalDb finalDb = FinalDb.create(context, false);
            finalDb.update(roomDevice);
        }
    }

    /**
     * Marks every row in every home; only rows written again through save or update before
     * removeAllIsRemoveData survive the sweep.
     */
    public static void setAllIsRemove(Context context) {
        List<RoomDeviceModel> allData = findAll(context);
        for (RoomDeviceModel single : allData) {
            if (single != null) {
                single.setRemove(true);
                setIsRemove(context, single);
            }
        }
    }

    /**
     * Writes the flag as set on the model, since it bypasses update, which would clear it.
     */
    public static void setIsRemove(Context context, RoomDeviceModel single) {
        if (single == null) {
            return;
        }
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.update(single);
    }

    public static void removeAllIsRemoveData(Context context) {
        List<RoomDeviceModel> allData = findAllIsRemove(context);
        for (RoomDeviceModel single : allData) {
            if (single != null) {
                delete(context, single);
            }
        }
    }

    public static List<RoomDeviceModel> findAllIsRemove(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        return finalDb.findAllByWhere(RoomDeviceModel.class, "isRemove = 1 ");
    }

    public static void delete(Context context, RoomDeviceModel roomDevice) {
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.delete(roomDevice);
    }

    /**
     * Deletes by the same rule as findByDeviceId, so a three-part id removes every row sharing its
     * first two parts, and null removes rows whose id is the text 0.
     */
    public static void deleteByDeviceId(Context context, String deviceId) {
        FinalDb finalDb = FinalDb.create(context, false);
        String where = getQueryWhereByDeviceId(deviceId);
        finalDb.deleteByWhere(RoomDeviceModel.class, where);
    }

    public static RoomDeviceModel findById(Context context, int id) {
        FinalDb finalDb = FinalDb.create(context, false);
        return finalDb.findById(id, RoomDeviceModel.class);
    }

    /**
     * Keeps plain ids, and composite ids whose parent (the part before the first #) has its own
     * row, e.g. AA#12 is dropped when no AA row exists. Each composite row costs one extra query,
     * and the parent lookup is not limited to homeId. Results are in deviceOrder ascending.
     */
    public static List<RoomDeviceModel> findAllByRoomId(Context context, String roomId, int homeId) {
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomDeviceModel> allDevice = finalDb.findAllByWhere(RoomDeviceModel.class, "roomId='" + sqlLiteral(roomId) + "' and homeId=" + homeId, "deviceOrder");
        List<RoomDeviceModel> result = new ArrayList<>();
        for (RoomDeviceModel singleDeviceRoom : allDevice) {
            String[] deviceList = singleDeviceRoom.getDeviceId().split("#");
            if (deviceList.length > 1 && findByDeviceId(context, deviceList[0]) == null) {
                continue;
            } else {
                result.add(singleDeviceRoom);
            }
        }
        return result;
    }

    /**
     * 根据roomId 和 homeId 来取出所有roomDeviceModel数据；数据按派序排；
     */
    public static List<RoomDeviceModel> findAllByRoomIdNoFilter(Context context, int homeId, String roomId) {
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomDeviceModel> allDevice = finalDb.findAllByWhere(RoomDeviceModel.class,
                "roomId='" + sqlLiteral(roomId) + "' and homeId =" + homeId, "deviceOrder");
        return allDevice;
    }

    /**
     * 取出该 homeId 下不属于该 roomId 的所有roomDeviceModel数据；数据按派序排；
     */
    public static List<RoomDeviceModel> findOtherAllByRoomIdNoFilter(Context context, int homeId, String roomId) {
        // Rows with a null roomId are not returned, because a SQL comparison with NULL via <> is
        // never true.
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomDeviceModel> allDevice = finalDb.findAllByWhere(RoomDeviceModel.class,
                "roomId <>'" + sqlLiteral(roomId) + "' and homeId =" + homeId, "deviceOrder");
        return allDevice;
    }

    /**
     * The complement of the filter in findAllByRoomId: only composite rows whose parent row is
     * missing, over every home; plain ids are never returned.
     */
    public static List<RoomDeviceModel> findAllNoVisibleDeviceByRoomId(Context context, String roomId) {
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomDeviceModel> allDevice = finalDb.findAllByWhere(RoomDeviceModel.class, "roomId='" + sqlLiteral(roomId) + "'", "deviceOrder");
        List<RoomDeviceModel> result = new ArrayList<>();
        for (RoomDeviceModel singleDeviceRoom : allDevice) {
            String[] deviceList = singleDeviceRoom.getDeviceId().split("#");
            if (deviceList.length > 1 && findByDeviceId(context, deviceList[0]) == null) {
                result.add(singleDeviceRoom);
            }
        }
        return result;
    }

    public static List<RoomDeviceModel> findAll(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        return finalDb.findAll(RoomDeviceModel.class);
    }

    /**
     * Rows of any room and any home whose order is zero.
     */
    public static List<RoomDeviceModel> findDatasByDeviceOrderIsZero(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        return finalDb.findAllByWhere(RoomDeviceModel.class, " deviceOrder = '0'");
    }

    /**
     * Starts with every kk01 device of the home, then adds the devices of each other room except
     * roomId and the type-99 room, rooms in label order and devices in deviceOrder. Calling
     * getAllRoomNoContainDefaultRoom also recounts and may write rooms.
     */
    public static List<RoomDeviceModel> findDatasNoContainCurrentRoomId(Context context, String roomId, int homeId) {
        List<RoomDeviceModel> homeDeviceRooms;
        List<RoomModel> roomModels = RoomDao.getAllRoomNoContainDefaultRoom(context, homeId);
        for (RoomModel model : roomModels) {
            if (model.getRoomId().equals(roomId)) {
                roomModels.remove(model);
                break;
            }
        }
        homeDeviceRooms = new ArrayList<>(RoomDeviceDao.findAllByRoomId(context, "kk01",homeId));
        for (RoomModel model : roomModels) {
            homeDeviceRooms.addAll(RoomDeviceDao.findAllByRoomId(context, model.getRoomId(), homeId));
        }
        return homeDeviceRooms;
    }

    /**
     * Inserts only when no row matches the shortcut's mac, so a device already placed keeps its
     * room and order. A new row goes to kk01 after its current devices; its type is the device
     * row's version, or 0 when the mac has no device row.
     */
    public static void updateDataToRoomDeviceTableByShortCutModel(Context context, ShortcutModel shortcutModel, int homeId) {

        RoomDeviceModel roomDevice = findByDeviceId(context, shortcutModel.getDeviceMac());
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, shortcutModel.getDeviceMac());
        if (roomDevice == null) {
            roomDevice = new RoomDeviceModel();
            roomDevice.setRoomId("kk01");
            roomDevice.setDeviceType(deviceModel == null ? 0 : deviceModel.getVersion());
            roomDevice.setDeviceOrder(RoomDeviceDao.getRoomDeviceMaximumAvailabilityOrder(context, "kk01", homeId));
            roomDevice.setDeviceId(shortcutModel.getDeviceMac());
            roomDevice.setHomeId(homeId);
            RoomDeviceDao.save(context, roomDevice);
        }
    }

    /**
     * Same insert-if-missing rule for a sub-device id. The type comes from DataUtil.getType for
     * the parent device and this shortcut, so it depends on the shortcut type the caller set.
     */
    public static void updateDataToRoomDeviceTableByShortCutModelAndDeviceId(Context context, ShortcutModel shortcutModel, String deviceId, int homeId) {
        RoomDeviceModel roomDevice;
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, shortcutModel.getDeviceMac());
        int type = DataUtil.getType(context, deviceModel, shortcutModel);

        roomDevice = findByDeviceId(context, deviceId);

        if (roomDevice == null) {
            roomDevice = new RoomDeviceModel();
            roomDevice.setRoomId("kk01");
            roomDevice.setDeviceId(deviceId);
            roomDevice.setRemove(false);
            roomDevice.setDeviceType(type);
            roomDevice.setDeviceOrder(RoomDeviceDao.getRoomDeviceMaximumAvailabilityOrder(context, "kk01", homeId));
            roomDevice.setHomeId(homeId);
            save(context, roomDevice);
        }
    }

    /**
     * Returns the first match or null; with a three-part id, this can be any row sharing the first
     * two parts.
     */
    public static RoomDeviceModel findByDeviceId(Context context, String deviceId) {
        FinalDb finalDb = FinalDb.create(context, false);
        String where = getQueryWhereByDeviceId(deviceId);
        List<RoomDeviceModel> arrayList = finalDb.findAllByWhere(RoomDeviceModel.class, where);
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Highest raw order in the room over all homes, including rows findAllByRoomId would hide; -1
     * when the room is empty. Unlike getRoomDeviceMaximumAvailabilityOrder, it does not add one.
     */
    public static int getMaxOrderByRoomId(Context context, String roomId) {
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomDeviceModel> arrayList = finalDb.findAllByWhere(RoomDeviceModel.class, "roomId='" + sqlLiteral(roomId) + "'", "deviceOrder desc");
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.get(0).getDeviceOrder();
        } else {
            return -1;
        }
    }

    /**
     * Joins one query per type, so the result is grouped by type in the order listed and by id
     * within each type, across all homes and rooms.
     */
    public static List<RoomDeviceModel> getAllCanUseMultiControlDevices(Context context) {
        // device types that support multi-control
        List<RoomDeviceModel> canUseMultiControlDevices = new ArrayList<>();
        canUseMultiControlDevices.addAll(RoomDeviceDao.findAllByType(context, DeviceTypeModel.Shortcut_wallswitch1Zigbee));
        canUseMultiControlDevices.addAll(RoomDeviceDao.findAllByType(context, DeviceTypeModel.Shortcut_wallswitch2Zigbee));
        canUseMultiControlDevices.addAll(RoomDeviceDao.findAllByType(context, DeviceTypeModel.Shortcut_wallswitch3Zigbee));
        canUseMultiControlDevices.addAll(RoomDeviceDao.findAllByType(context, DeviceTypeModel.SHORTCUT_ZIGBEE_CURTAIN_1G_PANEL));
        canUseMultiControlDevices.addAll(RoomDeviceDao.findAllByType(context, DeviceTypeModel.SHORTCUT_ZIGBEE_CURTAIN_2G_PANEL));
        canUseMultiControlDevices.addAll(RoomDeviceDao.findAllByType(context, DeviceTypeModel.SHORTCUT_ZIGBEE_WINDOW_PUSHER_PANEL));
        canUseMultiControlDevices.addAll(RoomDeviceDao.findAllByType(context, DeviceTypeModel.Shortcut_curtainZigbee));

        return canUseMultiControlDevices;
    }

    /**
     * 取出指定房间id下最大的可用的设备序号
     */
    public static int getRoomDeviceMaximumAvailabilityOrder(Context context, String roomId, int homeId) {
        // Works over the filtered devices of this room and home: highest order plus one, or 0 when
        // empty, e.g. orders 0, 1, 4 give 5. Starting from 0 means a single device at order 0
        // gives 1, and negative orders never raise the result.
        int maxOrder = 0;
        List<RoomDeviceModel> roomDeviceModels = findAllByRoomId(context, roomId, homeId);
        if (roomDeviceModels.size() == 0) {
            return 0;
        }
        for (RoomDeviceModel model : roomDeviceModels) {
            if (model.getDeviceOrder() > maxOrder) {
                maxOrder = model.getDeviceOrder();
            }
        }
        maxOrder += 1;
        return maxOrder;
    }

    /**
     * Removes the room's rows in every home, since no homeId is given.
     */
    public static void deleteByRoomId(Context context, String roomId) {
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.deleteByWhere(RoomDeviceModel.class, "roomId = '" + sqlLiteral(roomId) + "'");
    }

    /**
     * Null becomes 0 before matching. A three-part id a#b#c turns into LIKE 'a#b#%', matching
     * every row with those first two parts, e.g. AA#01#2 also finds AA#01#7; plain, two-part and
     * longer ids match exactly.
     */
    private static String getQueryWhereByDeviceId(String deviceId) {
        if (deviceId == null) {
            deviceId = "0";
        }
        String where = "deviceId='" + sqlLiteral(deviceId) + "'";
        String[] deviceList = deviceId.split("#");
        // three-part ids match on their first two parts
        if (deviceList.length == 3)
            where = "deviceId like '" + sqlLiteral(deviceList[0]) + "#" + sqlLiteral(deviceList[1]) + "#%'";
        return where;
    }

    /**
     * Carries a roomId with its device count from the counting pass of
     * RoomDao.updateRoomInfoAfterUpdateRoomDevice to the pass that writes the totals.
     */
    public static class RoomDeviceBean {
        private int deviceTotal = 0;
        private String roomId = "";

        public RoomDeviceBean(String id, int deviceT) {
            deviceTotal = deviceT;
            roomId = id;
        }

        public RoomDeviceBean() {

        }

        public int getDeviceTotal() {
            return deviceTotal;
        }

        public void setDeviceTotal(int deviceTotal) {
            this.deviceTotal = deviceTotal;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }
    }

    /**
     * Empties the table for every home.
     */
    public static void deleteAll(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.deleteAll(RoomDeviceModel.class);
    }

    /**
     * Matches every home and room, lowest id first.
     */
    public static List<RoomDeviceModel> findAllByType(Context context,int type) {
        FinalDb finalDb = FinalDb.create(context, false);
        return finalDb.findAllByWhere(RoomDeviceModel.class, "deviceType = "+type, "id ASC");
    }
}
