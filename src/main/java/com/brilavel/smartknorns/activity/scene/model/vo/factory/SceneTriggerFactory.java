/*
 * Turns stored scene trigger records, bare trigger ids and device shortcuts into SceneTriggerVO
 * objects. createTriggerVOByModel picks a VO subclass from the record's trigger id and attaches a
 * device core looked up by MAC. It then parses the JSON trigger value and asks
 * SceneTriggerItemFactory for a comparison item keyed by the VO's final trigger id.
 * createDefaultTrigger and createNormalTrigger build triggers without a device: only id 999999
 * yields a schedule trigger, and every other id yields a manual one. createTrigger builds a new
 * device trigger from a shortcut and chooses the subclass by device type instead of trigger id.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.factory;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilavel.smartknorns.activity.scene.model.database.SceneTriggerModel;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.ScheduleVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DoorLockTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DoorReminderTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.DoorSensorTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.EnviSensorTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.GasSensorTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ManualTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.MotionSensorTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ScenePanelTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.ScheduleTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.SmokeSensorTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.SwitchTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.triggervo.WaterSensorTriggerVO;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.model.DeviceCoreFactory;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SceneTriggerFactory {

    /**
     * Rebuilds a trigger VO from its database record. An id outside the listed cases falls back to
     * ManualTriggerVO, so the switch always yields a non-null VO for the steps after it.
     */
    public static SceneTriggerVO createTriggerVOByModel(Context context, SceneTriggerModel sceneTriggerModel) {
        SceneTriggerVO sceneTriggerVO = null;
        switch (sceneTriggerModel.getTriggerId()) {
            case 999999:
                sceneTriggerVO = new ScheduleTriggerVO();
                ScheduleVO scheduleVO = new ScheduleVO();
                String startTime = sceneTriggerModel.getTriggerStartTime();
                if (startTime != null){
                    try {
                        // The time is parsed onto the epoch day in the default time zone, so with
                        // a UTC zone "08:30:00" becomes 30,600,000 ms. On a parse error the start
                        // time is left unset and the trigger is still built.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                        Date date = dateFormat.parse(startTime);
                        scheduleVO.setStartTime(date.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Every rebuilt schedule is marked enabled; no enable flag is read from the
                // record.
                scheduleVO.setEnable(true);
                String repeat = sceneTriggerModel.getTriggerRepeat();
                int[] rep = new int[7];
                // Only a seven-character string is read, one character per slot, and any character
                // other than '0' counts as on: "1010000" gives {1,0,1,0,0,0,0}. A null or
                // wrong-length string leaves all seven slots at 0.
                if (repeat != null && repeat.length() == 7){
                    for (int i = 0; i < 7; i ++){
                        String s = repeat.charAt(i) + "";
                        rep[i] = !("0".equals(s)) ? 1 : 0;
                    }
                }
                scheduleVO.setRepeat(rep);
                ((ScheduleTriggerVO)sceneTriggerVO).setScheduleVO(scheduleVO);
                break;
            case 0:
            case 1:
                sceneTriggerVO = new DoorSensorTriggerVO();
                break;
            case 8:
                sceneTriggerVO = new DoorReminderTriggerVO();
                break;
            case 11:
                sceneTriggerVO = new SmokeSensorTriggerVO();
                break;
            case 9:
                sceneTriggerVO = new WaterSensorTriggerVO();
                break;
            case 10:
                sceneTriggerVO = new GasSensorTriggerVO();
                break;
            case 2:
                sceneTriggerVO = new MotionSensorTriggerVO();
                break;
            case 3:
            case 4:
            case 5:
                sceneTriggerVO = new SwitchTriggerVO();
                break;

            case 13:
                sceneTriggerVO = new EnviSensorTriggerVO();
                break;
            case 14:
                sceneTriggerVO = new EnviSensorTriggerVO();
                break;
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                sceneTriggerVO = new ScenePanelTriggerVO();
                break;

            case 36:
                sceneTriggerVO = new DoorLockTriggerVO();
                break;
            default:
                sceneTriggerVO = new ManualTriggerVO();
                break;
        }
        // A trigger without a MAC gets no device core at all.
        if (sceneTriggerModel.getDeviceMac() != null){
            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(context, sceneTriggerModel.getDeviceMac());
            DeviceCore deviceCore = null;
            if (shortcutModel != null) {
                deviceCore = DeviceCoreFactory.createByShortCutModel(context, shortcutModel);
            }else {
                // the device no longer exists locally, so the trigger is marked as deleted
                deviceCore = DeviceCoreFactory.createByMacAndType(sceneTriggerModel.getDeviceMac(), sceneTriggerModel.getDeviceType());
                sceneTriggerVO.setDelete(true);
            }
            sceneTriggerVO.setDeviceCore(deviceCore);
        }
        // The record's trigger id is copied here and may be replaced below for id 36, so after
        // this point read the id from the VO, not the model.
        sceneTriggerVO.setId(sceneTriggerModel.getId());
        sceneTriggerVO.setTriggerId(sceneTriggerModel.getTriggerId());
        if (sceneTriggerModel.getTriggerValue() != null){
            // Gson maps the stored JSON object to string pairs; for ids other than 36 a null
            // result passes through unchanged.
            HashMap<String, String> valueMap = new Gson().fromJson(sceneTriggerModel.getTriggerValue(), new TypeToken<HashMap<String, String>>() {}.getType());
            if (sceneTriggerModel.getTriggerId() == 36){
                if (valueMap != null){
                    // a door lock trigger carrying a "value" entry is handled under a separate trigger id
                    if (valueMap.get("value") != null){
                        sceneTriggerVO.setTriggerId(1000000);
                    }
                }else {
                    // A null map is swapped for an empty one only for id 36.
                    valueMap = new HashMap<>();
                }
            }
            sceneTriggerVO.setTriggerValueMap(valueMap);
            // This must run after the id override above, because the item is chosen by the VO's
            // current id. Ids other than 13 and 14 give a null item.
            sceneTriggerVO.setActionItem(SceneTriggerItemFactory.createTriggerItem(sceneTriggerVO.getTriggerId(), sceneTriggerVO.getTriggerValueMap()));
        }
        return sceneTriggerVO;
    }

    /**
     * Builds a new trigger without a device for a scene preset. Id 999999 gives an enabled
     * schedule at 23:00 on all seven days; any other id (the scene VOs pass 100) gives a
     * ManualTriggerVO carrying that id.
     */
    public static SceneTriggerVO createDefaultTrigger(int triggerId){
        SceneTriggerVO sceneTriggerVO = null;
        switch (triggerId){
            case 999999:
                sceneTriggerVO = new ScheduleTriggerVO();
                ScheduleVO scheduleVO = new ScheduleVO();
                // The time is parsed the same way as stored times, so the value is 23 hours after
                // midnight of the epoch day in the default time zone (82,800,000 ms in UTC).
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                try {
                    scheduleVO.setStartTime(dateFormat.parse("23:00").getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                scheduleVO.setEnable(true);
                scheduleVO.setRepeat(new int[]{1,1,1,1,1,1,1});
                ((ScheduleTriggerVO)sceneTriggerVO).setScheduleVO(scheduleVO);
                break;
            default:
                sceneTriggerVO = new ManualTriggerVO();
                break;
        }
        sceneTriggerVO.setTriggerId(triggerId);
        return sceneTriggerVO;
    }

    /**
     * Works like createDefaultTrigger but bare: a 999999 ScheduleTriggerVO gets no ScheduleVO
     * attached here.
     */
    public static SceneTriggerVO createNormalTrigger(int triggerId){
        SceneTriggerVO sceneTriggerVO = null;
        switch (triggerId){
            case 999999:
                sceneTriggerVO = new ScheduleTriggerVO();
                break;
            default:
                sceneTriggerVO = new ManualTriggerVO();
                break;
        }
        sceneTriggerVO.setTriggerId(triggerId);
        return sceneTriggerVO;
    }

    /**
     * Creates a device trigger from a shortcut, with the subclass following the device type.
     * Unlisted types become a door sensor trigger, or a door reminder when triggerId is 8, which
     * is the only use of that argument.
     */
    public static SceneTriggerVO createTrigger(Context context, ShortcutModel device, int triggerId){
        SceneTriggerVO sceneTriggerVO = null;
        switch (device.getDeviceType()){
            case 203:
                sceneTriggerVO = new EnviSensorTriggerVO();
                break;
            case 201:
                sceneTriggerVO = new MotionSensorTriggerVO();
                break;
            case 217:
                sceneTriggerVO = new SwitchTriggerVO();
                break;
            case 232:
                sceneTriggerVO = new DoorLockTriggerVO();
                break;
            case 218:
                sceneTriggerVO = new WaterSensorTriggerVO();
                break;
            case 219:
                sceneTriggerVO = new SmokeSensorTriggerVO();
                break;
            case 220:
                sceneTriggerVO = new GasSensorTriggerVO();
                break;
            default:
                sceneTriggerVO = new DoorSensorTriggerVO();
                if (triggerId == 8){
                    sceneTriggerVO = new DoorReminderTriggerVO();
                }
                break;
        }
        // The trigger id is always -1 here, not the passed value.
        sceneTriggerVO.setTriggerId(-1);
        sceneTriggerVO.setDeviceCore(DeviceCoreFactory.createByShortCutModel(context, device));
        return sceneTriggerVO;
    }


}
