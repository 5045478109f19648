/*
 * Keeps one shared cache of home-screen device shortcuts and builds view objects for homes, rooms,
 * firmware updates and cameras from the local database. The cache is a synchronized list:
 * getDataFromLocal fills it from ShortCutFactory, getShortCutList and getDeviceShortCutVOById read
 * it, and the rename and delete methods edit it. Each method that loops over the list or changes
 * it in several steps locks on the list itself. The two volatile flags record whether the cache
 * holds data and whether a load is running, and getDataFromLocal updates both. Other methods query
 * DAOs directly, send a MinaService request for ZigBee node status, or check the host firmware
 * version and post EventBus events.
 */
package com.brilavel.smartknorns.home.model;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.model.DeviceCoreFactory;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent;
import com.brilavel.smartknorns.event.UpdateFirmwareEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.factory.ShortCutFactory;
import com.brilavel.smartknorns.home.model.vo.HomePageVO;
import com.brilavel.smartknorns.home.model.vo.HomeVO;
import com.brilavel.smartknorns.home.model.vo.RoomDeviceVO;
import com.brilavel.smartknorns.home.task.RefreshDevStateTask;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;

/**
 * getInstance lazily creates one shared instance, but the constructor is public, so an instance
 * built with new has its own separate cache and flags.
 */
public class ShortCutManager {
    private static final String TAG = "ShortCutManager";
    private static ShortCutManager instance;
    /**
     * Set to true only when getDataFromLocal loads at least one entry, and set back to false by
     * clear; volatile so a write from a loading thread is visible to threads that read it.
     */
    private volatile boolean isGetData;
    /**
     * Within this class only getDataFromLocal resets this flag, once the reload is done; callers
     * set it to true through setLoadingData.
     */
    private volatile boolean isLoadingData;

    private HomePageVO homePageInfo;
    /**
     * The synchronized wrapper makes single calls such as add, clear or size atomic, but iterating
     * still needs the list's own lock, which every loop here takes.
     */
    private final List<DeviceShortCutVO> shortCutList = Collections
            .synchronizedList(new ArrayList<DeviceShortCutVO>());

    private String roomId;
    private RefreshDevStateTask mRefreshDevStateTask;

    /**
     * The method is synchronized, so two threads calling at the same time cannot each create an
     * instance.
     */
    public static synchronized ShortCutManager getInstance() {
        if (instance == null) {
            instance = new ShortCutManager();
        }
        return instance;
    }

    public ShortCutManager() {
    }


    public boolean isGetData() {
        return isGetData;
    }

    public void setGetData(boolean isGetData) {
        this.isGetData = isGetData;
    }

    public boolean isLoadingData() {
        return isLoadingData;
    }

