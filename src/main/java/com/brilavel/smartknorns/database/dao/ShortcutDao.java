/*
 * Stores and queries home-page shortcut rows through FinalDb, one static method per lookup,
 * insert, update or delete. Each method opens its own FinalDb handle from the given Context. Rows
 * are matched by deviceMac, pluginMac, relatedid, shortcutType and deviceType. String values go
 * into hand-built WHERE text through sqlString, while the later methods pass them as bound ?
 * arguments. Removal can be two-phase: setAllIsRemove flags rows, the save and update paths clear
 * the flag on rows they write, and removeAllIsRemoveData deletes whatever stayed flagged. Some
 * paths first turn a mac or composite device id into a row through DeviceDao, DeviceNodeDao,
 * RemoteControlDao or RemoteControlDeviceDao.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;
import android.database.DatabaseUtils;

import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortCutModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlDeviceModel;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlDeviceDao;
import com.brilavel.smartknorns.util.Log;
import com.ixnera.model.network.response.GetHomeListResponse;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * All members are static and keep no state between calls, so each call reads the table as it is at
 * that moment.
 */
public class ShortcutDao {
    /**
     * Turns a value into a quoted SQL literal with inner single quotes doubled, so ab'cd becomes
     * 'ab''cd'. String.valueOf turns a null argument into the text null, quoted as 'null', rather
     * than SQL NULL, so a null mac matches only rows holding that text.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Sets the removed flag on each row and writes it back. For each row it also deletes all
     * 'remoteControl' and 'remoteControlV2' rows. The loop works from the list read at the start.
     * removeAllIsRemoveData later deletes the rows still flagged, and any save or update in
     * between clears the flag on the rows it writes.
     */
    public static void setAllIsRemove(Context context) {
        List<ShortcutModel> shortcutModels = findAll(context);
        for (ShortcutModel shortcutModel : shortcutModels) {
            if (shortcutModel != null) {
                shortcutModel.setRemove(true);
                ShortcutDao.setIsRemove(context,shortcutModel);
                ShortcutDao.deleteAllRemoteNew(context);
                ShortcutDao.deleteAllRemoteOld(context);
            }
        }
    }

    /**
     * Second phase of the flag-and-sweep started by setAllIsRemove: it deletes, one row at a time,
     * each row that still has the flag set.
     */
    public static void removeAllIsRemoveData(Context context) {
        List<ShortcutModel> kds= findAllIsRemove(context);
        for (ShortcutModel kd : kds) {
            if (kd != null) {
                delete(context,kd);
            }
        }
    }

    public static List<ShortcutModel> findAllIsRemove(Context context) {
        // Relies on the boolean flag column holding 1 for true.
        return FinalDb.create(context, false).findAllByWhere(ShortcutModel.class,"isRemove = 1");
    }

    /**
     * The where text goes to SQL as is, so callers must quote and escape any values in it
     * themselves.
     */
    public static void deleteShortcutByWhere(Context context,String where){
        FinalDb.create(context, false).deleteByWhere(ShortcutModel.class, where);
    }

    /**
     * Looks up the node's row by gateway mac and long address through getShortcutByDeviceNode,
     * logs both values and deletes the row. With no match nothing happens, and a null node gives
     * no match.
     */
    public static void deleteDeviceNodeShortcut(Context context,DeviceNodeModel deviceNodeModel) {
        ShortcutModel sm = getShortcutByDeviceNode(context,deviceNodeModel);
        if (sm != null) {
            Log.INSTANCE.d("ShortcutDao", "deviceMac = " + deviceNodeModel.getMac() + "#" + deviceNodeModel.getNodeLongAdress());
            delete(context,sm);
        }
    }

