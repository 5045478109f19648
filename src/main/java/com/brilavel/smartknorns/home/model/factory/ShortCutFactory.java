/*
 * Turns stored shortcut rows and share records into DeviceShortCutVO objects, each bound to a
 * DeviceCore and carrying a status, an auth flag and an online flag. The list builders fetch rows
 * from ShortcutDao or the share table and pass each one through one of the two
 * createShortCutVOByModel overloads. Most of them then drop null results and entries whose MAC has
 * no RoomDeviceDao record. Each overload picks a VO class from the row's type string, and for
 * child devices it takes auth and online from a parent row looked up by MAC. The camera branch
 * reads the CameraListManager cache and can write a device flag back through DeviceDao, so
 * building a list may change stored data.
 */
package com.brilavel.smartknorns.home.model.factory;

import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.hubrc.model.RemoteControlFactory;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.model.DeviceCoreFactory;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.vo.shortcut.CommonDeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.GroupDevicesShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceV2ShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.status.CameraAwake;
import com.brilavel.smartknorns.home.model.vo.status.CameraSleep;
import com.brilavel.smartknorns.home.model.vo.status.CameraStatus;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.List;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;

public class ShortCutFactory {


    /**
     * Builds the full list in two passes. Own shortcuts come first, in DAO order, and shared
     * devices are appended after them. An own shortcut is kept only if a VO could be built and its
     * MAC is registered in a room.
     */
    public static List<DeviceShortCutVO> createShortCutVOList(Context context){

        List<DeviceShortCutVO> deviceShortCutVOList = new ArrayList<>();
        // The DAO may return null or an empty list. The guard below treats both as "no own
        // shortcuts", and the share pass still runs.
        List<ShortcutModel> shortcutModelList = ShortcutDao.getAllShortcut(context);

        if (shortcutModelList != null && shortcutModelList.size() > 0) {
            for (ShortcutModel model : shortcutModelList) {

                DeviceShortCutVO deviceShortCutVO = createShortCutVOByModel(context, model);

                if (deviceShortCutVO == null) {
                    continue;
                }

                // Shortcuts whose device is not assigned to any room are hidden, even when a VO
                // was built for them.
                if (RoomDeviceDao.findByDeviceId(context, deviceShortCutVO.getShortcutMac()) == null) {
                    continue;
                }

                // A child MAC such as "AA11#2" splits into two parts, so its parent "AA11" must
                // also be in a room. "AA11#" splits to a single part, because Java drops trailing
                // empty strings, so no parent check is made for it.
                if (deviceShortCutVO.getShortcutMac().split("#").length > 1) {
                    if (RoomDeviceDao.findByDeviceId(context, deviceShortCutVO.getShortcutMac().split("#")[0]) == null) {
                        continue;
                    }
                }

                deviceShortCutVOList.add(deviceShortCutVO);
            }
        }

        // Shares skip the room checks used above. Only the accept flag and a successful VO build
        // decide whether a share is listed.
        final List<Share> shareList = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getAll();
        if (shareList.size() > 0) {

            for (Share share : shareList) {
                if(!share.isAccept()){
                    continue;
                }
                DeviceShortCutVO shortcutVO = createShortCutVOByModel(context, share);
                //共享设备放在列表最后
                if(shortcutVO!=null){
                    // The fixed room id "SHARE" replaces any room the VO had, which lets later
                    // code tell shared entries apart from own ones.
                    shortcutVO.setRoomId("SHARE");
                    deviceShortCutVOList.add(shortcutVO);
                }
            }
        }

        return deviceShortCutVOList;
    }