    public void setLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }

    public HomePageVO getHomePageInfo() {
        return homePageInfo;
    }

    public void setHomePageInfo(HomePageVO homePageInfo) {
        this.homePageInfo = homePageInfo;
    }

    /**
     * Returns a new list, so the caller can iterate it without the lock; the entries in it are the
     * same objects as in the cache. With share ids 0, 5 and 0, isShare true gives one entry and
     * false gives two; a negative share id lands in neither result.
     */
    public List<DeviceShortCutVO> getShortCutList(boolean isShare) {
        List<DeviceShortCutVO> list = null;
        synchronized (shortCutList) {
            Log.INSTANCE.d("ShortcutManager", "start - get is share data : " + isShare + " data size = " + shortCutList.size());
            list = new ArrayList<DeviceShortCutVO>();
            if (isShare) {
                // If an entry throws, for example because its DeviceCore is null, the loop stops
                // and the caller gets only the entries collected before that point.
                try {
                    for (DeviceShortCutVO shortCutVO : shortCutList) {
                        if (shortCutVO.getDeviceCore().getShareId() > 0)
                            list.add(shortCutVO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    for (DeviceShortCutVO shortCutVO : shortCutList) {
                        if (shortCutVO.getDeviceCore().getShareId() == 0)
                            list.add(shortCutVO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            Log.INSTANCE.d("ShortcutManager", "end - get is share data : " + isShare + " data size = " + list.size());
        }
        return list;
    }

    /**
     * Returns the live synchronized list, not a copy, so a caller that iterates it must
     * synchronize on it as this class does.
     */
    public List<DeviceShortCutVO> getShortCutList() {
        return shortCutList;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void modifyDeviceNameById(String id, String name) {
        // This loop holds the list lock, so a concurrent reload or clear cannot change it
        // mid-iteration. Only the first entry with a matching shortcut mac
        // is renamed, and the sticky event is posted only when a match is found.
        synchronized (shortCutList) {
            for (DeviceShortCutVO shortCutVO : shortCutList) {
                if (id.equals(shortCutVO.getShortcutMac())) {
                    shortCutVO.setDeviceName(name);
                    // Posted as sticky, so a subscriber that registers after the rename still
                    // receives the refresh request.
                    EventBus.getDefault().postSticky(new DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_REFRESH_LIST, ""));
                    break;
                }
            }
        }
    }

    /**
     * Copies each HomeModel field by field into a HomeVO; a null or empty DAO result gives an
     * empty list, never null.
     */
    public List<HomeVO> getUserHomeList(Context context) {
        List<HomeVO> homeVOList = new ArrayList<>();
        List<HomeModel> homeModelList = HomeDAO.findAll(context);
        if (homeModelList != null && homeModelList.size() > 0) {
            for (HomeModel model : homeModelList) {
                HomeVO view = new HomeVO();
                view.setHomeId(model.getId());
                view.setHomeName(model.getName());
                view.setDefault(model.isDefault());
                view.setHostId(model.getHostId());
                view.setRoomNum(model.getRoomNum());
                homeVOList.add(view);
            }
        }
        return homeVOList;
    }

    /**
     * Runs without the list lock; the wrapped clear is atomic by itself, and isGetData then
     * reports no data until a later load fills the cache again.
     */
    public void clear() {
        isGetData = false;
        shortCutList.clear();
    }

    /**
     * Clearing and refilling under one lock means a reader that also holds the lock sees either
     * the old contents or the full new set, never a half-built list.
     */
    public void getDataFromLocal(Context context) {
        synchronized (shortCutList) {
            shortCutList.clear();
            List<DeviceShortCutVO> localDevices = ShortCutFactory.createShortCutVOList(context);
            shortCutList.addAll(localDevices);
            // An empty result leaves isGetData as it was, so a flag that was true stays true.
            if (shortCutList.size() > 0) {
                isGetData = true;
            }
            // Resets the flag on the shared instance, which is this object when the method is
            // called through getInstance.
            ShortCutManager.getInstance().setLoadingData(false);
        }
    }

    /**
     * 根据mac字符串,从缓存列表中，删除对应的设备
     */
    public void deleteFromShortcutList(Context context, DeviceShortCutVO ds) {

        // Own devices, with share id 0, are matched by device mac; shared devices are matched by
        // share id. The method returns right after remove, so the loop's iterator is never
        // advanced after the list has changed.
        synchronized (shortCutList) {
            for (DeviceShortCutVO shortCutVO : shortCutList) {
                if (shortCutVO.getDeviceCore().getShareId() == 0) {
                    if (shortCutVO.getDeviceCore().getDeviceMac().equals(ds.getDeviceCore().getDeviceMac())) {
                        shortCutList.remove(shortCutVO);
                        Log.INSTANCE.e("Delete","删除指定设备：成功");
                        return;
                    }
                } else {
                    if (shortCutVO.getDeviceCore().getShareId() == ds.getDeviceCore().getShareId()) {
                        shortCutList.remove(shortCutVO);
                        Log.INSTANCE.e("Delete","删除指定设备：成功");
                        return;
                    }
                }

            }
            // Reached only when no entry matched, so at most one entry is ever removed per call.
            Log.INSTANCE.e("Delete","删除指定设备：失败");
        }

    }

    /**
     * Child share rows are deleted by parent id only when the parent row exists and its type is
     * one of the five listed DeviceTypeModel constants; an unknown id or any other type leaves the
     * database unchanged.
     */
    public void deleteNodeAndRemoteByParentDevice(Context mContext, int share_id) {

        Share mShare = RoomDatabaseOperation.INSTANCE.getInstance(mContext).shareDao().getById(share_id);
        if (mShare != null && (mShare.getDeviceType() == DeviceTypeModel.DEVICE_TYPE_KIT_PRIME || mShare.getDeviceType() == DeviceTypeModel.DeviceType_KIT_PRO || mShare.getDeviceType() == DeviceTypeModel.DeviceType_HUB_RC
                || mShare.getDeviceType() == DeviceTypeModel.DeviceType_MINI_PRO || mShare.getDeviceType() == DeviceTypeModel.DeviceType_HUB_RCL)) {
            RoomDatabaseOperation.INSTANCE.getInstance(mContext).shareDao().deleteByPid(share_id);
        }

    }

    /**
     * 刷新ZigBee节点的状态
     */
    public void refreshZigBeeNodeStatus(Context context, String parentMac, Handler handler) {
        // An unknown parent mac sends nothing. Otherwise the device, the Handler and the user id
        // from the userinfo preferences go to a new MinaService, which is asked for the
        // node-status command.
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, parentMac);
        if (deviceModel != null) {
            String currentUserId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
            MinaService mMinaService = new MinaService(context, handler, deviceModel, currentUserId);
            mMinaService.requestMina(MinaService.CMD_CHECK_ZIGBEE_NODE_STATUS);
        }
    }

    /**
     * Both the shortcut mac and the share flag must match, because the same mac can appear once as
     * an own device and once as a shared one; returns null when nothing matches.
     */
    public DeviceShortCutVO getDeviceShortCutVOById(String mac, boolean isShare) {
        synchronized (shortCutList) {
            if (shortCutList != null && shortCutList.size() > 0) {
                for (DeviceShortCutVO shortCutVO : shortCutList) {
                    if (shortCutVO.getShortcutMac().equals(mac) && shortCutVO.getDeviceCore().isShareDevice() == isShare) {
                        return shortCutVO;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The result follows the order of the calls below: ZigBee node types first, then each device
     * version in the order listed.
     */
    public List<ShortcutModel> getFirmwareUpdateList(Context context) {
        List<ShortcutModel> list = new ArrayList<>();
        addShortcut2ListByZigBeeType(context, list, "minik_zigbee");
        addShortcut2ListByZigBeeType(context, list, "wall-switch1g_zigbee");
        addShortcut2ListByZigBeeType(context, list, "wall-switch2g_zigbee");
        addShortcut2ListByZigBeeType(context, list, "wall-switch3g_zigbee");

        addShortcut2ListByType(context, list, 18);
        addShortcut2ListByType(context, list, 4);
        addShortcut2ListByType(context, list, 3);
        addShortcut2ListByType(context, list, 12);
        addShortcut2ListByType(context, list, 14);
        addShortcut2ListByType(context, list, 17);
        addShortcut2ListByType(context, list, 65);
        addShortcut2ListByType(context, list, 60);
        addShortcut2ListByType(context, list, 63);
        addShortcut2ListByType(context, list, 19);
        addShortcut2ListByType(context, list, 20);
        addShortcut2ListByType(context, list, 13);
        addShortcut2ListByType(context, list, 66);
        addShortcut2ListByType(context, list, 500);

        return list;
    }

    /**
     * Looks up a shortcut for each node of the given type and skips nodes that have none, so the
     * list can grow by fewer entries than there are nodes.
     */
    private void addShortcut2ListByZigBeeType(Context context, List<ShortcutModel> list, String zigBeetype) {
        List<DeviceNodeModel> zigBeeList = DeviceNodeDao.findAllDeviceNodeByType(context, zigBeetype);
        if (zigBeeList != null && zigBeeList.size() > 0) {
            for (DeviceNodeModel nodeModel : zigBeeList) {
                ShortcutModel shortcutModel = ShortcutDao.getShortcutByDeviceNode(context, nodeModel);
                if (shortcutModel != null) {
                    list.add(shortcutModel);
                }
            }
            Collections.sort(zigBeeList, (lhs, rhs) -> Integer.compare(lhs.getNodeLongAdress().compareTo(rhs.getNodeLongAdress()), 0));
        }


    }

    /**
     * Same pattern as the ZigBee variant, but devices are selected by version number and their
     * shortcut is looked up by mac.
     */
    private void addShortcut2ListByType(Context context, List<ShortcutModel> list, int deviceVersion) {
        List<DeviceModel> deviceList = DeviceDao.getDeviceByVersion(context, deviceVersion);
        if (deviceList != null && deviceList.size() > 0) {
            for (DeviceModel model : deviceList) {
                ShortcutModel shortcutModel = ShortcutDao.getShortcutByMac(context, model.getMac());
                if (shortcutModel != null) {
                    list.add(shortcutModel);
                }
            }
            Collections.sort(deviceList, (lhs, rhs) -> Integer.compare(lhs.getMac().compareTo(rhs.getMac()), 0));
        }


    }

    /**
     * This method and getOtherRoomDeviceList differ only in which room-device rows the DAO
     * returns; both convert those rows through getDeviceListByRoomDeviceList.
     */
    public List<RoomDeviceVO> getRoomDeviceList(Context context, final int homeId, String roomId) {
        List<RoomDeviceModel> list = RoomDeviceDao.findAllByRoomIdNoFilter(context, homeId, roomId);
        List<RoomDeviceVO> deviceVOList = getDeviceListByRoomDeviceList(context, list);
        return deviceVOList;
    }

    public List<RoomDeviceVO> getOtherRoomDeviceList(Context context, final int homeId, String roomId) {
        List<RoomDeviceModel> list = RoomDeviceDao.findOtherAllByRoomIdNoFilter(context, homeId, roomId);
        List<RoomDeviceVO> deviceVOList = getDeviceListByRoomDeviceList(context, list);
        return deviceVOList;
    }

    /**
     * Converts room-device rows into view objects in the rows' order, and returns an empty list
     * for null or empty input.
     */
    private List<RoomDeviceVO> getDeviceListByRoomDeviceList(Context context, List<RoomDeviceModel> list) {
        List<RoomDeviceVO> dList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (RoomDeviceModel model : list) {
                boolean isVisible = true;
                String deviceId = model.getDeviceId();
                // A device id with a "#" part, such as "AA#1", is checked by its prefix "AA": if
                // "AA" has no room-device row, the entry is still added but marked invisible.
                if (deviceId.split("#").length > 1) {
                    String mac = deviceId.split("#")[0];
                    if (RoomDeviceDao.findByDeviceId(context, mac) == null) {
                        isVisible = false;
                    }
                }
                // Rows with no shortcut, or whose shortcut DeviceCoreFactory cannot turn into a
                // core, are left out of the result.
                ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(context, deviceId);
                if (shortcutModel != null) {
                    DeviceCore core = DeviceCoreFactory.createByShortCutModel(context, shortcutModel);
                    if (core != null) {
                        core.setVisible(isVisible);
                        RoomDeviceVO deviceVO = new RoomDeviceVO(context, core);
                        dList.add(deviceVO);
                    }
                }
            }
        }
        return dList;
    }

    public List<ShortcutModel> getCameraList(Context context) {
        List<ShortcutModel> list = ShortcutDao.getCameraShortcut(context);
        return list;
    }

    /**
     * A check runs only when a host id exists, its "<hostId>_is_update" preference is true (the
     * default), and its shortcut is a KIT_PRO that is online and authorized. In the callback, a
     * true result from compareVersion posts UPDATING, but only while the network is connected. A
     * false result stores false in the preference so later calls skip the check. A true result
     * with no network stores nothing, so the check runs again on the next call.
     */
    public void checkHostVersion(final Context context) {
        String hostId = getHostId(context);
        if (hostId != null && !hostId.isEmpty()) {
            boolean needCheck = SharedPreferencesUtil.INSTANCE.readBoolean(context, "userinfo", hostId + "_is_update", true);
            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(context, hostId);
            if (needCheck && shortcutModel != null && shortcutModel.getDeviceType() == DeviceTypeModel.DeviceType_KIT_PRO && shortcutModel.isDevOnline() && shortcutModel.isHasAuth()) {
                DeviceVersionInfo.getInstance().getDeviceVersionInfo(context, false, hostId, 0, new DeviceVersionInfo.GetDeviceVersionInfoListener() {
                    @Override
                    public void hasNewVersion(boolean b, String compileTime) {

                    }

                    @Override
                    public void onGetDeviceVersionInfo() {
                        Log.INSTANCE.d("onGetDeviceVersionInfo", DeviceVersionInfo.getInstance().getSoftVersion());
                        boolean isNew = DataUtil.compareVersion("kit-pro_sv2.0.0_0.0", DeviceVersionInfo.getInstance().getSoftVersion(), 1);
                        if (isNew) {
                            if (NetUtil.isNetConnect(context))
                                EventBus.getDefault().post(new UpdateFirmwareEvent(UpdateFirmwareEvent.UPDATING));
                        } else {
                            SharedPreferencesUtil.INSTANCE.saveBoolean(context, "userinfo", hostId + "_is_update", false);
                        }
                    }
                });
            }


        }

    }

    /**
     * The home id comes from the userinfo preferences and defaults to 0; returns null when no home
     * row has that id.
     */
    public String getHostId(Context context) {
        int homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId", 0);
        HomeModel homeModel = HomeDAO.findById(context, homeId);
        if (homeModel != null) {
            return homeModel.getHostId();
        }
        return null;
    }

    /**
     * A plain field, not volatile like the loading flags, so writes from another thread carry no
     * visibility guarantee.
     */
    private boolean mIsDragging;

    public boolean isDragging() {
        return mIsDragging;
    }

    public void setDragging(boolean dragging) {
        mIsDragging = dragging;
    }

    public void startRefreshDevStateTask(Context context) {

    }

    public void stopRefreshDevStateTask() {

    }

}
