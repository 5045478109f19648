/*
 * Environment-sensor trigger offering four threshold items, each built around the shared
 * triggerValueMap. Selection goes to the shared condition-select screen. getTriggerIndex maps the
 * stored triggerId and compareType back to a position in the item list, so the list order and that
 * mapping must change together.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.app.Activity;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.HumidityAbove;
import com.brilavel.smartknorns.activity.scene.model.action.HumidityBelow;
import com.brilavel.smartknorns.activity.scene.model.action.TemperatureAbove;
import com.brilavel.smartknorns.activity.scene.model.action.TemperatureBelow;
import com.brilavel.smartknorns.util.ActivitySkipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Environment sensor
 * Scene engine - device condition - Environment sensor status
 */
public class EnviSensorTriggerVO extends ZigBeeDeviceTriggerVO {

    @Override
    public void selectSceneTrigger(Activity currentActivity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(currentActivity, ActivitySkipUtil.ConditionType.TRIGGER, this);
    }

    @Override
    public List<ActionItem> getTriggerItemList() {
        if(triggerItemList == null) {
            triggerItemList = new ArrayList<>();
            // Each item receives whatever triggerValueMap reference exists at the first call.
            // Because the list is cached, a later reassignment of that field is not seen by these
            // items.
            triggerItemList.add(new TemperatureAbove(triggerValueMap));
            triggerItemList.add(new TemperatureBelow(triggerValueMap));
            triggerItemList.add(new HumidityAbove(triggerValueMap));
            triggerItemList.add(new HumidityBelow(triggerValueMap));
        }
        return triggerItemList;
    }

    @Override
    public int getTriggerIndex(){
        // Returns -1 when there is no match: compareType is null, the id is not 13 or 14, or
        // compareType is neither "1" nor "0". Example: triggerId 14 with compareType "0" gives 3,
        // the HumidityBelow slot, and triggerId 13 with "1" gives 0, TemperatureAbove.
        int index = -1;
        if(compareType != null){
            if(triggerId == 13){
                if("1".equals(compareType)){
                    index = 0;
                }else if("0".equals(compareType)){
                    index = 1;
                }
            }else if(triggerId == 14){
                if("1".equals(compareType)){
                    index = 2;
                }else if("0".equals(compareType)){
                    index = 3;
                }
            }
        }
        return index;
    }
}
