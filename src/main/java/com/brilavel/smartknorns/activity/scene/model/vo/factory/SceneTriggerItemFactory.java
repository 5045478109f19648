/*
 * Picks the comparison item for a trigger from its id and value map. Id 13 gives a temperature
 * item and id 14 a humidity item, each above or below depending on the "compareType" entry. A null
 * map or any other id yields null, which the caller stores as the trigger's action item.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.factory;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.HumidityAbove;
import com.brilavel.smartknorns.activity.scene.model.action.HumidityBelow;
import com.brilavel.smartknorns.activity.scene.model.action.TemperatureAbove;
import com.brilavel.smartknorns.activity.scene.model.action.TemperatureBelow;

import java.util.Map;

public class SceneTriggerItemFactory {

    public static ActionItem createTriggerItem(int triggerId, Map<String, String> valueMap) {
        ActionItem actionItem = null;
        if (valueMap != null){
            switch (triggerId) {
                case 13:
                    String compareType = valueMap.get("compareType");
                    // Appending "" turns a missing entry into the text "null", so only an exact
                    // "1" selects Above; "0", "2" or no entry all select Below.
                    String supportStr = compareType + "";
                    if ("1".equals(supportStr)) {
                        actionItem = new TemperatureAbove(valueMap);
                    }else {
                        actionItem = new TemperatureBelow(valueMap);
                    }
                    break;
                case 14:
                    compareType = valueMap.get("compareType");
                    supportStr = compareType + "";
                    if ("1".equals(supportStr)) {
                        actionItem = new HumidityAbove(valueMap);
                    }else {
                        actionItem = new HumidityBelow(valueMap);
                    }
                    break;
            }
        }
        return actionItem;
    }
}
