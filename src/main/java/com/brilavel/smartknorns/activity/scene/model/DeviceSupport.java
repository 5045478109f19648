/*
 * Gathers, for the scene editor, the device actions and triggers a user may pick, and answers
 * lookups about devices and infrared remote controls. Action and trigger lists come from
 * ShortcutDao rows of given type codes, mostly filtered by the shortcut's auth flag, and are
 * turned into VOs through SceneActionFactory and SceneTriggerFactory. getAllDeviceActions further
 * keeps only actions whose device sits in a room of the current home, while the contain* checks
 * read the scene currently held by SceneManager. Remote-control helpers resolve a
 * RemoteControlModel by dname and mac and read its fields, button codes or command text.
 * getRCCloudCode delivers code lists from a SharedPreferences cache or the server through
 * GetCodeListCallback; the class keeps no fields and its methods are static.
 */
package com.brilavel.smartknorns.activity.scene.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brilavel.smartknorns.activity.hubrc.model.CodeInfo;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneActionFactory;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneTriggerFactory;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DeviceTriggerVO;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.HubRCServiceImpl;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.v2.clsdk.model.CameraInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 场景中设备相关的动作、触发器及遥控器信息查询工具
 */
public class DeviceSupport {

    /**
     * Builds the candidate action list in three passes: device shortcuts of fixed type codes, then
     * remote controls of several types each paired with setting types of the parent device, then
     * type 500. The order of the calls is the order of the returned list. The collected list is
     * then filtered by home.
     */
    public static List<SceneActionVO> getAllDeviceActions(Context context)
    {
        // Current home id from the "userinfo" preferences; used by the filter below to drop
        // actions whose device belongs to another home.
        int homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId");

        List<SceneActionVO> tempActionVOList = new ArrayList<>();

        addDeviceActionByType(context, tempActionVOList, 19);
        addDeviceActionByType(context, tempActionVOList, 20);
        addDeviceActionByType(context, tempActionVOList, 221);
        addDeviceActionByType(context, tempActionVOList, 209);
        addDeviceActionByType(context, tempActionVOList, 204);
        addDeviceActionByType(context, tempActionVOList, 205);
        addDeviceActionByType(context, tempActionVOList, 206);
        addDeviceActionByType(context, tempActionVOList, 228);
        addDeviceActionByType(context, tempActionVOList, 224);
        addDeviceActionByType(context, tempActionVOList, 225);
        addDeviceActionByType(context, tempActionVOList, 208);
        addDeviceActionByType(context, tempActionVOList, 226);
        addDeviceActionByType(context, tempActionVOList, 222);
        addDeviceActionByType(context, tempActionVOList, 223);
        addDeviceActionByType(context, tempActionVOList, 3);
        addDeviceActionByType(context, tempActionVOList, 12);
        addDeviceActionByType(context, tempActionVOList, 14);
        addDeviceActionByType(context, tempActionVOList, 18);
        addDeviceActionByType(context, tempActionVOList, 4);
        addDeviceActionByType(context, tempActionVOList, 17);
        addDeviceActionByType(context, tempActionVOList, 65);
        addDeviceActionByType(context, tempActionVOList, 60);
        addDeviceActionByType(context, tempActionVOList, 63);

        //遥控器
        addNewRemoteControlByType(context, tempActionVOList, 1306, 4);
        // Each call adds the remotes of the first type whose parent device has an authorised
        // shortcut of the second type. A remote is added by every call whose setting type passes,
        // so one remote can appear once per passing setting type.
        addNewRemoteControlByType(context, tempActionVOList, 1306, 13);
        addNewRemoteControlByType(context, tempActionVOList, 1306, 66);
        addNewRemoteControlByType(context, tempActionVOList, 1306, 19);

        addNewRemoteControlByType(context, tempActionVOList, 1301, 4);
        addNewRemoteControlByType(context, tempActionVOList, 1301, 13);
        addNewRemoteControlByType(context, tempActionVOList, 1301, 66);
        addNewRemoteControlByType(context, tempActionVOList, 1301, 19);

        addNewRemoteControlByType(context, tempActionVOList, 1303, 4);
        addNewRemoteControlByType(context, tempActionVOList, 1303, 13);
        addNewRemoteControlByType(context, tempActionVOList, 1303, 66);
        addNewRemoteControlByType(context, tempActionVOList, 1303, 19);

        addNewRemoteControlByType(context, tempActionVOList, 1304, 4);
        addNewRemoteControlByType(context, tempActionVOList, 1304, 13);
        addNewRemoteControlByType(context, tempActionVOList, 1304, 66);
        addNewRemoteControlByType(context, tempActionVOList, 1304, 19);

        addNewRemoteControlByType(context, tempActionVOList, 1309, 13);
        addNewRemoteControlByType(context, tempActionVOList, 1312, 13);
        addNewRemoteControlByType(context, tempActionVOList, 1310, 13);

        addNewRemoteControlByType(context, tempActionVOList, 1308, 4);
        addNewRemoteControlByType(context, tempActionVOList, 1308, 13);
        addNewRemoteControlByType(context, tempActionVOList, 1308, 66);
        addNewRemoteControlByType(context, tempActionVOList, 1308, 19);

        addNewRemoteControlByType(context, tempActionVOList, 1311, 13);

        //摄像机
        addDeviceActionByType(context, tempActionVOList, 500);

        // Result list; only actions whose device is mapped to a room of the current home are
        // copied into it.
        List<SceneActionVO> tempListAll = new ArrayList<>();


        for (SceneActionVO sceneActionVO : tempActionVOList)
        {
            // Skips null VOs and VOs without a device core, since the room lookup below needs the
            // device mac.
            if (sceneActionVO == null || sceneActionVO.getDeviceCore() == null) continue;
            RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(context, sceneActionVO.getDeviceCore().getDeviceMac()==null?null:sceneActionVO.getDeviceCore().getDeviceMac());
            // An action with no RoomDeviceModel for its mac is dropped as well. For example, with
            // homeId 3 a device whose room row has homeId 5 is not returned.
            if (roomDeviceModel != null && roomDeviceModel.getHomeId()==homeId)
            {
                tempListAll.add(sceneActionVO);
            }
        }

        return tempListAll;
    }