    public static ShortcutModel getShortCutModelByControlId(Context context,int id) {
        // Matches any type containing remoteControl, so both old 'remoteControl' and new
        // 'remoteControlV2' rows are found. With several matches the first one returned is used.
        List<ShortcutModel> shortcutModels = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "shortcutType like '%remoteControl%' and relatedid=" + id);
        if (shortcutModels != null && shortcutModels.size() != 0) {
            return shortcutModels.get(0);
        }
        return null;
    }

    public static List<ShortcutModel> getAllShortcut(Context context) {
        // The highest orderNo comes first.
        return FinalDb.create(context, false).findAll(ShortcutModel.class, "orderNo desc");
    }

    /**
     * Returns the next order number, which is the highest stored orderNo plus 1. For example, if
     * the highest is 7, it returns 8. An empty table gives 1. This reads the table name
     * norvoro_tb_shortcut directly, so it depends on ShortcutModel being mapped to that table.
     */
    public static int getShortcutCount(Context context) {  // 获取排序号
        int orderNo = 1;
        DbModel dbModel = FinalDb.create(context, false).findDbModelBySQL("select  orderNo from norvoro_tb_shortcut order by orderNo desc limit 1");
        if (dbModel != null) {
            orderNo = dbModel.getInt("orderNo");
            orderNo++;
        }
        return orderNo;
    }

    public static ShortcutModel getShortcutModelByMacAndPluginType(Context context,String mac, String PluginType) {
        List<ShortcutModel> smodels = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac = " + sqlString(mac) + " and shortcutType = " + sqlString(PluginType));
        if (smodels.size() > 0) {
            return smodels.get(0);
        }
        return null;
    }

    /**
     * Finds the main row of a mac among three kinds, 'device', 'kcloseli' and 'group'; module,
     * plug-in and remote rows of the same mac are ignored. addShortcutByDeviceMac and the one-part
     * branch of getShortCutModelByDeviceId and deleteByDeviceId use it to find that one row.
     */
    public static ShortcutModel getShortcutAllByMac(Context context,String deviceMac) {
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac = " + sqlString(deviceMac) + " and (shortcutType='device' or shortcutType='kcloseli' or shortcutType='group')");
        if (models != null && models.size() != 0) {
            return models.get(0);
        }
        return null;
    }

    /**
     * Insert path shared by most adders here. It clears the removed flag, then writes with the
     * caller's id when that id is above zero, so the row keeps an id such as a home-list device
     * id. Otherwise it lets the table assign one. A null model is ignored.
     */
    public static void saveShortcut(Context context,ShortcutModel sm) {
        if (sm != null) {
            sm.setRemove(false);
            FinalDb db = FinalDb.create(context, false);
            if (sm.getId() > 0)
                db.saveWithId(sm);
            else
                db.save(sm);
        }
    }

    /**
     * Calls save directly, without the saveWithId branch that saveShortcut takes for ids above
     * zero.
     */
    public static void saveShortcutByModel(Context context, ShortcutModel shortcutModel) {
        if (shortcutModel != null) {
            shortcutModel.setRemove(false);
            FinalDb.create(context, false).save(shortcutModel);
        }
    }

    /**
     * Inserts a node row only if no row already has the same deviceMac and pluginMac pair, so
     * calling it twice for one node stores one row. The model must be non-null, because its macs
     * are read to build the duplicate check.
     */
    public static void saveShortcutForFox(Context context, ShortcutModel sm) {
        String where;
        if (sm != null) {
            sm.setRemove(false);
        }
        where = "deviceMac=" + sqlString(sm.getDeviceMac()) + " and pluginMac=" + sqlString(sm.getPluginMac());
        List<ShortcutModel> shortcutModels = getShortcutByWhere(context,where);
        if (shortcutModels != null && shortcutModels.size() > 0) {
            return;
        }
        FinalDb.create(context, false).save(sm);
    }

    /**
     * Resolves a ZigBee node to its row by pairing the gateway mac with the node's long address
     * stored as pluginMac. It returns the first match, or null for a null node or no match.
     */
    public static ShortcutModel getShortcutByDeviceNode(Context context,DeviceNodeModel nodeModel) {
        if (nodeModel == null) {
            return null;
        }
        String pluginMac = nodeModel.getNodeLongAdress();
        String where = "deviceMac=" + sqlString(nodeModel.getMac()) + " and pluginMac=" + sqlString(pluginMac);
        List<ShortcutModel> shortcutModels = getShortcutByWhere(context,where);
        if (shortcutModels != null && shortcutModels.size() > 0) {
            return shortcutModels.get(0);
        }
        return null;
    }

    /**
     * Upserts a gateway node's row keyed by the home-list device id. A new row copies the id,
     * macs, order position, icon and device type, and takes its switch state from deviceStatic
     * (empty text when deviceStatic is null). An existing row gets the same fields refreshed but
     * keeps its stored auth, online and on/off values. Nothing is written when nodeModel is null.
     */
    public static void saveOrUpdateShortcutForFox(Context context,DeviceNodeModel nodeModel, HomeRoomDeviceDTO device, IDeviceStatic deviceStatic, boolean isBind) {
        String defaultStatus;
        if (nodeModel == null) {
            return;
        }

        // device must be non-null, because its id is read before any check.
        ShortcutModel shortcutModel = findById(context,device.getId());
        if (deviceStatic != null) {
            defaultStatus = deviceStatic.getDefaultSwitchStatus();
        } else {
            defaultStatus = "";
        }

        if (shortcutModel == null) {  // 没有设备,添加设备
            shortcutModel = new ShortcutModel();
            shortcutModel.setRemove(false);
            shortcutModel.setId(device.getId());
            shortcutModel.setDeviceMac(nodeModel.getMac());
            shortcutModel.setPluginMac(nodeModel.getNodeLongAdress());
            shortcutModel.setRelatedid(device.getDeviceId());
            shortcutModel.setShortcutType("zigbee");
            shortcutModel.setTitle(nodeModel.getNodeName());
            shortcutModel.setOrderNo(device.getAllPos());
            // A freshly bound device counts as authorised and online. Otherwise auth follows the
            // device's state, where 1 means authorised, and devOnline is left unset here.
            if (isBind) {
                shortcutModel.setHasAuth(true);
                shortcutModel.setDevOnline(true);
            } else {
                shortcutModel.setHasAuth(device.getDevice().getState() == 1 ? true : false);
            }
            // devtype arrives as text. Integer.parseInt turns "12" into 12 but throws
            // NumberFormatException for "" or "a1", and then nothing is saved.
            shortcutModel.setDeviceType(Integer.parseInt(device.getDevice().getDevtype()));
            shortcutModel.setDeviceIcon(device.getIcon());
            shortcutModel.setIsOn(defaultStatus);
            // saveShortcut takes the saveWithId path when the device id is above zero, so the row
            // keeps the home-list id that findById looks up on the next call.
            saveShortcut(context,shortcutModel);
        } else {  // 更新设备
            shortcutModel.setRemove(false);
            shortcutModel.setDeviceMac(nodeModel.getMac());
            shortcutModel.setPluginMac(nodeModel.getNodeLongAdress());
            shortcutModel.setShortcutType("zigbee");
            shortcutModel.setTitle(nodeModel.getNodeName());
            shortcutModel.setRelatedid(device.getDeviceId());
            shortcutModel.setOrderNo(device.getAllPos());
            shortcutModel.setDeviceIcon(device.getIcon());
            shortcutModel.setDeviceType(Integer.parseInt(device.getDevice().getDevtype()));
            // Writes by the row's existing id; updateShortcut also clears the removed flag again.
            updateShortcut(context,shortcutModel);
        }
    }


    /**
     * Reads every row sorted by orderNo descending and takes the first, so it returns the highest
     * orderNo, or -1 on an empty table. For orders 3, 9 and 5 the result is 9. Callers add 1,
     * which gives 0 as the first order number on an empty table, where getShortcutCount gives 1.
     */
    public static int getMaxOrder(Context context) {
        int orderNo = -1;
        List<ShortcutModel> shortcutModels = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "", "orderNo desc");
        if (shortcutModels != null && shortcutModels.size() > 0) {
            ShortcutModel sm = shortcutModels.get(0);
            orderNo = sm.getOrderNo();
        }
        return orderNo;
    }

    /**
     * Same upsert as the HomeRoomDeviceDTO overload, fed from the raw home-list response device
     * instead; isbool plays the role of isBind.
     */
    public static void saveOrUpdateShortcutForFox(Context context,DeviceNodeModel nodeModel, GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice device, IDeviceStatic deviceStatic, boolean isbool) {
        String defaultStatus;
        if (nodeModel == null) {
            return;
        }
        ShortcutModel shortcutModel = findById(context,device.getId());
        if (deviceStatic != null) {
            defaultStatus = deviceStatic.getDefaultSwitchStatus();
        } else {
            defaultStatus = "";
        }
        if (shortcutModel == null) {
            shortcutModel = new ShortcutModel();
            shortcutModel.setId(device.getId());
            shortcutModel.setDeviceMac(nodeModel.getMac());
            shortcutModel.setPluginMac(nodeModel.getNodeLongAdress());
            shortcutModel.setShortcutType("zigbee");
            shortcutModel.setTitle(nodeModel.getNodeName());
            shortcutModel.setRelatedid(device.getDeviceId());
            shortcutModel.setOrderNo(device.getAllPos());
            shortcutModel.setRemove(false);
            if (isbool) {
                shortcutModel.setHasAuth(true);
                shortcutModel.setDevOnline(true);
            } else {
                shortcutModel.setHasAuth(device.getDevice().getState() == 1 ? true : false);
            }
            shortcutModel.setDeviceType(Integer.parseInt(device.getDevice().getDevtype()));
            shortcutModel.setDeviceIcon(device.getIcon());
            shortcutModel.setIsOn(defaultStatus);
            saveShortcut(context,shortcutModel);
        } else {
            shortcutModel.setDeviceMac(nodeModel.getMac());
            shortcutModel.setRemove(false);
            shortcutModel.setPluginMac(nodeModel.getNodeLongAdress());
            shortcutModel.setShortcutType("zigbee");
            shortcutModel.setTitle(nodeModel.getNodeName());
            shortcutModel.setRelatedid(device.getDeviceId());
            shortcutModel.setOrderNo(device.getAllPos());
            shortcutModel.setDeviceIcon(device.getIcon());
            shortcutModel.setDeviceType(Integer.parseInt(device.getDevice().getDevtype()));
            updateShortcut(context,shortcutModel);
        }
    }

    /**
     * Looks up by primary key and returns null when the key is absent.
     */
    public static ShortcutModel findById(Context context,int shortcutId) {
        return FinalDb.create(context, false).findById(shortcutId, ShortcutModel.class);
    }

    public static ShortcutModel getShortcutByMac(Context context,String deviceMac) {
        // Matches only the 'device' type; getShortcutAllByMac also accepts 'kcloseli' and 'group',
        // and getDevicesShortcut runs this same query.
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac = " + sqlString(deviceMac) + " and shortcutType='device'");
        if (models != null && models.size() != 0) {
            return models.get(0);
        }
        return null;
    }

    public static ShortcutModel findShortcutByMac(Context context, String deviceMac) {
        // Any type matches. When module or remote rows share the mac, the query does not fix which
        // row comes first.
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac = " + sqlString(deviceMac));
        if (models != null && models.size() != 0) {
            return models.get(0);
        }
        return null;
    }

    public static ShortcutModel findShortcutByMacAndType(Context context, String mac, int deviceType) {
        // deviceType is an int, so it goes into the text unquoted.
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac = " + sqlString(mac) + " and deviceType = " + deviceType);
        if (models != null && models.size() != 0) {
            return models.get(0);
        }
        return null;
    }

    public static ShortcutModel getCameraShortcutByMac(Context context, String deviceMac) {
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac = " + sqlString(deviceMac) + " and shortcutType='kcloseli'");
        if (models != null && models.size() != 0) {
            return models.get(0);
        }
        return null;
    }

    /**
     * Resolves the mac to the device table's id and deletes the 'device' rows related to it.
     * Because the match is by relatedid, it does nothing when the device row is already gone.
     */
    public static void deleteShortcutByDevicemac(Context context,String mac) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context,mac);
        if (deviceModel == null) {
            return;
        }
        FinalDb.create(context, false).deleteByWhere(ShortcutModel.class, "shortcutType='device' and relatedid=" + deviceModel.getId());
    }

    public static List<ShortcutModel> findAll(Context context) {
        return FinalDb.create(context, false).findAll(ShortcutModel.class);
    }

    /**
     * Gathers rows of six multi-control device types, with one query per type, concatenated in
     * that order. It then keeps only the rows with hasAuth set. Each row has one deviceType, so no
     * row appears twice.
     */
    public static List<ShortcutModel> getAllCanUseMultiControlDevices(Context context) {
        // 支持多控的设备类型
        List<ShortcutModel> models = new ArrayList<>();
        models.addAll(ShortcutDao.findAllByType(context,DeviceTypeModel.Shortcut_wallswitch1Zigbee));
        models.addAll(ShortcutDao.findAllByType(context,DeviceTypeModel.Shortcut_wallswitch2Zigbee));
        models.addAll(ShortcutDao.findAllByType(context,DeviceTypeModel.Shortcut_wallswitch3Zigbee));
        models.addAll(ShortcutDao.findAllByType(context,DeviceTypeModel.SHORTCUT_ZIGBEE_CURTAIN_1G_PANEL));
        models.addAll(ShortcutDao.findAllByType(context,DeviceTypeModel.SHORTCUT_ZIGBEE_CURTAIN_2G_PANEL));
        models.addAll(ShortcutDao.findAllByType(context,DeviceTypeModel.Shortcut_curtainZigbee));
        List<ShortcutModel> authorisedModels = new ArrayList<>();
        for (ShortcutModel model : models) {
            if (model.isHasAuth()) {
                authorisedModels.add(model);
            }
        }
        return authorisedModels;
    }

    public static ShortcutModel getDevicesShortcut(Context context,String mac) {
        // Same query as getShortcutByMac.
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac = " + sqlString(mac) + " and shortcutType='device'");
        if (models != null && models.size() != 0) {
            return models.get(0);
        }
        return null;
    }

    public static void deleteShortcutByControlId(Context context,int id) {
        // Like getShortCutModelByControlId, this matches both old and new remote types, so it
        // removes every remote row related to that id.
        FinalDb.create(context, false).deleteByWhere(ShortcutModel.class, "shortcutType like '%remoteControl%' and relatedid=" + id);
    }

    public static void deleteShortcutByPluginName(Context context,String mac, String pluginName) {
        // pluginName is matched against shortcutType, the column that holds a module's kind.
        FinalDb.create(context, false).deleteByWhere(ShortcutModel.class, " deviceMac=" + sqlString(mac) + " and shortcutType=" + sqlString(pluginName));
    }

    public static ShortcutModel getShortCutByRelatedId(Context context,String deviceMac, int relatedId) {
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac=" + sqlString(deviceMac) + " and relatedid='" + relatedId + "'");
        if (models.size() == 0) {
            return null;
        } else {
            return models.get(0);
        }
    }


    /**
     * Writes by primary key and clears the removed flag, which keeps the row out of the sweep in
     * removeAllIsRemoveData.
     */
    public static void updateShortcut(Context context,ShortcutModel sm) {
        if (sm != null) {
            sm.setRemove(false);
            FinalDb db = FinalDb.create(context,false);
            db.update(sm);
        }
    }

    /**
     * Leaves the flag as the caller set it, unlike updateShortcut; this is how setAllIsRemove
     * stores the flag as true.
     */
    public static void setIsRemove(Context context,ShortcutModel sm) {
        if (sm == null) {
            return;
        }
        FinalDb db = FinalDb.create(context,false);
        db.update(sm);
    }

    /**
     * Adds a light-group row. deviceMac holds the group's light mac list rather than a single mac,
     * relatedid holds the group id, and getShortcutCount places the row last. Nothing here checks
     * for an existing row, so each call adds one.
     */
    public static void addShortcutByKLightGroup(Context context,DeviceGroupModel groupModel) {
        ShortcutModel shortcutModel = new ShortcutModel();
        shortcutModel.setRelatedid(groupModel.getId());
        shortcutModel.setIsOn(groupModel.getStatus());
        shortcutModel.setDevOnline(true);
        shortcutModel.setHasAuth(true);
        shortcutModel.setShortcutType("klightgroup");
        shortcutModel.setDeviceMac(groupModel.getLightmacs());
        shortcutModel.setOrderNo(getShortcutCount(context));
        shortcutModel.setTitle(groupModel.getGroupTitle());
        saveShortcut(context,shortcutModel);
    }

    /**
     * Same as addShortcutByKLightGroup but typed 'kbulbgroup'. getShortcutByKBulbGroupMac and
     * getKBulbGroupShortcutByGroupid find the row again by the mac list or the group id.
     */
    public static void addShortcutByBulbGroup(Context context,DeviceGroupModel groupModel) {
        ShortcutModel shortcutModel = new ShortcutModel();
        shortcutModel.setRelatedid(groupModel.getId());
        shortcutModel.setIsOn(groupModel.getStatus());
        shortcutModel.setHasAuth(true);
        shortcutModel.setDevOnline(true);
        shortcutModel.setShortcutType("kbulbgroup");
        shortcutModel.setDeviceMac(groupModel.getLightmacs());
        shortcutModel.setOrderNo(getShortcutCount(context));
        shortcutModel.setTitle(groupModel.getGroupTitle());
        saveShortcut(context,shortcutModel);
    }

    /**
     * Creates or refreshes the one main row of a device looked up by mac; nothing happens if the
     * device table has no row for that mac. Both branches move the row to the end with getMaxOrder
     * plus 1, so a refresh also reorders it. A row of the camera device type keeps devOnline true,
     * and the others follow isOnline, where 1 means online.
     */
    public static void addShortcutByDeviceMac(Context context, String title, String mac, String shortcutType, IDeviceStatic deviceStatic) {
        //通过mac 和type 添加主页面快捷项设备
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context,mac);
        String isOn = "";
        if (deviceStatic != null) {
            isOn = deviceStatic.getDefaultSwitchStatus();
        }
        String statusInfo = "";
        if (deviceStatic != null) {
            statusInfo = deviceStatic.getDefaultStatusInfo();
        }
        if (deviceModel != null) {
            // Because getShortcutAllByMac matches 'device', 'kcloseli' or 'group', a refresh can
            // also change an existing row's type to shortcutType.
            ShortcutModel shortcutModel = getShortcutAllByMac(context, deviceModel.getMac());
            if (shortcutModel == null) {   //此设备没有快捷项,添加
                shortcutModel = new ShortcutModel();
                shortcutModel.setRelatedid(deviceModel.getId());
                shortcutModel.setDevOnline(deviceModel.getIsOnline() == 1 ? true : false);
                shortcutModel.setShortcutType(shortcutType);
                shortcutModel.setDeviceMac(mac);
                shortcutModel.setOrderNo(getMaxOrder(context) + 1);
                shortcutModel.setTitle(title);
                shortcutModel.setIsOn(isOn);
                shortcutModel.setStatusInfo(statusInfo);
                saveShortcut(context, shortcutModel);
            } else {
                shortcutModel.setRelatedid(deviceModel.getId());
                if (shortcutModel.getDeviceType() == DeviceTypeModel.DEVICE_TYPE_KCLOSELI){
                    shortcutModel.setDevOnline(true);
                }else {
                    shortcutModel.setDevOnline(deviceModel.getIsOnline() == 1 ? true : false);
                }
                shortcutModel.setShortcutType(shortcutType);
                shortcutModel.setDeviceMac(mac);
                shortcutModel.setOrderNo(getMaxOrder(context) + 1);
                shortcutModel.setTitle(title);
                shortcutModel.setIsOn(isOn);
                shortcutModel.setStatusInfo(statusInfo);
                updateShortcut(context, shortcutModel);
            }
        }
    }




    /**
     * where is raw SQL text, passed through unescaped.
     */
    public static List<ShortcutModel> getShortcutByWhere(Context context,String where) {
        return FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, where);
    }

    public static ShortcutModel getShortcutByDeviceid(Context context,int deviceid) {
        // Matches by device-table id and the 'device' type; getShortcutByMac finds the same kind
        // of row by mac.
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "relatedid=" + deviceid + " and shortcutType = 'device'");
        if (models == null || models.size() == 0) {
            return null;
        } else {
            return models.get(0);
        }
    }

    public static List<ShortcutModel> getCameraShortcut(Context context) {
        return FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, " shortcutType = 'kcloseli'");
    }

    public static ShortcutModel getShortcutByGroupid(Context context,int groupid) {
        // Matches only 'klightgroup'; bulb groups are found through
        // getKBulbGroupShortcutByGroupid.
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "relatedid=" + groupid + " and shortcutType = 'klightgroup'");
        if (models == null || models.size() == 0) {
            return null;
        } else {
            return models.get(0);
        }
    }

    public static List<ShortcutModel> getShortDeviceList(Context context,int defaultOrderNo) {
        // The ORDER BY rides inside the where text, which FinalDb places after WHERE, giving
        // ascending order. Only rows with isOnline = 1 are returned.
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "shortcutType = 'device' and isOnline=1 ORDER BY orderNo asc");
        return models;
    }

    public static ShortcutModel getShortcutByKBulbGroupMac(Context context,String deviceMac) {
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac=" + sqlString(deviceMac) + " and shortcutType = 'kbulbgroup'");
        if (models == null || models.size() == 0) {
            return null;
        } else {
            return models.get(0);
        }
    }

    public static ShortcutModel getShortcutByKLightGroupMac(Context context,String deviceMac) {
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac=" + sqlString(deviceMac) + " and shortcutType = 'klightgroup'");
        if (models == null || models.size() == 0) {
            return null;
        } else {
            return models.get(0);
        }
    }
    public static ShortcutModel getKBulbGroupShortcutByGroupid(Context context,int groupId) {
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "relatedid=" + groupId + " and shortcutType = 'kbulbgroup'");
        if (models == null || models.size() == 0) {
            return null;
        } else {
            return models.get(0);
        }
    }

    /**
     * Collects the types of the six module kinds present on a mac. For example, a mac with ir and
     * tp module rows gives "ir_module" and "tp_module". There is one entry per row, so a type
     * stored twice appears twice, and the list is empty when nothing matches.
     */
    public static List<String> getShortList(Context context,String mac) {
        FinalDb db = FinalDb.create(context, false);
        List<String> shortcuts = new ArrayList<String>();
        List<ShortcutModel> models = db.findAllByWhere(ShortcutModel.class, "shortcutType in('rf_module','rt_module','ir_module','tp_module','vd_module','yg_module') and deviceMac=" + sqlString(mac));
        if (models == null) {
            return shortcuts;
        }
        for (ShortcutModel model : models) {
            shortcuts.add(model.getShortcutType());
        }
        return shortcuts;
    }
    public static ShortcutModel getCameraShortcutByDeviceMac(Context context,String deviceMac) {
        List<ShortcutModel> models = FinalDb.create(context, false).findAllByWhere(ShortcutModel.class, "deviceMac=" + sqlString(deviceMac) + " and shortcutType = 'kcloseli'");
        if (models == null || models.size() == 0) {
            return null;
        } else {
            return models.get(0);
        }
    }

    /**
     * Two-step lookup for old remotes. It first gathers the ids of the remote-control rows on this
     * mac into a comma list, then selects the 'remoteControl' rows whose relatedid is in that
     * list, highest order first. For example, ids 4 and 7 give "4,7".
     */
    public static List<ShortcutModel> getRemoteListByDeviceMac(Context context,String mac) {
        List<ShortcutModel> models = new ArrayList<>();
        FinalDb db = FinalDb.create(context);
        List<RemoteControlModel> remoteControlModels;
        remoteControlModels = db.findAllByWhere(RemoteControlModel.class, "mac=" + sqlString(mac));
        String ids = "";
        if (remoteControlModels != null && remoteControlModels.size() > 0) {
            for (RemoteControlModel remoteControlModel : remoteControlModels) {
                ids += remoteControlModel.getId() + ",";
            }
            // Cuts the trailing comma. This runs only after at least one id was appended, so the
            // string is not empty at this point.
            ids = ids.substring(0, ids.length() - 1);
        }
        models = db.findAllByWhere(ShortcutModel.class, "shortcutType = 'remoteControl' and relatedid in(" + ids + ")", "orderNo desc");
        return models;
    }

    //获取新版遥控器列表
    public static List<ShortcutModel> getRemoteV2ListByDeviceMac(Context context,String mac) {
        List<ShortcutModel> models = new ArrayList<>();
        FinalDb db = FinalDb.create(context);
        // New remotes are matched by deviceMac directly, without going through the remote table.
        models = db.findAllByWhere(ShortcutModel.class, "shortcutType = 'remoteControlV2' and deviceMac = " + sqlString(mac), "orderNo desc");
        return models;
    }

    /**
     * Adds a row for a remote only when getShortCutModelByControlId, which spans both remote
     * types, finds none for its id. The type text comes from
     * DataUtil.getRemoteControlShortcutType, and the row starts on, online and placed last.
     */
    public static void addRemoteControlShortcut(Context context,RemoteControlModel remoteControlModel) {
        if (remoteControlModel == null) {
            return;
        }
        ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByControlId(context,remoteControlModel.getId());
        if (shortcutModel == null) {
            shortcutModel = new ShortcutModel();
            shortcutModel.setIsOn("on");
            shortcutModel.setDevOnline(true);
            shortcutModel.setOrderNo(getShortcutCount(context));
            shortcutModel.setRelatedid(remoteControlModel.getId());
            shortcutModel.setShortcutType(DataUtil.getRemoteControlShortcutType(remoteControlModel.getType()));
            shortcutModel.setTitle(remoteControlModel.getName());
            ShortcutDao.saveShortcut(context,shortcutModel);
        }
    }


    /**
     * For each node under the gateway mac, both its shortcut row and its node row are deleted.
     */
    public static void deleteShortcutDeviceNodeAll(Context context,String deviceMac) {
        List<DeviceNodeModel> nodeModels = DeviceNodeDao.findDeviceNodeByMac(context,deviceMac);
        if (nodeModels != null && nodeModels.size() > 0) {
            for (DeviceNodeModel nodeModel : nodeModels) {
                ShortcutDao.deleteDeviceNodeShortcut(context,nodeModel);
                DeviceNodeDao.deleteDeviceNodeModel(context,nodeModel);
            }
        }
    }

    public static void deleteAll(Context context) {
        FinalDb db = FinalDb.create(context, false);
        db.deleteAll(ShortcutModel.class);
    }



    /**
     * Deletes the row by the model's primary key.
     */
    public static void delete(Context context,ShortcutModel shortcutModel) {
        FinalDb db = FinalDb.create(context, false);
        db.delete(shortcutModel);
    }

    public static List<ShortcutModel> getZigBeeShortcutListByDeviceMac(Context context,String mac) {
        FinalDb db = FinalDb.create(context, false);
        // Node rows are those whose type starts with fox_, returned highest order first.
        List<ShortcutModel> shortcutModels = db.findAllByWhere(ShortcutModel.class, "deviceMac = " + sqlString(mac) + " and shortcutType like 'fox_%'", "orderNo desc");
        return shortcutModels;
    }

    /**
     * 通过deviceId获取快捷项
     */
    public static ShortcutModel getShortCutModelByDeviceId(Context context,String deviceId) {
        ShortcutModel shortcutModel = null;
        switch (deviceId.split("#").length) {
            case 1:
                //插座WIFI
                shortcutModel = getShortcutAllByMac(context,deviceId);
                break;
            case 2:
                //只有长地址，说明是插座ZigBee，或者是*HUB*遥控器
                //插座ZigBee deviceMac：长地址
                if (!deviceId.contains("_") && deviceId.split("#")[1].length() >= 16) {
                    // The first part is the gateway mac and the second is the node's long address.
                    DeviceNodeModel nodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context,deviceId.split("#")[0], deviceId.split("#")[1]);
                    if (nodeModel != null) {
                        shortcutModel = getShortcutByDeviceNode(context,nodeModel);
                    }
                } else if (NumberUtils.isDigits(deviceId.split("#")[1])) {
                    //*HUB*遥控器 deviceMac：设备编码
                    RemoteControlDeviceModel remoteControlDeviceModel = RemoteControlDeviceDao.findByMacAndDeviceCodeId(context,deviceId.split("#")[0],Integer.parseInt(deviceId.split("#")[1]));
                    if (remoteControlDeviceModel != null) {
                        shortcutModel = getShortCutModelByControlId(context, remoteControlDeviceModel.getId());
                    }
                } else {
                    //老版遥控器
                    RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDeviceId(context,deviceId);
                    if (remoteControlModel != null) {
                        shortcutModel = getShortCutModelByControlId(context, remoteControlModel.getId());
                    }
                }
                break;
            default:
                break;
        }
        return shortcutModel;
    }

    /**
     * 通过deviceId删除设备
     *
     * @param deviceId
     */
    public static void deleteByDeviceId(Context context,String deviceId) {
        // Split in the same way as getShortCutModelByDeviceId, but the branch tests are in a
        // different order. Here a non-zigbee id without '_' is parsed as a number only when it
        // is all digits.
        switch (deviceId.split("#").length) {
            case 1:
                //插座WIFI
                ShortcutModel shortcutModel = getShortcutAllByMac(context, deviceId);
                // When no row is found, nothing is deleted.
                if (shortcutModel != null) {
                    delete(context,shortcutModel);
                }
                break;
            case 2:
                //只有长地址，说明是插座ZigBee，或者是*HUB*遥控器
                //插座ZigBee deviceMac：长地址
                if (!deviceId.contains("_") && deviceId.split("#")[1].length() >= 16) {
                    DeviceNodeModel nodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context,deviceId.split("#")[0], deviceId.split("#")[1]);
                    // The node row goes before its shortcut. deleteDeviceNodeShortcut works from
                    // the in-memory node's mac and long address, so its lookup still finds the
                    // row.
                    DeviceNodeDao.deleteDeviceNodeModel(context,nodeModel);
                    if (nodeModel != null) {
                        deleteDeviceNodeShortcut(context,nodeModel);
                    }
                } else if (deviceId.contains("_") || !NumberUtils.isDigits(deviceId.split("#")[1])) {
                    //老版遥控器
                    RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDeviceId(context,deviceId);
                    if (remoteControlModel != null) {
                        // Deletes the remote row, then every remote-type row related to its id.
                        RemoteControlDao.deleteById(context,remoteControlModel.getId());
                        deleteShortcutByControlId(context,remoteControlModel.getId());
                    }
                } else {
                    //*HUB*遥控器 deviceMac：设备编码
                    RemoteControlDeviceModel remoteControlDeviceModel = RemoteControlDeviceDao.findByMacAndDeviceCodeId(context,deviceId.split("#")[0], Integer.parseInt(deviceId.split("#")[1]));
                    // For a hub remote, both the hub device row and its remote-type rows are
                    // deleted.
                    if (remoteControlDeviceModel != null) {
                        RemoteControlDeviceDao.delete(context,remoteControlDeviceModel);
                        deleteShortcutByControlId(context,remoteControlDeviceModel.getId());
                    }
                }
                break;
        }
    }

    public static void deleteAllRemoteOld(Context context) {
        // The match is exact, so 'remoteControlV2' rows are left alone; rows are deleted one by
        // one.
        List<ShortcutModel> list = FinalDb.create(context,false).findAllByWhere(ShortcutModel.class,"shortcutType = 'remoteControl'");
        for (ShortcutModel model : list) {
            delete(context,model);
        }
    }

    public static void deleteAllRemoteNew(Context context) {
        // Counterpart for the new remote type; old 'remoteControl' rows are left alone.
        List<ShortcutModel> list = FinalDb.create(context,false).findAllByWhere(ShortcutModel.class,"shortcutType = 'remoteControlV2'");
        for (ShortcutModel model : list) {
            delete(context,model);
        }
    }

    public static List<ShortcutModel> findAllByMacAndType(Context context, String mac,int devicetype){
        // Returns every row for the mac and device type; findShortcutByMacAndType returns only the
        // first of the same match.
        return FinalDb.create(context, false).findAllByWhere(ShortcutModel.class,"deviceMac=" + sqlString(mac) + " and deviceType = " + devicetype);
    }

    public static List<ShortcutModel> findAllByType(Context context, int type){
        // getAllCanUseMultiControlDevices calls this once per type.
        return FinalDb.create(context, false).findAllByWhere(ShortcutModel.class,"deviceType = " + type);
    }

    // Older forms of the queries, still called by the scene, settings and sync screens. Rows are
    // read as ShortCutModel (the older name, same table), so a caller may hold them as either
    // ShortcutModel or ShortCutModel.

    @SuppressWarnings("unchecked")
    private static <T extends ShortcutModel> List<T> findOld(Context context, String where, Object... whereArgs) {
        // Reads through ShortCutModel with bound ? arguments, so values are not escaped by hand. A
        // null result becomes an empty list.
        List<ShortCutModel> models = FinalDb.create(context, false).findAllByWhere(ShortCutModel.class, where, whereArgs);
        // The double cast is unchecked, so a mismatched element type surfaces only when a caller
        // reads an element as T.
        return (List<T>) (List<?>) (models == null ? new ArrayList<ShortCutModel>() : models);
    }

    private static <T extends ShortcutModel> T findOldFirst(Context context, String where, Object... whereArgs) {
        List<T> models = findOld(context, where, whereArgs);
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * Every device shortcut, in shortcut order.
     */
    public static <T extends ShortcutModel> List<T> getDeviceAll(Context context) {
        // The ORDER BY rides in the where text, as in getShortDeviceList.
        return findOld(context, "shortcutType = 'device' ORDER BY orderNo asc");
    }

    /**
     * The device shortcut of this mac, or null.
     */
    public static <T extends ShortcutModel> T getDeviceShortcut(Context context, String mac) {
        // Same match as getShortcutByMac, but the mac is bound rather than escaped.
        return findOldFirst(context, "deviceMac = ? and shortcutType='device'", mac);
    }

    /**
     * The shortcuts of all remote controls, old and new, in shortcut order.
     */
    public static <T extends ShortcutModel> List<T> getShortRemoteControlList(Context context) {
        return findOld(context, "shortcutType like '%remoteControl%' ORDER BY orderNo asc");
    }

    /**
     * The camera shortcut related to this device id, or null.
     */
    public static <T extends ShortcutModel> T getCameraShortcutByDeviceid(Context context, int deviceId) {
        return findOldFirst(context, "relatedid = ? and shortcutType = 'kcloseli'", deviceId);
    }

    /**
     * All shortcuts of this device mac (the device and its modules); the list may be added to.
     */
    public static <T extends ShortcutModel> List<T> getDevicetitleByDevicemac(Context context, String mac) {
        return new ArrayList<T>(ShortcutDao.<T>findOld(context, "deviceMac = ?", mac));
    }

    /**
     * The shortcuts whose type starts with typePrefix (such as "tp_" for the sensor modules), in
     * shortcut order; defaultOrderNo is not used, as in getShortDeviceList(Context, int).
     */
    public static List<ShortcutModel> getShortDeviceList(Context context, int defaultOrderNo, String typePrefix) {
        // Escapes the LIKE wildcards in the prefix with a backslash, doing the backslash itself
        // first so the added escapes are not doubled, then appends %. For "tp_" the pattern is
        // tp\_%, which matches types starting with tp_ but not tpx. String.valueOf turns a null
        // prefix into the text null.
        String pattern = String.valueOf(typePrefix).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return FinalDb.create(context, false).findAllByWhere(ShortcutModel.class,
                "shortcutType like ? escape '\\' ORDER BY orderNo asc", new Object[]{pattern});
    }

    /**
     * Removes the shortcuts that have no shortcut type, which the home list cannot show.
     */
    public static void deleteErrShortcut(Context context) {
        // An = '' test does not match NULL in SQL, hence the separate is null test.
        FinalDb.create(context, false).deleteByWhere(ShortcutModel.class, "shortcutType is null or shortcutType = ''");
    }

    public static void deleteShortcutByID(Context context, int id) {
        // Deletes by primary key; a missing id deletes nothing.
        FinalDb.create(context, false).deleteById(ShortcutModel.class, id);
    }

    /**
     * Removes the shortcuts of a device's plug-ins and modules: all of its shortcuts but the
     * device's own.
     */
    public static void deleteShortCutPluginAll(Context context, String deviceMac) {
        // Keeps the 'device' row of the mac. Rows whose shortcutType is NULL also stay, since <>
        // against NULL is not true in SQL.
        FinalDb.create(context, false).deleteByWhere(ShortcutModel.class, "deviceMac = ? and shortcutType <> 'device'",
                new Object[]{deviceMac});
    }

    /**
     * Writes a device's on/off state and online flag (1 online, 0 offline) into its device shortcut.
     */
    public static void updateShortcutByDeviceMac(Context context, String deviceMac, String isOn, int isOnline) {
        // Only the 'device' row of the mac is changed; updateShortcut also clears its removed
        // flag.
        ShortcutModel sm = getShortcutByMac(context, deviceMac);
        if (sm != null) {
            sm.setIsOn(isOn);
            sm.setIsOnline(isOnline);
            updateShortcut(context, sm);
        }
    }

    /**
     * Removes the shortcuts of the ZigBee nodes ("fox_" types) of this gateway.
     */
    public static void deletePluginByDeviceMac(Context context, String deviceMac) {
        // Deletes the rows one by one from the fox_ list of this mac.
        for (ShortcutModel sm : getZigBeeShortcutListByDeviceMac(context, deviceMac)) {
            delete(context, sm);
        }
    }

    /**
     * Saves the home-page shortcut of a kit's built-in module node, as saveShortcutForFox(Context,
     * ShortcutModel): pluginType such as "fox_ir_", shortcutType such as "ir_module", placed last,
     * online, and related to the kit's device row.
     */
    public static void saveShortcutForFox(Context context, DeviceNodeModel node, int icon, String pluginType, String shortcutType) {
        // node must be non-null and the kit's device row must exist, because the row's name and id
        // are read without a check.
        DeviceModel device = DeviceDao.getDeviceByMac(context, node.getMac());
        ShortcutModel sm = new ShortcutModel();
        sm.setDeviceMac(node.getMac());
        sm.setIcon(icon);
        sm.setIsOnline(1);
        // Places the row after the current highest order.
        sm.setOrderNo(getShortcutCount(context));
        sm.setPluginMac(node.getNodeLongAdress());
        sm.setPluginType(pluginType);
        sm.setShortcutType(shortcutType);
        sm.setDeviceTitle(device.getName());
        sm.setTitle(node.getNodeName());
        sm.setRelatedid(device.getId());
        // Hands off to the model overload, which clears the removed flag and skips the insert when
        // a row with the same deviceMac and pluginMac already exists, so a repeat call saves
        // nothing.
        saveShortcutForFox(context, sm);
    }
}