    /**
     * Lists classic remote-control shortcuts under one plug MAC. It uses the same build-and-room
     * filter as the main list but has no '#' parent check.
     */
    public static List<DeviceShortCutVO> createRemoteControlShortCutVOList(Context context,String pluginMac){

        List<DeviceShortCutVO> list = new ArrayList<>();

        List<ShortcutModel> shortcutModelList = ShortcutDao.getRemoteListByDeviceMac(context,pluginMac);

        if(shortcutModelList != null && shortcutModelList.size() > 0){
            for(ShortcutModel model : shortcutModelList){

                DeviceShortCutVO vo = createShortCutVOByModel(context,model);
                if(vo == null){
                    continue;
                }
                if(RoomDeviceDao.findByDeviceId(context,vo.getShortcutMac()) == null){
                    continue;
                }

                list.add(vo);
            }
        }

        return list;
    }


    /**
     * Same as the classic remote list, but it reads the V2 remote rows for the plug MAC.
     */
    public static List<DeviceShortCutVO> createRemoteControlV2ShortCutVOList(Context context,String pluginMac){


        List<DeviceShortCutVO> list = new ArrayList<>();

        List<ShortcutModel> shortcutModelList = ShortcutDao.getRemoteV2ListByDeviceMac(context,pluginMac);

        if(shortcutModelList != null && shortcutModelList.size() > 0){
            for(ShortcutModel model : shortcutModelList){

                DeviceShortCutVO vo = createShortCutVOByModel(context,model);
                if(vo == null){
                    continue;
                }
                if(RoomDeviceDao.findByDeviceId(context,vo.getShortcutMac()) == null){
                    continue;
                }
                list.add(vo);
            }
        }
        return list;
    }


    /**
     * Combines both remote kinds for one plug. In the own branch V2 entries come before classic
     * ones, and the id argument is used only when isShare is true.
     */
    public static List<DeviceShortCutVO> createAllRemoteControlShortcutVOList(Context context,String pluginMac,boolean isShare,int id){


        List<DeviceShortCutVO> list = new ArrayList<>();

        // Shared remotes are looked up by parent share id, and own remotes by plug MAC. For
        // shares, null results are left out, and only the two remote type
        // descriptions are kept.
        if(isShare){
            // Entries keep the order the share DAO returns, whatever mix of V2 and classic remotes
            // that is. Shares of any other type description are skipped.
            List<Share> shareList = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getByPidRemote(id);
            for(Share share: shareList){
                if ("remoteControlV2".equals(share.getDeviceTypeDesc())) {

                    DeviceShortCutVO vo = createShortCutVOByModel(context,share);
                    if(vo != null){
                        list.add(vo);
                    }
                }else {
                    if ("remoteControl".equals(share.getDeviceTypeDesc())) {

                        DeviceShortCutVO vo = createShortCutVOByModel(context,share);
                        if(vo != null){
                            list.add(vo);
                        }
                    }
                }
            }

        }else {

            // V2 remotes are added first, so callers see them ahead of classic remotes.
            List<ShortcutModel> shortcutModelListV2 = ShortcutDao.getRemoteV2ListByDeviceMac(context,pluginMac);

            if(shortcutModelListV2 != null && shortcutModelListV2.size() > 0){
                for(ShortcutModel model : shortcutModelListV2){

                    DeviceShortCutVO vo = createShortCutVOByModel(context,model);
                    if(vo == null){
                        continue;
                    }
                    if(RoomDeviceDao.findByDeviceId(context,vo.getShortcutMac()) == null){
                        continue;
                    }
                    list.add(vo);
                }
            }

            // Classic remotes follow the V2 ones and get the same null and room filtering.
            List<ShortcutModel> shortcutModelList = ShortcutDao.getRemoteListByDeviceMac(context,pluginMac);

            if(shortcutModelList != null && shortcutModelList.size() > 0){
                for(ShortcutModel model : shortcutModelList){

                    DeviceShortCutVO vo = createShortCutVOByModel(context,model);
                    if(vo == null){
                        continue;
                    }
                    if(RoomDeviceDao.findByDeviceId(context,vo.getShortcutMac()) == null){
                        continue;
                    }
                    list.add(vo);
                }
            }
        }

        return list;
    }


