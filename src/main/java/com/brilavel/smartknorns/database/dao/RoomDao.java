/*
 * Keeps the local room table in step with the room-device and shortcut tables. Every helper is
 * static and opens the database with FinalDb.create. Rooms are keyed by a roomId string within a
 * numeric homeId. The roomId kk01 is the default room, which receives new devices and the devices
 * of a deleted room, and listings drop rooms of type 99. Flows that move devices end in
 * updateRoomInfoAfterUpdateRoomDevice, which recounts each room's devices and writes the totals
 * back. save and update clear the isRemove flag, and the mark-and-sweep pair setAllIsRemove and
 * removeAllIsRemoveData depends on that.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.biz.bean.PayloadDeviceInRoom;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class RoomDao {
    private static final String TAG = "RoomDao";

    /**
     * Doubles each single quote so the value stays inside the '...' literal the callers wrap
     * around it, e.g. it's becomes it''s; a null value comes back null and concatenates as the
     * text null, so the query then looks for the string 'null'.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Clears isRemove before writing, so a row marked by setAllIsRemove survives
     * removeAllIsRemoveData once it is saved again. A positive id is kept as the primary key
     * through saveWithId; otherwise the database assigns one. Null input does nothing.
     */
    public static void save(Context context, RoomModel room) {
        if (room != null) {
            room.setRemove(false);
            FinalDb finalDb = FinalDb.create(context, false);
            if (room.getId() > 0) {
                finalDb.saveWithId(room);
            } else {
                finalDb.save(room);
            }
        }
    }

    /**
     * Also clears isRemove, unlike setIsRemove, which writes the model's flag as it stands.
     */
    public static void update(Context context, RoomModel room) {
        if (room != null) {
            room.setRemove(false);
            FinalDb finalDb = FinalDb.create(context, false);
            finalDb.update(room);
        }
    }

    public static RoomModel findById(Context context, int id) {
        FinalDb finalDb = FinalDb.create(context, false);
        return finalDb.findById(id, RoomModel.class);
    }

    public static void delete(Context context, RoomModel room) {
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.delete(room);
    }

    /**
     * First half of a mark-and-sweep over every home: after this, rooms that save or update write
     * again lose the flag, and removeAllIsRemoveData deletes the rest.
     */
    public static void setAllIsRemove(Context context) {
        List<RoomModel> allData = findAll(context);
        for (RoomModel single : allData) {
            if (single != null) {
                single.setRemove(true);
                setIsRemove(context,single);
            }
        }
    }

    /**
     * Writes through finalDb.update directly rather than through update, because update would
     * reset the flag this call is meant to store.
     */
    public static void setIsRemove(Context context, RoomModel single) {
        if (single == null) {
            return;
        }
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.update(single);
    }

    public static void removeAllIsRemoveData(Context context) {
        List<RoomModel> allData = findAllIsRemove(context);
        for (RoomModel single : allData) {
            if (single != null) {
                delete(context, single);
            }
        }
    }

    /**
     * The flag column is matched against 1, the stored form of true.
     */
    public static List<RoomModel> findAllIsRemove(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        return finalDb.findAllByWhere(RoomModel.class, "isRemove = 1 ");
    }

    /**
     * Deletes the room row first, then each device that findAllByRoomId reports in it for this
     * home, together with that device's shortcuts; sub-device rows that findAllByRoomId filters
     * out stay in place.
     */
    public static void deleteRoomAndDevices(Context context, RoomModel room, int homeId) {
        delete(context, room);
        List<RoomDeviceModel> devices = RoomDeviceDao.findAllByRoomId(context, room.getRoomId(), homeId);
        if (devices != null && devices.size() > 0) {
            for (RoomDeviceModel device : devices) {
                RoomDeviceDao.delete(context, device);
                ShortcutDao.deleteByDeviceId(context, device.getDeviceId());
            }
        }
    }

    /**
     * Removes every row with this roomId in any home, since the filter has no homeId.
     */
    public static void deleteByRoomId(Context context, String roomId) {
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.deleteByWhere(RoomModel.class, " roomId='" + sqlLiteral(roomId) + "'");
    }

    /**
     * Covers all homes, ordered by roomLabelOrder ascending.
     */
    public static List<RoomModel> findAll(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        return finalDb.findAll(RoomModel.class, "roomLabelOrder ASC");
    }

    /**
     * Drops only the first room of type 99; the break right after remove stops the for-each before
     * it reads the changed list again.
     */
    public static List<RoomModel> findAllNoWholeHouse(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomModel> roomModels = finalDb.findAll(RoomModel.class, "roomLabelOrder ASC");
        for (RoomModel model : roomModels) {
            // 99: whole-house room
            if (model.getRoomType() == 99) {
                roomModels.remove(model);
                break;
            }
        }
        return roomModels;
    }

    /**
     * Each device gets the next free order in kk01 at the moment it moves, and each update is
     * written before the next lookup, so the orders keep growing, e.g. an empty kk01 gives 0 to
     * the first device and 1 to the second. The room rows are deleted last, by roomId across all
     * homes.
     */
    public static void deleteRoomByModel(Context context, RoomModel room, int homeId) {
        List<RoomDeviceModel> list = RoomDeviceDao.findAllByRoomIdNoFilter(context,homeId,room.getRoomId());
        for (RoomDeviceModel model : list) {
            // move the devices into the default room "kk01"
            model.setDeviceId(model.getDeviceId());
            model.setDeviceOrder(RoomDeviceDao.getRoomDeviceMaximumAvailabilityOrder(context, "kk01",homeId));
            model.setDeviceType(model.getDeviceType());
            model.setRoomId("kk01");
            RoomDeviceDao.update(context, model);
        }
        deleteByRoomId(context, room.getRoomId());
    }

    /**
     * Same query as findRoomByRoomId but without its exception guard, so a query failure
     * propagates; when several homes share the roomId, the first row returned wins.
     */
    public static RoomModel findRoomDeviceByRoomId(Context context, String roomId) {
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomModel> arrayList = finalDb.findAllByWhere(RoomModel.class, "roomId='" + sqlLiteral(roomId) + "'");
        return arrayList.size() == 0 ? null : arrayList.get(0);
    }

    /**
     * The lookup ignores homeId, so an existing room with this roomId in another home is moved to
     * this home. An existing room gets the new name while keeping its current label order and
     * device total, so order only applies to a new room.
     */
    public static void createRoom(Context context, String roomId, String roomName, int order, int homeId) {
        RoomModel roomModel = findRoomByRoomId(context, roomId);
        if (roomModel == null) {
            roomModel = new RoomModel();
            roomModel.setRoomId(roomId);
            roomModel.setName(roomName);
            roomModel.setRoomLabelOrder(order);
            roomModel.setRoomTotalDevice(0);
            roomModel.setHomeId(homeId);
            save(context, roomModel);
        } else {
            roomModel.setRoomId(roomId);
            roomModel.setName(roomName);
            roomModel.setRoomLabelOrder(roomModel.getRoomLabelOrder());
            roomModel.setRoomTotalDevice(roomModel.getRoomTotalDevice());
            roomModel.setHomeId(homeId);
            update(context, roomModel);
        }
    }

    /**
     * Returns null both when no row matches and when the query throws, so callers cannot tell the
     * two apart; the first row wins when the roomId exists in several homes.
     */
    public static RoomModel findRoomByRoomId(Context context, String roomId) {
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomModel> arrayList;
        try {
            arrayList = finalDb.findAllByWhere(RoomModel.class, "roomId='" + sqlLiteral(roomId) + "'");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return arrayList.size() == 0 ? null : arrayList.get(0);
    }

    /**
     * Refreshes the room device counts, then returns the rooms of the home
     * without the default room and the whole-house room.
     */
    public static List<RoomModel> getAllRoomNoContainDefaultRoom(Context context, int homeId) {

        // Because this writes to the database, every caller (roomIsExist,
        // getRoomMaximumAvailabilityOrder, getRoomMaxCount) writes too; on a home with no rooms it
        // inserts kk01, which the read below picks up and the first loop removes.
        updateRoomInfoAfterUpdateRoomDevice(context, homeId);
        List<RoomModel> roomModels;
        roomModels = findAllByHouseId(context, homeId);
        // Each loop removes at most one match and breaks at once, so a second kk01 or type-99 row
        // would stay in the list.
        for (RoomModel model : roomModels) {
            if (model.getRoomId().equals("kk01")) {
                roomModels.remove(model);
                break;
            }
        }
        for (RoomModel model : roomModels) {
            if (model.getRoomType() == 99) {
                roomModels.remove(model);
                break;
            }
        }
        return roomModels;
    }

    /**
     * The list index becomes the stored roomLabelOrder, so the list's order is what the
     * roomLabelOrder ASC queries return afterwards. The listener runs on the worker thread.
     */
    public static void updateRoomLabelOrderAsync(final Context context, final List<RoomModel> roomModels, final OnLocalDataChangedListener changedListener) {
        new Thread(() -> {
            for (int i = 0; i < roomModels.size(); i++) {
                RoomModel model = roomModels.get(i);
                model.setRoomLabelOrder(i);
                RoomDao.update(context,model);
                if(changedListener != null) {
                    changedListener.onComplete();
                }
            }
        }).start();
    }

    /**
     * Calls the listener on the new thread after the sync returns; an exception inside ends that
     * thread without reaching the listener.
     */
    public static void shortCutTableToRoomAndRoomDeviceTableAsync(final Context context, final int homeId, final OnLocalDataChangedListener changedListener) {
        new Thread(() -> {
            shortCutTableToRoomAndRoomDeviceTable(context,homeId);
            if(changedListener != null) {
                changedListener.onComplete();
            }
        }).start();
    }


    /**
     * For each shortcut of type device or kcloseli, sub-device rows use a composite id made of the
     * parent mac, a #, and the node's long address or the remote's dname. Rows are only inserted
     * when missing, so devices keep the room they already have and new ones go to kk01.
     */
    public static void shortCutTableToRoomAndRoomDeviceTable(Context context, int homeId) {

        List<ShortcutModel> modelList = ShortcutDao.getAllShortcut(context);
        for (ShortcutModel shortcutModel : modelList) {

            if (shortcutModel.getShortcutType().equals("device")
                    || shortcutModel.getShortcutType().equals("kcloseli")) {

                // 1, the device itself
                RoomDeviceDao.updateDataToRoomDeviceTableByShortCutModel(context, shortcutModel,homeId);
                // 2，ZigbeeNode子设备
                List<DeviceNodeModel> deviceNodeModelList = DeviceNodeDao.findDeviceNodeByMac(context, shortcutModel.getDeviceMac());
                for (DeviceNodeModel deviceNode : deviceNodeModelList) {
                    String deviceId = deviceNode.getMac() + "#" + deviceNode.getNodeLongAdress();
                    DataUtil.switchZigbeeNodeTypeToInt(deviceNode.getNodeType());
                    // The in-memory shortcut's type is overwritten before each sub-device call
                    // because the callee passes this shortcut to DataUtil.getType to pick the
                    // stored deviceType. The change is not written back here, and the type test
                    // above has already run for this shortcut.
                    shortcutModel.setShortcutType("zigbee");
                    RoomDeviceDao.updateDataToRoomDeviceTableByShortCutModelAndDeviceId(context, shortcutModel, deviceId,homeId);
                }
                // 3，Lirc子设备
                List<RemoteControlModel> remoteControls = RemoteControlDao.getListByMac(context, shortcutModel.getDeviceMac());
                for (RemoteControlModel remoteControl : remoteControls) {
                    String deviceId = remoteControl.getMac() + "#" + remoteControl.getDname();
                    // Remote controls take their type from their dname instead, and after the
                    // loops the shortcut holds the last type set.
                    shortcutModel.setShortcutType(DataUtil.getShortcutTypeByDName(remoteControl.getDname()));
                    RoomDeviceDao.updateDataToRoomDeviceTableByShortCutModelAndDeviceId(context, shortcutModel, deviceId, homeId);
                }
            }
        }
        updateRoomInfoAfterUpdateRoomDevice(context, homeId);
    }

    /**
     * If the home has no rooms, a default "kk01" room of type 98 is created with the largest order
     * so it sorts last. It is given the home id, but the list read above stays empty, so no counts
     * are refreshed in this call.
     */
    public static void updateRoomInfoAfterUpdateRoomDevice(Context context, int homeId) {

        List<RoomModel> totalRoomModels = RoomDao.findAllByHouseId(context, homeId);
        if (totalRoomModels.size() == 0) {
            RoomModel model = new RoomModel();
            model.setRoomId("kk01");
            model.setName(context.getResources().getString(R.string.room_management_room_name_default));
            model.setRoomType(98);
            model.setRoomTotalDevice(0);
            model.setRoomLabelOrder(Integer.MAX_VALUE);
            model.setHomeId(homeId);
            RoomDao.save(context, model);
        }

        List<RoomDeviceDao.RoomDeviceBean> roomDeviceBeen = new ArrayList<>();
        // skip the whole-house room
        for (RoomModel model : totalRoomModels) {
            if (model.getRoomType() == 99) {
                totalRoomModels.remove(model);
                break;
            }
        }
        // Counts come from findAllByRoomId, so sub-device rows whose parent row is missing are not
        // counted, e.g. a room holding AA, AA#1 and BB#2 with no BB row counts 2.
        for (RoomModel room : totalRoomModels) {
            int roomTotal = RoomDeviceDao.findAllByRoomId(context, room.getRoomId(), homeId).size();
            RoomDeviceDao.RoomDeviceBean roomDeviceBean = new RoomDeviceDao.RoomDeviceBean(room.getRoomId(), roomTotal);
            roomDeviceBeen.add(roomDeviceBean);
        }
        // Each counted room is read again by roomId and rewritten through update, which also
        // clears its isRemove flag; name, type and order stay as stored.
        for (RoomDeviceDao.RoomDeviceBean roomDeviceBean : roomDeviceBeen) {
            RoomModel single = RoomDao.findRoomByRoomId(context, roomDeviceBean.getRoomId());
            if (single == null) {
                single = new RoomModel();
                single.setRemove(false);
                single.setName(context.getResources().getString(R.string.room_management_room_name_default));
                single.setRoomType(98);
                single.setRoomId("kk01");
                single.setRoomLabelOrder(Integer.MAX_VALUE);
                single.setRoomTotalDevice(roomDeviceBean.getDeviceTotal());
                RoomDao.save(context, single);
            } else {
                single.setName(single.getName());
                single.setRemove(false);
                single.setRoomId(single.getRoomId());
                single.setRoomType(single.getRoomType());
                single.setRoomLabelOrder(single.getRoomLabelOrder());
                single.setRoomTotalDevice(roomDeviceBean.getDeviceTotal());
                RoomDao.update(context, single);
            }
        }
    }

    /**
     * The name match is exact and case-sensitive, within this home and without kk01 and the
     * type-99 room, so a name held only by one of those two rooms counts as free.
     */
    public static boolean roomIsExist(Context context, String roomName, int homeId) {
        List<RoomModel> totalRoomModels = RoomDao.getAllRoomNoContainDefaultRoom(context, homeId);
        for (RoomModel room : totalRoomModels) {
            if (room.getName().equals(roomName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same threading as shortCutTableToRoomAndRoomDeviceTableAsync: work and listener both run on
     * the new thread.
     */
    public static void roomDeviceMoveAsync(final Context context, final PayloadDeviceInRoom.DeviceInfo[] deviceInfos, final String devicefromRoom, String roomName, int homeId, final OnLocalDataChangedListener changedListener) {
        new Thread(() -> {
            roomDeviceMove(context,deviceInfos,devicefromRoom,roomName,homeId);
            if (changedListener != null) {
                changedListener.onComplete();
            }
        }).start();

    }
    /**
     * Each DeviceInfo moves the row found by its mac to the info's room, using the parsed position
     * as order; a mac with no row is skipped, and a three-part mac matches by prefix through
     * findByDeviceId. Integer.parseInt throws NumberFormatException on a non-numeric position,
     * which stops the loop with earlier moves already written and the room update not done.
     */
    public static void roomDeviceMove(final Context context, final PayloadDeviceInRoom.DeviceInfo[] deviceInfos, final String devicefromRoom, String roomName, int homeId) {
        RoomDeviceModel single;
        for (PayloadDeviceInRoom.DeviceInfo info : deviceInfos) {
            single = RoomDeviceDao.findByDeviceId(context, info.getDeviceMac());
            if (single != null) {
                single.setRoomId(info.getRoomId());
                single.setDeviceType(single.getDeviceType());
                single.setDeviceOrder(Integer.parseInt(info.getDevicePos()));
                single.setDeviceId(info.getDeviceMac());
                RoomDeviceDao.update(context, single);
            }
        }

        // The source room is then created or renamed to roomName. A new one is placed after the
        // home's other rooms by getRoomMaximumAvailabilityOrder, and an existing one keeps its
        // order and total until the recount below.
        RoomModel roomModel = findRoomByRoomId(context, devicefromRoom);
        if (roomModel == null) {
            roomModel = new RoomModel();
            roomModel.setRoomId(devicefromRoom);
            roomModel.setName(roomName);
            roomModel.setRoomLabelOrder(getRoomMaximumAvailabilityOrder(context,homeId));
            roomModel.setRoomTotalDevice(0);
            RoomDao.save(context, roomModel);
        } else {
            roomModel.setRoomId(devicefromRoom);
            roomModel.setName(roomName);
            roomModel.setRoomLabelOrder(roomModel.getRoomLabelOrder());
            roomModel.setRoomTotalDevice(roomModel.getRoomTotalDevice());
            RoomDao.update(context, roomModel);
        }
        updateRoomInfoAfterUpdateRoomDevice(context, homeId);
    }

    public static void deleteAll(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.deleteAll(RoomModel.class);
    }

    /**
     * houseId goes into the SQL as a number; ascending label order puts a kk01 created by
     * updateRoomInfoAfterUpdateRoomDevice, stored with Integer.MAX_VALUE, after the others.
     */
    public static List<RoomModel> findAllByHouseId(Context context, int houseId) {
        FinalDb finalDb = FinalDb.create(context, false);
        return finalDb.findAllByWhere(RoomModel.class, "homeId=" + houseId, "roomLabelOrder asc");
    }

    /**
     * A null name returns null without a query; other names are escaped inline and matched across
     * all homes, and the first row is returned.
     */
    public static RoomModel findRoomByName(Context context, String roomName) {
        if (roomName == null) {
            return null;
        }
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomModel> arrayList = finalDb.findAllByWhere(RoomModel.class, "name='" + roomName.replace("'", "''") + "'");
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Searches all homes and returns the first row of the type, or null.
     */
    public static RoomModel findRoomByRoomType(Context context, int type) {
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomModel> arrayList = finalDb.findAllByWhere(RoomModel.class, "roomType=" + type);
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Next free label order for a new room: the highest order among the home's rooms plus one, or
     * 0 with none, e.g. orders 0, 2, 5 give 6. kk01 is left out through
     * getAllRoomNoContainDefaultRoom, since its Integer.MAX_VALUE order plus one would wrap to
     * Integer.MIN_VALUE. maxOrder starts at 0, so rooms that all have order 0 or less give 1.
     */
    public static int getRoomMaximumAvailabilityOrder(Context context, int homeId) {
        int maxOrder = 0;
        List<RoomModel> roomModels = getAllRoomNoContainDefaultRoom(context, homeId);
        if (roomModels.size() == 0) {
            return 0;
        }
        for (RoomModel model : roomModels) {
            if (model.getRoomLabelOrder() > maxOrder) {
                maxOrder = model.getRoomLabelOrder();
            }
        }
        maxOrder += 1;
        return maxOrder;
    }

    /**
     * Counts only rooms other than kk01 and the type-99 room, and refreshes the device totals as a
     * side effect.
     */
    public static int getRoomMaxCount(Context context, int homeId) {
        List<RoomModel> roomModels = getAllRoomNoContainDefaultRoom(context, homeId);
        return roomModels.size();
    }

    /**
     * Sorts the rooms of all homes by label order descending and returns the second row's order,
     * passing over the top row, e.g. Integer.MAX_VALUE, 4, 2 gives 4; fewer than two rooms gives
     * -1.
     */
    public static int getMaxOrder(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        List<RoomModel> roomModels = finalDb.findAllByWhere(RoomModel.class, "", "roomLabelOrder desc");
        if (roomModels != null && roomModels.size() > 1) {
            return roomModels.get(1).getRoomLabelOrder();
        } else {
            return -1;
        }
    }
}
