/*
 * Chooses a typed action item from an action id and its parsed value map, handling ids 100 and
 * 101. Any other id, or a null map, gives null.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.factory;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.CurtainZigBeeFullClose;
import com.brilavel.smartknorns.activity.scene.model.action.CurtainZigBeeFullOpen;
import com.brilavel.smartknorns.activity.scene.model.action.CurtainZigBeeHalfOpen;
import com.brilavel.smartknorns.activity.scene.model.action.CurtainZigBeeOpenCustom;

import java.util.Map;

public class SceneActionItemFactory {

    public static ActionItem createActionItem(int actionId, Map<String, String> map) {
        if (map == null)
            return null;
        switch (actionId) {
            case 100: // ZigBee curtain open
                // Concatenation turns a missing type into the text "null", so the comparisons
                // cannot throw. Such a type matches neither branch and ends in null. Under
                // DEFAULT, a value of "50" gives half open; any other value, including a missing
                // one, gives full open.
                String stype = "" + map.get("type");
                if (stype.equals("CUSTOM")) {
                    return new CurtainZigBeeOpenCustom(map);
                } else if (stype.equals("DEFAULT")) {
                    String value = "" + map.get("value");
                    if (value.equals("50"))
                        return new CurtainZigBeeHalfOpen();
                    else
                        return new CurtainZigBeeFullOpen();
                }
                break;
            case 101: // ZigBee curtain close
                return new CurtainZigBeeFullClose();
        }
        return null;
    }

}