    /**
     * Lists ZigBee child shortcuts under one gateway MAC, filtered like the remote lists.
     */
    public static List<DeviceShortCutVO> createZigBeeShortCutVOList(Context context,String gatewayMac){

        List<DeviceShortCutVO> list = new ArrayList<>();

        List<ShortcutModel> shortcutModelList = ShortcutDao.getZigBeeShortcutListByDeviceMac(context,gatewayMac);

        if(shortcutModelList != null && shortcutModelList.size() > 0){
            for(ShortcutModel model : shortcutModelList){
                DeviceShortCutVO vo = createShortCutVOByModel(context,model);
                if(vo == null){
                    continue;
                }
                if(RoomDeviceDao.findByDeviceId(context,vo.getShortcutMac()) == null){
                    continue;
                }
                list.add(vo);
            }
        }

        return list;
    }


    /**
     * Returns null when the model is null, when no DeviceCore can be built, when the type string
     * matches no branch, or when a branch's required lookup comes back empty. Otherwise the VO's
     * auth and online flags are always set before it is returned.
     */
    public static DeviceShortCutVO createShortCutVOByModel(Context context,ShortcutModel model){

        DeviceShortCutVO deviceShortCutVO = null;

        if(model != null){

            // The core is built before the type is checked, so a model that DeviceCoreFactory
            // rejects yields null for every shortcut type.
            DeviceCore deviceCore = DeviceCoreFactory.createByShortCutModel(context, model);

            if(deviceCore == null){
                return null;
            }

            if("device".equals(model.getShortcutType())){
                // The stored device record supplies the firmware version for the status provider.
                // Without that record no VO is made and null is returned.
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(context,model.getDeviceMac());
                if(deviceModel != null) {
                    deviceShortCutVO = new CommonDeviceShortCutVO(
                            model.getDeviceMac(),
                            DeviceStatusProvider.provideDeviceStatus(deviceModel.getVersion(),model.getIsOn(),model.getStatusInfo())
                            , deviceCore);

                    boolean auth = model.isHasAuth();
                    boolean online = model.isDevOnline();
                    deviceShortCutVO.setHasAuth(auth);
                    deviceShortCutVO.setOnline(online);
                }
            }else if("kcloseli".equals(model.getShortcutType())){

                // Camera branch. Its auth and online flags come from the CameraListManager cache
                // and the device flag rather than from the shortcut row.
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(context,model.getDeviceMac());
                CameraStatus cameraStatus = new CameraStatus(null);
                boolean found = false;
                boolean auth = true;
                boolean online = true;

                // If the camera list has not been fetched yet, found becomes true and online stays
                // true, so the camera shows as authorised and online with a null status. If the
                // list was fetched but is empty, online becomes false and found stays false.
                if (CameraListManager.getInstance().isGetCameraList()) {
                    ArrayList<CameraInfo> cameraInfoArrayList = CameraListManager.getInstance().getCameraList();
                    if (cameraInfoArrayList != null && cameraInfoArrayList.size() > 0) {
                        CameraInfo cameraInfo = CameraListManager.getInstance().getCameraInfo(model.getDeviceMac());
                        if (cameraInfo != null) {
                            found = true;
                        } else {
                            found = false;
                        }
                        // A camera missing from a non-empty list is still treated as online. Only
                        // its auth can be lost, later on.
                        if (found) {
                            online = cameraInfo.isOnline();
                        } else {
                            online = true;
                        }

                        // A status is built only for a found, online camera. Device status 4, 0 or
                        // 3 gives CameraSleep, and any other value gives CameraAwake.
                        if (found && online) {
                            SwitchStatus switchStatus;
                            if (cameraInfo.getDeviceStatus() == 4 ||
                                    cameraInfo.getDeviceStatus() == 0 ||
                                    cameraInfo.getDeviceStatus() == 3) {
                                switchStatus = new CameraSleep();
                            } else {
                                switchStatus = new CameraAwake();
                            }
                            cameraStatus = new CameraStatus(switchStatus);
                        }
                    } else {
                        online = false;
                    }
                } else {
                    found = true;
                }

                // The "new" flag moves to "new_1" and then to "" over two successive builds, and
                // each of those builds forces online to true and leaves auth true. Example: a
                // newly added camera that is absent from the list shows as authorised on the first
                // two builds and unauthorised from the third build on.
                if (deviceModel != null) {
                    //更新新添加摄像头标志位
                    if ("new".equals(deviceModel.getFlag())) {
                        deviceModel.setFlag("new_1");
                        // This writes to the device table, so calling the factory more than once
                        // advances the flag.
                        DeviceDao.updateDevice(context, deviceModel);
                        online =true;
                    } else if ("new_1".equals(deviceModel.getFlag())) {
                        deviceModel.setFlag("");
                        DeviceDao.updateDevice(context, deviceModel);
                        online =true;
                    } else {
                        auth = found;
                    }
                } else {
                    auth = found;
                }

                deviceShortCutVO = new CommonDeviceShortCutVO(model.getDeviceMac(),cameraStatus,deviceCore);
                deviceShortCutVO.setHasAuth(auth);
                deviceShortCutVO.setOnline(online);
            }else if("remoteControlV2".equals(model.getShortcutType())){

                // The V2 remote's auth and online values come from the shortcut row stored under
                // the same device MAC. If that row is missing, null is returned.
                ShortcutModel superShortModel = ShortcutDao.getShortcutByMac(context,model.getDeviceMac());
                if(superShortModel == null){
                    return null;
                }

                deviceShortCutVO = new RemoteControlDeviceV2ShortCutVO(
                        deviceCore
                        ,DeviceStatusProvider.provideRemoteControlStatus(model.getDeviceType(), model.getStatusInfo()));

                deviceShortCutVO.setHasAuth(superShortModel.isHasAuth());
                deviceShortCutVO.setOnline(superShortModel.isDevOnline());
            }else if("remoteControl".equals(model.getShortcutType())){

                // The parent is first looked up by the full MAC, then by the part before the first
                // '#'. Example: "AA11#3" falls back to "AA11". An empty MAC or one without '#'
                // returns null when the first lookup fails.
                ShortcutModel superShortModel = ShortcutDao.getShortcutByMac(context,model.getDeviceMac());
                if(superShortModel == null){

                    String deviceMac = model.getDeviceMac();
                    if(TextUtils.isEmpty(deviceMac) || !deviceMac.contains("#")){
                        return null;
                    }

                    superShortModel = ShortcutDao.getShortcutByMac(context,model.getDeviceMac().split("#")[0]);
                    if(superShortModel == null){
                        return null;
                    }
                }

                // The remote's record, found by related id, feeds both the control object and the
                // status type used for this shortcut.
                RemoteControlModel remoteControlModel = RemoteControlDao.getControlById(context, model.getRelatedid());
                deviceShortCutVO = new RemoteControlDeviceShortCutVO(
                        deviceCore
                        ,RemoteControlFactory.createByModel(context,remoteControlModel)
                        ,DeviceStatusProvider.provideRemoteControlStatus(remoteControlModel.getType(), model.getStatusInfo()));
                deviceShortCutVO.setHasAuth(superShortModel.isHasAuth());
                deviceShortCutVO.setOnline(superShortModel.isDevOnline());
            }else if("zigbee".equals(model.getShortcutType())){

                // Two lookups are needed: a shortcut row for the MAC and a device node whose long
                // address is this MAC under the plugin MAC. If the node is missing, the result
                // stays null.
                ShortcutModel superShortModel = ShortcutDao.getShortcutByMac(context,model.getDeviceMac());
                if(superShortModel == null){
                    return null;
                }
                if(DeviceNodeDao.findDeviceNodeByLongAddress(context, model.getDeviceMac(), model.getPluginMac()) != null){
                    deviceShortCutVO = new ZigBeeDeviceShortCutVO(DeviceStatusProvider.provideZigBeeDeviceStatus(context, model.getDeviceType(), model.getIsOn(), model.getStatusInfo()), deviceCore);
                    // Unlike the remote branches, auth and online are read from this row itself
                    // and not from the parent row.
                    deviceShortCutVO.setHasAuth(model.isHasAuth());
                    deviceShortCutVO.setOnline(model.isDevOnline());
                }


            }else if (model.getShortcutType().equals("group")){
                // A group needs its device record for the version. Groups are always marked
                // authorised and online.
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(context,model.getDeviceMac());
                if (deviceModel != null){
                    deviceShortCutVO = new GroupDevicesShortCutVO(DeviceStatusProvider.provideDeviceStatus(deviceModel.getVersion(),model.getIsOn(),model.getStatusInfo()),deviceCore);
                    deviceShortCutVO.setHasAuth(true);
                    deviceShortCutVO.setOnline(true);
                }
            }
        }
        return deviceShortCutVO;
    }