    /**
     * 根据设备类型和遥控器端口获取所有的遥控器
     * @param type
     * @param port
     */
    private static void addRemoteControlByTypeAndPort(Context context, List<SceneActionVO> actionVO, int type, int port, int shortcutDeviceType)
    {

        // Adds one remote-control action for every stored remote of the given type and port that
        // isRemoteControlNotShow does not reject. The parent DeviceModel is looked up by the
        // remote's mac and handed to the factory.
        List<RemoteControlModel> remoteControlModelList = RemoteControlDao.getAllByTypeAndPort(context, type, port);
        if (remoteControlModelList.size() > 0)
        {
            for (RemoteControlModel remoteControlModel : remoteControlModelList)
            {
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, remoteControlModel.getMac());
                if (isRemoteControlNotShow(context, remoteControlModel, shortcutDeviceType)) continue;
                SceneActionVO deviceAction = SceneActionFactory.createRemoteControlAction(deviceModel, remoteControlModel);
                actionVO.add(deviceAction);
            }
        }
    }

    private static void addRemoteControlByType(Context context, List<SceneActionVO> actionVO, int type, int shortcutDeviceType)
    {

        // Same as the type-and-port variant, but reads the history list for the type.
        List<RemoteControlModel> remoteControlModelList = RemoteControlDao.getAllHistoryByType(context, type);
        if (remoteControlModelList.size() > 0)
        {
            for (RemoteControlModel remoteControlModel : remoteControlModelList)
            {
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, remoteControlModel.getMac());
                // Besides the visibility check, the parent DeviceModel must exist and its version
                // must equal shortcutDeviceType.
                if (isRemoteControlNotShow(context, remoteControlModel, shortcutDeviceType) || (deviceModel == null || shortcutDeviceType != deviceModel.getVersion()))
                    continue;
                SceneActionVO deviceAction = SceneActionFactory.createRemoteControlAction(deviceModel, remoteControlModel);
                actionVO.add(deviceAction);
            }
        }
    }

    /**
     * 获取指定遥控器类型的所有键值
     * @param context
     * @param actionVOList 保存所有的actionvalue值
     * @param remoteControlType 遥控器类型
     * @param settingType 所属设备上需有权限的快捷方式类型
     */
    private static void addNewRemoteControlByType(Context context, List<SceneActionVO> actionVOList, int remoteControlType, int settingType) {
        //find all remotecontrols under some type
        List<ShortcutModel> allSameTypeShortcuts = ShortcutDao.findAllByType(context, remoteControlType);

        //add remote control under some settings if its contained in shortcut under type
        for (ShortcutModel shortcutModel : allSameTypeShortcuts) {

            // A shortcut mac may carry a suffix after '#'. Only the text before the first '#'
            // names the parent device; for example "AA11#3" becomes "AA11".
            String deviceId = shortcutModel.getDeviceMac();
            if (deviceId.contains("#")) {
                String[] splitString = deviceId.split("#");
                deviceId = splitString[0];
            }
            // The parent device's shortcut of settingType gates the remote. If that shortcut is
            // missing or lacks auth, the remote is not offered.
            ShortcutModel remoteControlSetting = ShortcutDao.findShortcutByMacAndType(context, deviceId, settingType);
            if (remoteControlSetting!=null&&remoteControlSetting.isHasAuth())
            {
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceId);
                // Without a DeviceModel for the parent mac, no action is created.
                if (deviceModel != null) {
                    SceneActionVO deviceAction = SceneActionFactory.createNewRemoteControlAction(context, deviceModel, shortcutModel);
                    actionVOList.add(deviceAction);
                }
            }

        }
    }

    /**
     * 根据设备类型，获取该设备类型的所有有权限设备并添加actionVO到actionVO集合
     *
     * @param context
     * @param actionVO
     * @param deviceType
     */
    private static void addDeviceActionByType(Context context, List<SceneActionVO> actionVO, int deviceType)
    {

        // Adds one action per shortcut of deviceType that passes its gate. Camera types are gated
        // by the camera list, all other types by the shortcut's auth flag.
        List<ShortcutModel> shortcutModels = ShortcutDao.findAllByType(context, deviceType);
        if (shortcutModels != null && shortcutModels.size() > 0)
        {
            for (ShortcutModel model : shortcutModels)
            {
                // Types 500 and 501 ignore the auth flag. They are skipped when CameraListManager
                // has no CameraInfo for the mac or reports it as a private share.
                if (model.getDeviceType() == 500 || model.getDeviceType() == 501) {
                    CameraInfo cameraInfo = CameraListManager.getInstance().getCameraInfo(model.getDeviceMac());
                    if (cameraInfo == null || cameraInfo.isPrivateShare()) continue;
                } else {
                    //无权限则跳过
                    if(!model.isHasAuth()) continue;
                    // For type 221 the first authorised shortcut is added and the method returns
                    // at once. So a call adds at most one type-221 action, and later shortcuts of
                    // that type are not visited.
                    if (model.getDeviceType() == 221) {
                        actionVO.add(SceneActionFactory.createDeviceAction(context, model));
                        return;
                    }
                }
                SceneActionVO actionVOItem = SceneActionFactory.createDeviceAction(context, model);
                actionVO.add(actionVOItem);
            }
        }
    }

    /**
     * 依据设备类型获取触发器模型列表
     *
     * @param context
     * @param triggerVOList
     * @param deviceType
     */
    public static void addZigBeeTriggerByType(Context context, List<SceneTriggerVO> triggerVOList, int deviceType)
    {
        // Adds a trigger for every authorised shortcut of deviceType, always passing 0 as the
        // trigger id to the factory.
        List<ShortcutModel> shortcutModels = ShortcutDao.findAllByType(context, deviceType);
        if (shortcutModels != null && shortcutModels.size() > 0)
        {
            for (ShortcutModel model : shortcutModels)
            {
                //无权限则跳过
                if(!model.isHasAuth()) continue;
                SceneTriggerVO triggerItem = SceneTriggerFactory.createTrigger(context, model, 0);
                triggerVOList.add(triggerItem);
            }
        }
    }

    /**
     * 依据设备类型获取触发器模型列表
     *
     * @param context
     * @param triggerVOList
     * @param deviceType
     */
    public static void addDefaultTriggerByType(Context context, List<SceneTriggerVO> triggerVOList, int deviceType, int triggerId)
    {
        List<ShortcutModel> shortcutModels = ShortcutDao.findAllByType(context, deviceType);
        if (shortcutModels != null && shortcutModels.size() > 0)
        {
            for (ShortcutModel model : shortcutModels)
            {
                //无权限则跳过
                if(!model.isHasAuth()) continue;
                SceneTriggerVO triggerItem = SceneTriggerFactory.createTrigger(context, model, triggerId);
                // The id is also set on the returned VO, so it carries triggerId whatever the
                // factory did with the argument.
                triggerItem.setTriggerId(triggerId);
                triggerVOList.add(triggerItem);
            }
        }
    }

    /**
     * Returns true, meaning hide, when the parent device has no shortcut, when no shortcut is
     * related to this remote's id, or when no room row exists for the remote. Needs a DeviceModel
     * for the remote's mac, because deviceModel.getMac() is called without a null check.
     */
    private static boolean isRemoteControlNotShow(Context context, RemoteControlModel remoteControlModel, int shortcutType)
    {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, remoteControlModel.getMac());
        ShortcutModel inclusiveShortcut = ShortcutDao.getShortcutByMac(context, deviceModel.getMac());
        if (inclusiveShortcut == null) return true;
        ShortcutModel shortcutModel = ShortcutDao.getShortCutByRelatedId(context, deviceModel.getMac(), remoteControlModel.getId());
        if (shortcutModel == null) return true;
        // Room rows for remotes are keyed by parent mac, '#' and the remote's dname, for example
        // "AA11#tv1".
        RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(context, deviceModel.getMac() + "#" + remoteControlModel.getDname());
        return roomDeviceModel == null;
    }

    /**
     * True when the current scene has a DeviceTriggerVO whose mac equals the given mac. Triggers
     * of other classes are ignored, and a null mac argument never matches.
     */
    public static boolean containInTriggerVOList(Context context, String mac)
    {
        List<SceneTriggerVO> sceneTriggerVOList = SceneManager.getInstance(context).getSceneTriggerVOList();
        if (sceneTriggerVOList != null && sceneTriggerVOList.size() > 0)
        {
            for (SceneTriggerVO device : sceneTriggerVOList)
            {
                if (device instanceof DeviceTriggerVO)
                {
                    if (device.getDeviceMac().equals(mac))
                        return true;
                }

            }
        }
        return false;
    }

    /**
     * True when any action of the current scene has action id 116. Each element is dereferenced,
     * so the list must hold no nulls.
     */
    public static boolean containNotification(Context context)
    {
        List<SceneActionVO> sceneActionVOList = SceneManager.getInstance(context).getSceneActionVOList();

        if (sceneActionVOList != null && sceneActionVOList.size() > 0)
        {
            for (SceneActionVO sceneActionVO : sceneActionVOList)
            {
                if (sceneActionVO.getActionId() == 116)
                    return true;
            }
        }

        return false;
    }

    /**
     * True when any trigger of the current scene has trigger id 999999.
     */
    public static boolean containSchedule(Context context)
    {

        List<SceneTriggerVO> sceneTriggerVOList = SceneManager.getInstance(context).getSceneTriggerVOList();
        if (sceneTriggerVOList != null && sceneTriggerVOList.size() > 0)
            for (SceneTriggerVO sceneTriggerVO : sceneTriggerVOList)
            {
                if (sceneTriggerVO.getTriggerId() == 999999)
                    return true;
            }

        return false;
    }

    /**
     * True as soon as the current scene has any DeviceTriggerVO, whatever its mac.
     */
    public static boolean containDeviceInTriggerVOList(Context context)
    {


        List<SceneTriggerVO> sceneTriggerVOList = SceneManager.getInstance(context).getSceneTriggerVOList();
        if (sceneTriggerVOList != null && sceneTriggerVOList.size() > 0)
        {
            for (SceneTriggerVO device : sceneTriggerVOList)
            {
                if (device instanceof DeviceTriggerVO)
                {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * 根据设备mac地址获取设备名称
     *
     * @param context
     * @param mac
     * @return
     */
    public static String getDeviceNameByMac(Context context, String mac) {
        // Returns null when no DeviceModel exists for the mac. Otherwise it returns the title of
        // the matching shortcut, or null if there is none.
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, mac);
        if (deviceModel == null) {
            return null;
        }
        ShortcutModel shortcutModel;
        // 如果是摄像机, 快捷方式枚举从摄像机的列表来
        if (deviceModel.getVersion() == 500) {
            shortcutModel = ShortcutDao.getCameraShortcutByDeviceMac(context, mac);
        } else {
            shortcutModel = ShortcutDao.getShortcutByMac(context, mac);
        }

        return shortcutModel != null ? shortcutModel.getTitle() : null;
    }

    /**
     * 根据设备的操作类型，创建对应的设备action对象
     *
     * @param context        上下文对象
     * @param deviceType     设备类型
     * @param sceneVO
     * @return 指定动作类型的设备列表 list
     */
    public static List<SceneActionVO> getSceneActionVOByDeviceType(Context context, int deviceType, SceneVO sceneVO){
        // Returns a new list and never null; it is empty when the type has no authorised
        // shortcuts. Each entry is built by createDefaultAction with the given sceneVO.
        List<ShortcutModel> shortcutModelList = ShortcutDao.findAllByType(context, deviceType);
        List<SceneActionVO> sceneActionVOList = new ArrayList<>();
        if (shortcutModelList != null && shortcutModelList.size() > 0) {
            for (ShortcutModel shortcutModel : shortcutModelList) {
                //无权限则跳过
                if(!shortcutModel.isHasAuth()) continue;
                sceneActionVOList.add(SceneActionFactory.createDefaultAction(context, deviceType, shortcutModel, sceneVO));
            }
        }
        return sceneActionVOList;
    }

    /**
     * Tries the stored remote first: the title of the shortcut bound to its id, falling back to
     * the remote's own name. Without a stored remote, dname is read as a numeric related id, for
     * example "12" becomes 12. A non-numeric dname is caught and the result stays null.
     */
    public static String getRemoteControlName(Context context, String dname, String mac)
    {
        String name = null;
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByControlId(context, remoteControlModel.getId());
            name = shortcutModel != null ? shortcutModel.getTitle() : remoteControlModel.getName();
        } else {
            try{
                ShortcutModel shortcutModel = ShortcutDao.getShortCutByRelatedId(context, mac, Integer.parseInt(dname));
                name = shortcutModel != null ? shortcutModel.getTitle() : name;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * An empty or null id is replaced by "0" before parsing. Any other value must be numeric, as
     * parseInt is not guarded here. Returns null when no shortcut is bound to that control id.
     */
    public static String getNewRemoteControlName(Context context, String remoteControlId, String mac){
        String name = null;
        remoteControlId = TextUtils.isEmpty(remoteControlId)  ? "0" : remoteControlId;
        ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByControlId(context, Integer.parseInt(remoteControlId));
        name = shortcutModel != null ? shortcutModel.getTitle() : name;
        return name;
    }

    /**
     * Returns an empty string, not null, when the mac has no shortcut.
     */
    public static String getRemoteControlParentName(Context context, String mac)
    {
        ShortcutModel shortcutModel = ShortcutDao.getShortcutByMac(context, mac);
        return shortcutModel != null ? shortcutModel.getTitle() : "";
    }

    /**
     * 判断遥控器是否为自定遥控器
     *
     * @param dname 设备信息-dName
     * @param mac   设备信息-mac
     * @return boolean true-自定义遥控器 false-非自定义遥控器
     */
    public static boolean isCustomRemoteControl(Context context, String dname, String mac)
    {
        // True when the brand is null or empty. This includes the case where no remote matches
        // dname and mac.
        String brand = null;
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            brand = remoteControlModel != null ? remoteControlModel.getBrand() : brand;
        }
        return (brand == null || brand.isEmpty());
    }

    /**
     * 获取遥控器brand
     *
     * @param dname
     * @param mac
     * @return
     */
    public static String getRemoteControlBrand(Context context, String dname, String mac)
    {
        // Null when no remote matches.
        String brand = null;
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            brand = remoteControlModel != null ? remoteControlModel.getBrand() : brand;
        }
        return brand;
    }

    /**
     * 获取遥控器品牌类型
     *
     * @param dname
     * @param mac
     * @return
     */
    public static String getRemoteControlBrandType(Context context, String dname, String mac)
    {
        // Null when no remote matches. getRCCloudCode parses this value as an int.
        String brandType = null;
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            brandType = remoteControlModel != null ? remoteControlModel.getBrandType() : brandType;
        }
        return brandType;
    }

    public static int getRemoteControlPort(Context context, String dname, String mac)
    {
        // 0 when no remote matches.
        int port = 0;
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            port = remoteControlModel != null ? remoteControlModel.getPort() : port;
        }
        return port;
    }

    /**
     * Takes mac before dname, the reverse of most methods here. Returns null rather than an empty
     * list when no remote matches; otherwise it returns the panels whose cpid is the remote's id.
     */
    public static List<MasterRemoteControlPannelModel> getMasterRemoteControlPannelModels(Context context, String mac, String dname)
    {
        List<MasterRemoteControlPannelModel> models = null;
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            models = MasterRemoteControlPannelDao.getMasterRemoteControlPannelByCpid(context, remoteControlModel.getId());
        }
        return models;
    }

    /**
     * Occupied means at least one code row exists for the remote's id and the button name.
     */
    public static boolean isRCButtonOccupied(Context context, String dname, String mac, String buttonEName)
    {
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            List<RemoteControlCodeModel> controlCodeModels = RemoteControlCodeDao.getListByControlIdAndButtonEName(context, remoteControlModel.getId(), buttonEName);
            if (controlCodeModels != null && controlCodeModels.size() > 0)
                return true;
        }
        return false;
    }

    public static boolean isRCUniversalButtonOccupied(Context context, String dname, String mac, int buttonId)
    {
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        // Same check keyed by numeric button id; false when no remote matches.
        return remoteControlModel != null && RemoteControlCodeDao.getButtonByControlIdAndButtonId(context, remoteControlModel.getId(), buttonId) != null;
    }

    /**
     * Builds "port#emit#dname#" or, in brand-code mode, "port#emitcode#brandType#", always ending
     * with '#'. Example: port 3031, brand set, brandType "7" gives "3031#emitcode#7#". Port 12
     * with dname "tv1" gives "12#emit#tv1#". Returns an empty string when no remote matches.
     */
    public static String getRCButtonEmitCmd(Context context, String dname, String mac)
    {
        StringBuffer buffer = new StringBuffer();
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            buffer.append(remoteControlModel.getPort()).append("#");
            // 端口3031且有品牌信息时按品牌码发送
            boolean isBrandCodeMode = remoteControlModel.getPort() == 3031 &&
                    remoteControlModel.getBrand() != null && !remoteControlModel.getBrand().isEmpty();
            buffer.append(isBrandCodeMode ? "emitcode" : "emit").append("#");
            if (isBrandCodeMode) {
                buffer.append(remoteControlModel.getBrandType()).append("#");
            } else {
                buffer.append(remoteControlModel.getDname()).append("#");
            }
        }
        return buffer.toString();
    }

    /**
     * Uses the first matching code row's codeNo. Returns 0 both when no remote matches and when
     * the button has no code.
     */
    public static int getRCButtonEmitCode(Context context, String dname, String mac, String buttonEName)
    {
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        int codeNo = 0;
        if (remoteControlModel != null) {
            List<RemoteControlCodeModel> controlCodeModels = RemoteControlCodeDao.getListByControlIdAndButtonEName(context, remoteControlModel.getId(), buttonEName);
            if (controlCodeModels!=null&&controlCodeModels.size()>0){
                codeNo = controlCodeModels.get(0).getCodeNo();
            }
        }
        return codeNo;
    }

    /**
     * Same as getRCButtonEmitCode but keyed by button id; 0 when nothing is found.
     */
    public static int getUniversalRCButtonEmitCode(Context context, String dname, String mac, int buttonId)
    {
        int codeNo = 0;
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            RemoteControlCodeModel codeModel = RemoteControlCodeDao.getButtonByControlIdAndButtonId(context, remoteControlModel.getId(), buttonId);
            if (codeModel != null)
                codeNo = codeModel.getCodeNo();
        }
        return codeNo;
    }

    /**
     * Takes mac before dname. The remote lookup only gates the result; the name comes from the
     * panel whose id is nodeId parsed as an int, so nodeId must be numeric.
     */
    public static String getUniversalRCButtonName(Context context, String mac, String dname, String nodeId)
    {
        String buttonName = null;
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            MasterRemoteControlPannelModel pannelModel = MasterRemoteControlPannelDao.findById(context, Integer.parseInt(nodeId));
            buttonName = pannelModel != null ? pannelModel.getTitle() : buttonName;
        }
        return buttonName;
    }

    /**
     * Returns the remote's mode value, or 0 when no remote matches.
     */
    public static int getRCMode(Context context, String dname, String mac){
        int model = 0;
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            model = remoteControlModel.getModel();
        }
        return model;
    }

    /**
     * Takes mac before dName and passes them to the DAO in dname, mac order.
     */
    public static boolean isRemoteControlExist(Context context, String mac, String dName) {
        RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dName, mac);
        return remoteControlModel != null;
    }

    /**
     * 从服务端获取自定义遥控器的通码
     *
     * @param context
     * @param dname
     * @param mac
     * @param callback
     */
    public static void getRCCloudCode(final Context context, String dname, String mac, final GetCodeListCallback callback)
    {
        // When no remote matches, the method returns and the callback is not invoked.
        final RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(context, dname, mac);
        if (remoteControlModel != null) {
            // Fails at once when the brand type is missing or the port is 3035, as no cloud code
            // list is fetched for those.
            if (remoteControlModel.getBrandType() == null || remoteControlModel.getBrandType().isEmpty() || remoteControlModel.getPort() == 3035) {
                callback.onGetCodeListFailed();
                return;
            }
            //检查通码文件是否已存在
            String buttonCodeJson = LocalInfoUtil.getValueFromSP(context, "hub_rc", "rc_code_" + remoteControlModel.getBrandType());
            if (buttonCodeJson != null && !buttonCodeJson.isEmpty()) {
                Gson gson = new Gson();
                CodeInfo codeInfo = gson.fromJson(buttonCodeJson, CodeInfo.class);
                if (codeInfo != null && codeInfo.getCode() != null) {
                    callback.onGetCodeListBack(codeInfo.getCode());
                }
                // Returns after a cache hit even if the cached JSON holds no code list; in that
                // case neither callback method is called.
                return;
            }
            // brandType must be numeric here, since parseInt is not guarded.
            getAllButtonCodeFromSever(context, Integer.parseInt(remoteControlModel.getBrandType()), callback);
        }
    }

    /**
     * Asynchronous: the request is queued through HubRCServiceImpl, and the result reaches the
     * callback from the Retrofit Callback methods.
     */
    private static void getAllButtonCodeFromSever(final Context context, final int brandType, final GetCodeListCallback callback)
    {
        //从服务器获取红外码
        HubRCServiceImpl.getInstance().getButtonCodeByType(brandType, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With a null response or body, neither callback method is called.
                if (response != null && response.body() != null) {
                    try {
                        // The body can be read only once. An IOException while reading or
                        // malformed JSON both end in onGetCodeListFailed.
                        String buttonCodeJson = response.body().string();
                        Gson gson = new Gson();
                        CodeInfo codeInfo = gson.fromJson(buttonCodeJson, CodeInfo.class);
                        if (codeInfo != null && codeInfo.getCode() != null) {
                            // The raw body is cached only once it holds codes, so a bad reply is
                            // not served again by getRCCloudCode.
                            if (!codeInfo.getCode().isEmpty()) {
                                LocalInfoUtil.saveValue(context, "hub_rc", "rc_code_" + brandType, buttonCodeJson);
                            }
                            callback.onGetCodeListBack(codeInfo.getCode());
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        callback.onGetCodeListFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or transport failures report failure without touching the cache.
                callback.onGetCodeListFailed();
            }
        });
    }


    /**
     * 依据设备类型添加默认场景动作
     *
     * @param context
     * @param deviceType 动作对应的设备类型
     * @param actionId   为每个动作设置的动作id
     */
    public static void addDefaultActionByType(Context context, List<SceneActionVO> tempActionVOList, int deviceType, int actionId) {
        // Adds a VO for every shortcut of the type, whatever its auth flag. It skips factory
        // results that are null and overwrites each VO's action id with actionId.
        List<ShortcutModel> shortcutModels = ShortcutDao.findAllByType(context, deviceType);
        if (shortcutModels != null && shortcutModels.size() > 0) {
            for (ShortcutModel model : shortcutModels) {
                SceneActionVO sceneActionVO = SceneActionFactory.createDeviceAction(context, model);
                if (sceneActionVO != null) {
                    sceneActionVO.setActionId(actionId);
                    tempActionVOList.add(sceneActionVO);
                }
            }
        }
    }

    /**
     * Receives the result of getRCCloudCode and getAllButtonCodeFromSever: the code list on
     * success, or onGetCodeListFailed on the failure paths handled above.
     */
    public interface GetCodeListCallback {
        void onGetCodeListBack(List<String> codeList);

        void onGetCodeListFailed();
    }


}
