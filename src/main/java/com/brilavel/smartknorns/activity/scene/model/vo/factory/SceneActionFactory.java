/*
 * Builds SceneActionVO objects, one per action in a scene, from one of four sources: a stored
 * SceneActionModel row, a device's ShortcutModel, a legacy RemoteControlModel, or only a device
 * type when a default scene suggests an action. Each public method picks a concrete subclass,
 * either through the private newInstance type switch or through a local switch. It then fills in
 * the device core, the action id and the suggestion flag. Building from a stored row also parses
 * the row's JSON action value into a string map, which SceneActionItemFactory turns into a typed
 * action item. Every method is static, and nothing is kept between calls.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.factory;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilavel.smartknorns.activity.scene.model.database.SceneActionModel;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.AllCurtainsActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.AllLightsActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.CameraActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.CommonSceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.CurtainPanel1GActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.CurtainPanel2GActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.CurtainZigBeeActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.DimmerPanelActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.IndoorSirenZigbeeActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.KBulbActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.KLightActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.KitPrimeActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.KitProActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.MiniBrActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.MiniEuActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.MiniKActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.MiniKrActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.MiniProActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.MiniUSActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.MiniZigBeeDeviceActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.NotificationActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCAirActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCCurtainActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCDVDActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCFanActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCGarageActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCIRUniversal;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCLightActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCRFUniversal;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCSTBActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCTVActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RCTVBoxActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.RemoteControlActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.WallSwitch1GActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.WallSwitch2GActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.WallSwitch3GActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.WindowPusherActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.XBPlug10ZigbeeActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.XBPlug16ZigbeeActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.actionvo.ZapperActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.scenevo.DefaultSceneVO;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.model.DeviceCoreFactory;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;

import java.util.HashMap;

public class SceneActionFactory {


    /**
     * Builds the action that a default scene proposes for a device type. With no shortcut, the
     * action is a suggestion whose device core comes from the type alone. With a shortcut, it is
     * tied to that real device. The sceneVO must be a DefaultSceneVO, because the action id is
     * looked up through that cast.
     */
    public static SceneActionVO createDefaultAction(Context context, int type, ShortcutModel model, SceneVO sceneVO) {
        SceneActionVO vo = newInstance(type);
        if (model == null) {
            vo.setSuggestion(true);
            vo.setDeviceCore(DeviceCoreFactory.createByType(type));
        } else {
            vo.setSuggestion(false);
            vo.setDeviceCore(DeviceCoreFactory.createByShortCutModel(context, model));
        }
        vo.setActionId(((DefaultSceneVO) sceneVO).getDefaultSceneActionId(type));
        return vo;
    }

    /**
     * Turns one stored action row into a view object. The class is chosen in a fixed order: action
     * id 116 first, then a null MAC, then the MAC markers for all lights, all curtains and scene
     * execution, and otherwise the stored device type. The common fields, the parsed value map and
     * the action item are then applied to whichever object was chosen.
     */
    public static SceneActionVO createSceneActionVOByModel(Context context, SceneActionModel vo) {
        SceneActionVO actionVO = null;
        HashMap<String, String> map = null;
        // The action value is a flat JSON object of strings. It is parsed first because the
        // scene-execution branch reads its state key. A null value leaves map null, and then
        // neither a value map nor an action item is set.
        if (null != vo.getActionValue())
            map = new Gson().fromJson(vo.getActionValue(), new TypeToken<HashMap<String, String>>() {
            }.getType());
        // This test runs before any MAC check, so this action needs no device MAC.
        if (vo.getActionId() == 116) {// pop-up notification
            actionVO = new NotificationActionVO();
        }
        else if (vo.getDeviceMac() == null) {
            // A row with no MAC returns at once with a bare MiniUSActionVO. None of the id, scene,
            // delay or value fields below are copied onto it.
            return new MiniUSActionVO();
        }
        else if (vo.getDeviceMac().contains("ALL_LIGHT")) {
            actionVO = new AllLightsActionVO();
        }
        else if (vo.getDeviceMac().contains("ALL_CURTAIN")) {
            actionVO = new AllCurtainsActionVO();
        }
        else if (vo.getDeviceMac().contains("ACTION_SCENE")) {//执行情景
            actionVO = new CommonSceneActionVO();
            // The delete flag becomes true only when the map's state is "2" and false for any
            // other state. With no map, the flag is not touched.
            if (null != map) {
                actionVO.setDelete("2".equals(map.get("state")));
            }
        }
        else {
            // For ordinary devices, the class comes from the stored device type. The stored MAC is
            // used as the device id to look up the device's shortcut.
            actionVO = newInstance(vo.getDeviceType());
            ShortcutModel shortCutModelByDeviceId = ShortcutDao.getShortCutModelByDeviceId(context, vo.getDeviceMac());
            DeviceCore deviceCore = null;
            // When a shortcut exists, the action is bound to that live device. Remote-control
            // actions also take the shortcut's MAC as the super device MAC and its related id, as
            // text, as the remote control name.
            if (null != shortCutModelByDeviceId) {
                deviceCore = DeviceCoreFactory.createByShortCutModel(context, shortCutModelByDeviceId);
                if (actionVO instanceof RemoteControlActionVO) {
                    ((RemoteControlActionVO) actionVO).setSuperDeviceMac(shortCutModelByDeviceId.getDeviceMac());
                    ((RemoteControlActionVO) actionVO).setRemoteControlInfoName("" + shortCutModelByDeviceId.getRelatedid());
                }
            }
            else {
                // With no shortcut, a core is rebuilt from the stored MAC and type alone, and the
                // action is flagged as deleted.
                deviceCore = DeviceCoreFactory.createByMacAndType(vo.getDeviceMac(), vo.getDeviceType());
                actionVO.setDelete(true);
            }
            actionVO.setDeviceCore(deviceCore);
        }

        // Rows are loaded as real actions, not suggestions, and keep the action id and scene id
        // they were stored with.
        actionVO.setSuggestion(false);
        actionVO.setActionId(vo.getActionId());
        actionVO.setSceneId(vo.getSceneId());
        if (null != map) {
            actionVO.setActionValueMap(map);
            // The item is chosen from the action id and the map. For example, action id 100 with
            // {"type":"DEFAULT","value":"50"} yields a half-open curtain item, while ids without
            // an item give null.
            actionVO.setActionItem(SceneActionItemFactory.createActionItem(
                    actionVO.getActionId(), map));
        }

        actionVO.setId(vo.getId());
        actionVO.setDelay(vo.getDelaySeconds());

        // Remote-control actions also carry the recorded command, the description and the button
        // code from the row. Notification actions are loaded as enabled.
        if (actionVO instanceof RemoteControlActionVO) {
            ((RemoteControlActionVO) actionVO).setRecordCmd(vo.getRcRecordCmd());
            ((RemoteControlActionVO) actionVO).setRecordDescription(vo.getDescription());
            ((RemoteControlActionVO) actionVO).setRecordButtonCode(vo.getRcRecordButtonCode());
        } else if (actionVO instanceof NotificationActionVO) {
            ((NotificationActionVO) actionVO).setEnable(true);
        }
        return actionVO;
    }

    /**
     * Returns a fresh NotificationActionVO; the type argument does not change the result.
     */
    public static SceneActionVO createNormalAction(int type) {
        return new NotificationActionVO();
    }

    /**
     * Builds a real, non-suggested action for a chosen device. Its class comes from the shortcut's
     * device type and its core from the shortcut. Only the remote types 1309, 1310, 1311 and 1312
     * receive an action id, and it is set inside newInstance.
     */
    public static SceneActionVO createDeviceAction(Context context, ShortcutModel model) {
        SceneActionVO vo = newInstance(model.getDeviceType());
        vo.setSuggestion(false);
        vo.setDeviceCore(DeviceCoreFactory.createByShortCutModel(context, model));
        return vo;
    }

    /**
     * Maps a RemoteControlModel type code to a remote-control action class and its action id. For
     * example, type 4 on port 3031 yields RCIRUniversal with id 305, and type 4 on any other port
     * yields RCRFUniversal with the same id. The casts after the switch require each chosen class
     * to be a RemoteControlActionVO. They set the MAC from the model, the password from
     * superDevice and the name from the model's dname.
     */
    public static SceneActionVO createRemoteControlAction(DeviceModel superDevice, RemoteControlModel vo) {
        SceneActionVO actionVO;
        switch (vo.getType()) {
            case 1://空调
                actionVO = new RCAirActionVO();
                actionVO.setActionId(303);
                break;
            case 2://电视
                actionVO = new RCTVActionVO();
                actionVO.setActionId(304);
                break;
            case 3://窗帘
                actionVO = new RCCurtainActionVO();
                actionVO.setActionId(306);
                break;
            case 4://电源
                if (vo.getPort() == 3031) {
                    actionVO = new RCIRUniversal();
                } else {
                    actionVO = new RCRFUniversal();
                }
                actionVO.setActionId(305);
                break;
            case 9://车库门
                actionVO = new RCGarageActionVO();
                actionVO.setActionId(301);
                break;
            case 13://DVD
                actionVO = new RCDVDActionVO();
                actionVO.setActionId(313);
                break;
            case 14://灯光
                actionVO = new RCLightActionVO();
                actionVO.setActionId(314);
                break;
            // Unknown type codes fall back to RCAirActionVO, with no action id set.
            default:
                actionVO = new RCAirActionVO();
                break;
        }
        ((RemoteControlActionVO) actionVO).setSuperDeviceMac(vo.getMac());
        ((RemoteControlActionVO) actionVO).setSuperDevicePassword(superDevice.getPassword());
        ((RemoteControlActionVO) actionVO).setRemoteControlInfoName(vo.getDname());
        return actionVO;
    }

    /**
     * Counterpart of the method above, keyed on a shortcut's device type instead. Codes 1309 and
     * 1312 both give RCCurtainActionVO with id 306 and differ only in the second constructor flag.
     * Case 4 splits on related id 3031 rather than on a port. The set-top box, TV box and fan
     * actions get no action id here, and neither does the fallback.
     */
    public static SceneActionVO createNewRemoteControlAction(Context context, DeviceModel superDevice, ShortcutModel vo) {
        SceneActionVO actionVO;
        switch (vo.getDeviceType()) {
            case 1301://空调
                actionVO = new RCAirActionVO(true);
                actionVO.setActionId(303);
                break;
            case 1306://电视
                actionVO = new RCTVActionVO(true);
                actionVO.setActionId(304);
                break;
            case 1309://窗帘
                actionVO = new RCCurtainActionVO(true, false);
                actionVO.setActionId(306);
                break;
            case 1312://窗帘
                actionVO = new RCCurtainActionVO(true, true);
                actionVO.setActionId(306);
                break;
            case 4://电源
            {
                if (vo.getRelatedid() == 3031) {
                    actionVO = new RCIRUniversal();
                } else {
                    actionVO = new RCRFUniversal();
                }
                actionVO.setActionId(305);
                break;
            }
            case 1308://红外万能遥控器
                actionVO = new RCIRUniversal(true);
                actionVO.setActionId(305);
                break;
            case 1311://433遥控插座
                actionVO = new RCRFUniversal(true);
                actionVO.setActionId(305);
                break;
            case 1310://车库门
                actionVO = new RCGarageActionVO(true);
                actionVO.setActionId(301);
                break;
            case 1303://DVD
                actionVO = new RCDVDActionVO(true);
                actionVO.setActionId(313);
                break;
            case 1304://灯光
                actionVO = new RCLightActionVO(true);
                actionVO.setActionId(314);
                break;
            case 1307://机顶盒
                actionVO = new RCSTBActionVO();
                break;
            case 1305://电视盒子
                actionVO = new RCTVBoxActionVO();
                break;
            case 1302://风扇
                actionVO = new RCFanActionVO();
                break;
            default:
                actionVO = new RCAirActionVO();
                break;
        }
        ((RemoteControlActionVO) actionVO).setSuperDeviceMac(vo.getDeviceMac());
        ((RemoteControlActionVO) actionVO).setSuperDevicePassword(superDevice.getPassword());
        ((RemoteControlActionVO) actionVO).setRemoteControlInfoName("" + vo.getRelatedid());

        // The remote control name is the shortcut's related id as text, and the super device MAC
        // is the shortcut's MAC. The device core is built from the same shortcut and is not a
        // suggestion.
        actionVO.setSuggestion(false);
        actionVO.setDeviceCore(DeviceCoreFactory.createByShortCutModel(context, vo));
        return actionVO;
    }


    /**
     * Maps a device type code to its action class and serves row loading, default actions and
     * device picks. Any code not listed yields MiniUSActionVO, so the result is never null. Only
     * the 1309, 1310, 1311 and 1312 cases set an action id here; every other case leaves it to the
     * caller.
     */
    private static SceneActionVO newInstance(int type) {
        SceneActionVO vo = null;
        switch (type) {
            case 4:
                vo = new MiniProActionVO();
                break;
            case 12:
                vo = new MiniEuActionVO();
                break;
            case 14:
                vo = new MiniBrActionVO();
                break;
            case 17:
                vo = new MiniKrActionVO();
                break;
            case 18:
                vo = new MiniKActionVO();
                break;
            case 19://kitpro
                vo = new KitProActionVO();
                break;
            case 20://kitprime
                vo = new KitPrimeActionVO();
                break;
            case 60://klight
                vo = new KLightActionVO();
                break;
            case 65://BULB
                vo = new KBulbActionVO();
                break;
            case 63://zapper
                vo = new ZapperActionVO();
                break;
            case 500://camera
                vo = new CameraActionVO();
                break;
            case 208://Zigbee curtain
                vo = new CurtainZigBeeActionVO();
                break;
            case 228://zigbee dimmer
                vo = new DimmerPanelActionVO();
                break;
            case 204://zigbee 墙壁开关 1 路
                vo = new WallSwitch1GActionVO();
                break;
            case 205://zigbee 墙壁开关 2 路
                vo = new WallSwitch2GActionVO();
                break;
            case 206://zigbee 墙壁开关 3 路
                vo = new WallSwitch3GActionVO();
                break;
            case 224:
                vo = new CurtainPanel1GActionVO();
                break;
            case 225:
                vo = new CurtainPanel2GActionVO();
                break;
            case 221: //zigbee indoor siren
                vo = new IndoorSirenZigbeeActionVO();
                break;
            case 222: //zigbee universal
                vo = new XBPlug10ZigbeeActionVO();
                break;
            case 223: //zigbee universal
                vo = new XBPlug16ZigbeeActionVO();
                break;
            case 209: //zigbee負載設備
                vo = new MiniZigBeeDeviceActionVO();
                break;
            case 226://zigbee 窗帘推杆 1路
                vo = new WindowPusherActionVO();
                break;
            case 1304:  //灯
                vo = new RCLightActionVO(true);
                break;
            case 1301:    //空调
                vo = new RCAirActionVO(true);
                break;
            case 1303:    //DVD
                vo = new RCDVDActionVO(true);
                break;
            case 1306:     //电视
                vo = new RCTVActionVO(true);
                break;
            case 1302:    //风扇
                vo = new RCFanActionVO();
                break;
            case 1305:  //电视盒子
                vo = new RCTVBoxActionVO();
                break;
            case 1307: //机顶盒
                vo = new RCSTBActionVO();
                break;
            case 1309:    //窗帘
                vo = new RCCurtainActionVO(true, false);
                vo.setActionId(306);
                break;
            case 1308:    //红外万能遥控器
                vo = new RCIRUniversal(true);
                break;
            case 1311:      //433遥控插座
            {
                vo = new RCRFUniversal(true);
                vo.setActionId(305);
                break;
            }
            case 1310:     //车库门
                vo = new RCGarageActionVO(true);
                vo.setActionId(301);
                break;
            case 1312:    //窗帘
                vo = new RCCurtainActionVO(true, true);
                vo.setActionId(306);
                break;
            default:
                vo = new MiniUSActionVO();
                break;
        }
        return vo;
    }

}