    /**
     * Share version of the builder. The core is flagged as shared, with the share id and encrypt
     * type, before the type branch runs, so every VO from here carries those values.
     */
    public static DeviceShortCutVO createShortCutVOByModel(Context context, Share share){

        DeviceShortCutVO deviceShortCutVO = null;

        if(share != null){

            DeviceCore deviceCore = DeviceCoreFactory.createByShortCutModel(context, share);

            if(deviceCore == null){
                return null;
            }

            deviceCore.setShareDevice(true);
            deviceCore.setShareId(share.getId());
            deviceCore.setEncodeType(share.getEncryptType());

            if("device".equals(share.getDeviceTypeDesc())){

                // Unlike the own-device branch, no stored device record is needed here. The
                // share's device type takes the place of the version.
                deviceShortCutVO = new CommonDeviceShortCutVO(
                        share.getDeviceMac(),
                        DeviceStatusProvider.provideDeviceStatus(share.getDeviceType(), share.getSwitchStatus(), share.getDeviceStatusDesc())
                        , deviceCore);

                boolean auth = share.isAuth();
                boolean online = share.isOnline();
                deviceShortCutVO.setHasAuth(auth);
                deviceShortCutVO.setOnline(online);

                // This overrides the on/off value set by the status provider. Bulb and light types
                // test whether the status description starts with "open", and every other type
                // tests whether the switch status equals "open".
                try {
                    boolean isOn = false;
                    if(share.getDeviceType() == DeviceTypeModel.DeviceType_KBULB){
                        isOn = share.getDeviceStatusDesc().startsWith("open");
                    }else if(share.getDeviceType() == DeviceTypeModel.DeviceType_KLIGHT){
                        isOn = share.getDeviceStatusDesc().startsWith("open");
                    }else{
                        isOn = "open".equals(share.getSwitchStatus());
                    }
                    deviceShortCutVO.getDeviceStatus().setOnOffStatus(isOn);
                } catch (Exception e) {
                    e.printStackTrace();
                    deviceShortCutVO.getDeviceStatus().setOnOffStatus(false);
                }

            }else if("kcloseli".equals(share.getDeviceTypeDesc())){

                // Same camera logic as the model overload, keyed by the share's MAC, including the
                // flag write-back to the device table.
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(context,share.getDeviceMac());
                CameraStatus cameraStatus = new CameraStatus(null);
                boolean found = false;
                boolean auth = true;
                boolean online = true;

                if (CameraListManager.getInstance().isGetCameraList()) {
                    ArrayList<CameraInfo> cameraInfoArrayList = CameraListManager.getInstance().getCameraList();
                    if (cameraInfoArrayList != null && cameraInfoArrayList.size() > 0) {
                        CameraInfo cameraInfo = CameraListManager.getInstance().getCameraInfo(share.getDeviceMac());
                        if (cameraInfo != null) {
                            found = true;
                        } else {
                            found = false;
                        }
                        if (found) {
                            online = cameraInfo.isOnline();
                        } else {
                            online = true;
                        }

                        if (found && online) {
                            SwitchStatus switchStatus;
                            if (cameraInfo.getDeviceStatus() == 4 ||
                                    cameraInfo.getDeviceStatus() == 0 ||
                                    cameraInfo.getDeviceStatus() == 3) {
                                switchStatus = new CameraSleep();
                            } else {
                                switchStatus = new CameraAwake();
                            }
                            cameraStatus = new CameraStatus(switchStatus);
                        }
                    } else {
                        online = false;
                    }
                } else {
                    found = true;
                }

                if (deviceModel != null) {
                    //更新新添加摄像头标志位
                    if ("new".equals(deviceModel.getFlag())) {
                        deviceModel.setFlag("new_1");
                        DeviceDao.updateDevice(context, deviceModel);
                        online =true;
                    } else if ("new_1".equals(deviceModel.getFlag())) {
                        deviceModel.setFlag("");
                        DeviceDao.updateDevice(context, deviceModel);
                        online =true;
                    } else {
                        auth = found;
                    }
                } else {
                    auth = found;
                }

                deviceShortCutVO = new CommonDeviceShortCutVO(share.getDeviceMac(),cameraStatus,deviceCore);
                deviceShortCutVO.setHasAuth(auth);
                deviceShortCutVO.setOnline(online);

            }else if("remoteControlV2".equals(share.getDeviceTypeDesc())){

                // The parent share is matched by the MAC part before the first '#' and by the
                // parent share id. Example: "AA11#5" looks up "AA11". A MAC with no '#' is used
                // whole.
                Share parentShare = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getByDeviceMacAndPid(share.getDeviceMac().split("#")[0],share.getParentShareId());
                if(parentShare == null){
                    return null;
                }

                deviceShortCutVO = new RemoteControlDeviceV2ShortCutVO(
                        deviceCore
                        ,DeviceStatusProvider.provideRemoteControlStatus(share.getDeviceType(), share.getDeviceStatusDesc()));
                // The V2 remote takes auth and online from its parent share, not from its own
                // record.
                deviceShortCutVO.setHasAuth(parentShare.isAuth());
                deviceShortCutVO.setOnline(parentShare.isOnline());

            }else if("remoteControl".equals(share.getDeviceTypeDesc())){

                //如果母设备分享出去没有通过，那么所有由母设备相同的遥控器也不能显示
                Share parentShare = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getByDeviceMacAndPid(share.getParentMac(),share.getParentShareId());
                // The parent here is keyed by the stored parent MAC. A missing parent leaves the
                // result null instead of returning early.
                if(parentShare != null){
                    RemoteControlModel remoteControlModel = RemoteControlDao.getControlById(context, share.getRelatedId());
                    deviceShortCutVO = new RemoteControlDeviceShortCutVO(
                            deviceCore
                            ,RemoteControlFactory.createByModel(context,remoteControlModel,share)
                            ,DeviceStatusProvider.provideRemoteControlStatus(remoteControlModel.getType(), share.getDeviceStatusDesc()));

                    deviceShortCutVO.setHasAuth(parentShare.isAuth());
                    deviceShortCutVO.setOnline(parentShare.isOnline());
                    // The parent share's name is shown as the super device name.
                    deviceShortCutVO.setSuperDeviceName(parentShare.getShareName());
                }
            }else if("zigbee".equals(share.getDeviceTypeDesc())){

                // The parent share must exist, but the ZigBee child keeps its own auth and online
                // flags. The parent only supplies the displayed super device name.
                Share parentShare = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getByDeviceMacAndPid(share.getDeviceMac().split("#")[0],share.getParentShareId());
                if(parentShare == null){
                    return null;
                }
                deviceShortCutVO = new ZigBeeDeviceShortCutVO(DeviceStatusProvider.provideZigBeeDeviceStatus(context, share.getDeviceType(), share.getSwitchStatus(), share.getDeviceStatusDesc()), deviceCore);
                deviceShortCutVO.setHasAuth(share.isAuth());
                deviceShortCutVO.setOnline(share.isOnline());
                deviceShortCutVO.setSuperDeviceName(parentShare.getShareName());
                deviceShortCutVO.setDeviceIcon(share.getDeviceIcon());
                //204、205、206 设备需要初始化状态
                if(share.getDeviceType() == 204 || share.getDeviceType() == 205 || share.getDeviceType() == 206){
                    String statusInfo = share.getDeviceStatusDesc();
                    if(TextUtils.isEmpty(statusInfo)){
                        boolean isOn = "open".equals(statusInfo);
                        deviceShortCutVO.getDeviceStatus().setOnOffStatus(isOn);
                    }else{
                        try {
                            // The status text has an '&', and the part after it holds
                            // comma-separated states. A MAC containing "$1", "$2" or "$3" picks
                            // field 0, 1 or 2. Example: "x&on,off,on" with "$2" in the MAC gives
                            // "off", so the switch is set off.
                            if(share.getDeviceMac().contains("$1")){
                                String tmp = statusInfo.split("&")[1];
                                String str = tmp.split(",")[0];
                                boolean isOn = "on".equals(str);
                                deviceShortCutVO.getDeviceStatus().setOnOffStatus(isOn);
                            }else if(share.getDeviceMac().contains("$2")){
                                String tmp = statusInfo.split("&")[1];
                                String str = tmp.split(",")[1];
                                boolean isOn = "on".equals(str);
                                deviceShortCutVO.getDeviceStatus().setOnOffStatus(isOn);
                            }else if(share.getDeviceMac().contains("$3")){
                                String tmp = statusInfo.split("&")[1];
                                String str = tmp.split(",")[2];
                                boolean isOn = "on".equals(str);
                                deviceShortCutVO.getDeviceStatus().setOnOffStatus(isOn);
                            }else{
                                // A MAC with none of those markers compares the whole part after
                                // '&' with "on". Example: "x&on" turns the switch on.
                                String tmp = statusInfo.split("&")[1];
                                boolean isOn = "on".equals(tmp);
                                deviceShortCutVO.getDeviceStatus().setOnOffStatus(isOn);
                            }
                        }catch (Exception e){
                            // Text with no '&' or too few fields throws an index error, and the
                            // whole status text is then compared with "on".
                            deviceShortCutVO.getDeviceStatus().setOnOffStatus("on".equals(statusInfo));
                        }
                    }
                }else if(share.getDeviceType() == 222 || share.getDeviceType() == 223 || share.getDeviceType() == 228){
                    try {
                        String tmp = share.getDeviceStatusDesc().split("&")[1];
                        boolean isOn = "on".equals(tmp.split(",")[0]);
                        deviceShortCutVO.getDeviceStatus().setOnOffStatus(isOn);
                    }catch (Exception e){
                        e.printStackTrace();
                        deviceShortCutVO.getDeviceStatus().setOnOffStatus(false);
                    }
                }

            } else if (share.getDeviceTypeDesc().equals("group")) {
                // The group branch mirrors the model overload: the device record supplies the
                // version, and auth and online are always true.
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(context,share.getDeviceMac());
                if (deviceModel != null){
                    deviceShortCutVO = new GroupDevicesShortCutVO(DeviceStatusProvider.provideDeviceStatus(deviceModel.getVersion(),share.getSwitchStatus(),share.getDeviceStatusDesc()),deviceCore);
                    deviceShortCutVO.setHasAuth(true);
                    deviceShortCutVO.setOnline(true);
                }
            }
        }

        // Null here means the type description matched no branch or a required parent or device
        // lookup failed.
        return deviceShortCutVO;
    }

}
