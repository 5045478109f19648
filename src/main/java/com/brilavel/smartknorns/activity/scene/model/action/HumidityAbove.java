/*
 * Lets the user pick a humidity percentage for a humidity trigger whose value map carries
 * compareType "1". A number picker writes the chosen percent into the map's "value" entry, and
 * getActionName builds its label from that entry. The picker is built on the first click and
 * reused on later clicks until dismissDialog drops it.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneTriggerType;
import com.brilavel.smartknorns.activity.scene.model.HumidityNumberPicker;
import com.valvato.smartplugcronus.R;

import java.util.HashMap;
import java.util.Map;

//高于湿度
public class HumidityAbove extends ActionItem {

    private HumidityNumberPicker iNumberPicker;

    /**
     * Keeps the caller's map object rather than a copy, so the compareType written here is visible
     * to the caller; a null map is replaced by a new one.
     */
    public HumidityAbove(Map<String, String> pSceneValueMap){
        sceneValueMap = pSceneValueMap;
        if(sceneValueMap == null){
            sceneValueMap = new HashMap<String, String>();
            sceneValueMap.put("compareType","1");
        }else{
            sceneValueMap.put("compareType","1");
        }
    }

    @Override
    public int getActionId() {
        return SceneTriggerType.TYPE_HUMIDITY;
    }

    @Override
    public String getActionName(Context pContext) {
        String percent;
        percent = sceneValueMap.get("value");

        return pContext.getResources().getString(R.string.scene_trigger_above)
                + " " + percent + "%";
    }

    @Override
    public String getActionListItemName(Context pContext) {
        return pContext.getResources().getString(R.string.scene_trigger_above_hum);
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_NUMBER_PICK;
    }

    @Override
    public void onItemClick(Context pContext, final DialogSelectListener pListener) {
        // Rewritten on every click: HumidityBelow returns the same action id, so this entry is
        // what separates the two in the stored values.
        sceneValueMap.put("compareType","1");

        if(iNumberPicker == null){
            iNumberPicker = new HumidityNumberPicker();
            iNumberPicker.init(pContext);

            // A missing value becomes an empty string before it is handed to the picker.
            String value = sceneValueMap.get("value");  //"0"-"100" 百分比
            if(value == null){
                value = "";
            }
            iNumberPicker.show(value);
            // Registered only when the picker is first built, so a pListener passed on later
            // clicks is not used until dismissDialog clears the picker. Picking 65 stores "65",
            // and the label becomes the above text plus " 65%".
            iNumberPicker.setHumiditySelectListener(new HumidityNumberPicker.HumiditySelectListener() {
                @Override
                public void onHumiditySelected(int pHumidity) {
                    sceneValueMap.put("value",pHumidity + "");

                    if(pListener != null){
                        pListener.onValueSelected();
                    }
                }
            });
        }else{
            String value = sceneValueMap.get("value");
            if(value == null){
                value = "";
            }
            iNumberPicker.show(value);
        }
    }

    @Override
    public void dismissDialog() {
        // Nulling the field makes the next click build a new picker bound to that click's
        // listener.
        if(iNumberPicker != null){
            iNumberPicker.dismiss();
            iNumberPicker = null;
        }
    }
}
