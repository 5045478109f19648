/*
 * Abstract base for every ZigBee node type, identified by the gateway mac plus the node's long
 * address. Subclasses supply the type id, images, default name and node type. The base class adds
 * shared behaviour. Version getters read the process-wide ZigBeeVersionInfo bean, and control,
 * check and switch-button calls go to injected IZigBeeControl and IZigBeeCheck handlers, becoming
 * logged no-ops while these are unset. Mina and Openfire service objects are built either from a
 * share record when the share id is positive or from the local device and node rows. Local
 * database lookups report whether the node is saved or marked primary.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.hubrc.intereface.IDeviceControlAnimation;
import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeCheck;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeControl;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeVersion;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeDeviceSupport;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeVersionInfo;
import com.brilavel.smartknorns.activity.kitpro.model.bean.WallSwitchButtonBean;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.biz.bean.DeviceVersionBean;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.util.Log;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

public abstract class ZigBeeDevice implements IZigBeeVersion {

    private static final String TAG = "ZigBeeDevice";

    protected String deviceMac;

    /**
     * the unique address of the node on the device network
     */
    protected String longAddress;

    /**
     * name of the node before it is allocated
     */
    private String unAllocatedNodeName;

    /**
     * Injected through setZigBeeControl. While it is null, controlDevice only logs.
     */
    protected IZigBeeControl iZigBeeControl;

    /**
     * Used by checkDevice, saveSwitchButton, clearSwitchButton and checkRecords. While it is null,
     * each of them logs and returns.
     */
    protected IZigBeeCheck iZigBeeCheck;

    protected IDeviceControlAnimation iDeviceControlAnimation;

    /**
     * Returned by getSwitchPosition. The base class never assigns it, so it stays 0 unless a
     * subclass sets it.
     */
    protected int pos;

    /**
     * An opaque value held for callers. The base class never reads it.
     */
    private Object status;

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public ZigBeeDevice(String deviceMac, String longAddress) {
        this.deviceMac = deviceMac;
        this.longAddress = longAddress;
    }

    public void setZigBeeControl(IZigBeeControl iZigBeeControl) {
        this.iZigBeeControl = iZigBeeControl;
    }

    public void setZigBeeCheck(IZigBeeCheck iZigBeeCheck) {

        this.iZigBeeCheck = iZigBeeCheck;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getLongAddress() {
        return longAddress;
    }

    public void setLongAddress(String longAddress) {
        this.longAddress = longAddress;
    }

    public String getUnAllocatedNodeName() {
        return unAllocatedNodeName;
    }

    public void setUnAllocatedNodeName(String unAllocatedNodeName) {
        this.unAllocatedNodeName = unAllocatedNodeName;
    }

    public abstract int getDeviceShortcutTypeId();

    public abstract int getDeviceImage200X200();

    public abstract int getDeviceListImage();

    public abstract boolean isUpdateFirmware();

    public abstract String getDefaultName(Context context);

    public abstract String getNodeType();

    /**
     * Returns an empty string when the node or its shortcut is not in the local database.
     */
    public String getDeviceTitle(Context context) {
        String title = ZigBeeDeviceSupport.getDeviceName(context, deviceMac, longAddress);
        return title;
    }

    @Override
    public String getHardwareVersion() {
        // Reads the shared bean, not one tied to this device. The value comes from whichever node
        // was fetched last, and the bean must already have been fetched because it is dereferenced
        // directly.
        DeviceVersionBean deviceVersionBean = ZigBeeVersionInfo.getInstance().getDeviceVersionBean();
        return deviceVersionBean.getCurHardVer();
    }

    @Override
    public String getFirmwareVersion() {
        DeviceVersionBean deviceVersionBean = ZigBeeVersionInfo.getInstance().getDeviceVersionBean();
        return deviceVersionBean.getCurSoftVer();
    }

    @Override
    public String getLatestFirmVersion() {
        DeviceVersionBean deviceVersionBean = ZigBeeVersionInfo.getInstance().getDeviceVersionBean();
        return deviceVersionBean.getNewSoftVer();
    }

    @Override
    public String getNewFirmwareDescription() {
        DeviceVersionBean deviceVersionBean = ZigBeeVersionInfo.getInstance().getDeviceVersionBean();
        return deviceVersionBean.getUpdateContent();
    }

    @Override
    public boolean isLatestFirmware() {
        // Only an update flag of "0" counts as latest, so a null flag returns false here, even
        // though the fetch listener reports no update for a null flag.
        DeviceVersionBean deviceVersionBean = ZigBeeVersionInfo.getInstance().getDeviceVersionBean();

        return "0".equals(deviceVersionBean.getUpdateFlag());

    }

    @Override
    public boolean isIgnoreUpdate(Context context) {
        // Keeps the part before the first '$', so an address of the form "X$1" gives "X", and an
        // address without '$' is kept whole.
        String nodeLongAddr = longAddress.split("\\$")[0];
        // Both the preference file name and the key include the latest firmware version. A newer
        // version therefore reads fresh keys, and an earlier ignore choice no longer applies. The
        // default is false.
        String spkey = "update_device_" + deviceMac + getLatestFirmVersion() + nodeLongAddr;
        String key = "is_ignore_latest_" + deviceMac + getLatestFirmVersion() + nodeLongAddr;

        return LocalInfoUtil.getBooleanValueFromSP(context, spkey, key, false);
    }

    @Override
    public void updateFirmware() {
    }

    public void controlDevice(ControlOpt controlOpt) {
        if (iZigBeeControl == null) {
            Log.INSTANCE.openfireELog(TAG, "iZigBeeControl = null");
            return;
        }
        iZigBeeControl.control(controlOpt);
    }

    public void checkDevice() {
        if (iZigBeeCheck == null) {
            Log.INSTANCE.minaELog(TAG, "iZigBeeCheck = null");
            return;
        }
        iZigBeeCheck.check();
    }

    /**
     * Sends the clear-name command for this node's address through minaService. It returns early
     * only when openfireService is null, so minaService must be non-null.
     */
    public void deleteDevice(Context context, OpenfireService openfireService, MinaService minaService) {
        if (openfireService == null) {
            Log.INSTANCE.openfireELog(TAG, "openfireService == null");
            return;
        }
        // The value is set before the request, the same order used in initZigBeeDeviceName2Mina.
        minaService.setValue(longAddress);
        // delete-node request
        minaService.requestMina(MinaService.CMD_CLEAR_ZIGBEE_NAME);
    }

    /**
     * 创建 mina 服务类
     */
    public MinaService createMinaService(Context context, Handler handler, String userId, int shareId) {
        // With a positive shareId, the node is built from the share's parent mac, plug type and
        // plug mac. Otherwise both the device row and the node row must exist. It returns null
        // when the share or either row is missing.
        MinaService minaService = null;
        if (shareId > 0) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao()
                    .getById(shareId);
            if (share == null) {
                return null;
            } else {
                DeviceNodeModel node = new DeviceNodeModel();
                node.setMac(share.getParentMac());
                node.setNodeType(share.getPlugType());
                node.setNodeLongAdress(share.getPlugMac());
                minaService = new MinaService(context, handler, share, node, userId);
            }
        } else {
            DeviceModel device = DeviceDao.getDeviceByMac(context, deviceMac);
            DeviceNodeModel node = DeviceNodeDao.findDeviceNodeByLongAddress(context, deviceMac, longAddress);
            if (device == null || node == null) {
                minaService = null;
            } else {
                minaService = new MinaService(context, handler, device, node, userId);
            }
        }

        return minaService;
    }

    /**
     * 对指定一个墙面 Zigbee 设备做按钮重命名, 排序, 设置图标操作.
     */
    public void saveSwitchButton(WallSwitchButtonBean wallSwitchButtonBean) {
        if (iZigBeeCheck == null) {
            Log.INSTANCE.minaELog(TAG, "iZigBeeCheck = null");
            return;
        }
        if (wallSwitchButtonBean == null) {
            Log.INSTANCE.minaELog(TAG, "WallSwitchButtonBean = null");
            return;
        }
        // The fields are joined with '&' in the order order, Base64 name, icon. Order 2 gives
        // "2&<encoded name>&<icon>".
        String order = wallSwitchButtonBean.getOrder() + "";
        String name = Base64Util.encode(wallSwitchButtonBean.getName());
        String icon = wallSwitchButtonBean.getIcon();
        String customData = order + "&" + name + "&" + icon;
        iZigBeeCheck.saveCustomData(customData);
    }

    /**
     * 创建 openfire 服务类
     *
     * @param shareID:0则依据当前设备创建，否则根据指定的shareID创建
     */
    public OpenfireService createOpenFireService(Context context, int shareID, Handler handler, String userId) {
        // Uses the same share-or-local pattern and the same node field mapping as
        // createMinaService, and returns null in the same cases.
        OpenfireService openfireService = null;
        if (shareID > 0) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao()
                    .getById(shareID);
            if (share == null) {
                return null;
            } else {
                DeviceNodeModel node = new DeviceNodeModel();
                node.setNodeLongAdress(share.getPlugMac());
                node.setNodeType(share.getPlugType());
                node.setMac(share.getParentMac());
                openfireService = new OpenfireService(context, userId, share, node, handler);
            }
        } else {
            DeviceModel device = DeviceDao.getDeviceByMac(context, deviceMac);
            DeviceNodeModel node = DeviceNodeDao.findDeviceNodeByLongAddress(context, deviceMac, longAddress);

            if (device == null || node == null) {
                openfireService = null;
            } else {
                openfireService = new OpenfireService(context, userId, device, node, handler);
            }
        }

        return openfireService;
    }

    /**
     * 清除指定一个墙面 Zigbee 设备的按钮自定义数据.
     */
    public void clearSwitchButton() {
        if (iZigBeeCheck == null) {
            Log.INSTANCE.minaELog(TAG, "iZigBeeCheck = null");
            return;
        }
        iZigBeeCheck.clearCustomData();
    }

    /**
     * pageIndex is passed to the check handler unchanged.
     */
    public void checkRecords(int pageIndex) {
        if (iZigBeeCheck == null) {
            Log.INSTANCE.minaELog(TAG, "iZigBeeCheck = null");
            return;
        }
        iZigBeeCheck.checkRecordData(pageIndex);
    }

    /**
     * 判断设备节点是否已经保存在本地数据库, true：已保存, false：未保存
     */
    public boolean isSavedInLocalDB(Context context) {
        // The node counts as saved only when all three exist: its node row, a shortcut for that
        // node, and a room-device row keyed "deviceMac#longAddress".
        DeviceNodeModel nodeDB = DeviceNodeDao.findDeviceNodeByLongAddress(context, deviceMac, longAddress);
        if (nodeDB == null) {
            return false;
        }
        ShortcutModel shortcutDB = ShortcutDao.getShortcutByDeviceNode(context, nodeDB);
        if (shortcutDB == null) {
            return false;
        }
        if (RoomDeviceDao.findByDeviceId(context, deviceMac + "#" + longAddress) == null) {
            return false;
        }
        return true;
    }

    /**
     * Zigbee节点初始化名称到服务器
     *
     * @param nodeName：节点名称
     */
    public void initZigBeeDeviceName2Mina(Context context, String nodeName, int shareId) {
        // 同步到Mina Server
        if (shareId > 0) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao()
                    .getById(shareId);
            if (share != null) {
                // The user id is read from the "userinfo" preferences and used to build the Mina
                // service for the share.
                String userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
                MinaService minaService = createMinaService(context, new Handler(), userId, shareId);
                minaService.setValue(nodeName);
                // edit-name request
                minaService.requestMina(MinaService.CMD_SAVE_ZIGBEE_NODE_NAME);
            }
        } else {
            DeviceModel deviceDB = DeviceDao.getDeviceByMac(context, deviceMac);
            if (deviceDB != null) {
                String userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
                // Only the device row is checked. A missing node row makes createMinaService
                // return null, in which case no request is sent.
                MinaService minaService = createMinaService(context, new Handler(), userId, 0);
                if (minaService == null) {
                    return;
                }
                minaService.setValue(nodeName);
                // edit-name request
                minaService.requestMina(MinaService.CMD_SAVE_ZIGBEE_NODE_NAME);
            }
        }
    }

    /**
     * Returns false when no node row exists. Otherwise it returns the node's primary flag.
     */
    public boolean isDefault(Context context) {
        DeviceNodeModel model = DeviceNodeDao.findDeviceNodeByLongAddress(context, deviceMac, longAddress);
        boolean isDefault = model == null ? false : model.isPrimary();
        return isDefault;
    }

    public int getSwitchPosition() {
        return pos;
    }

}
