/*
 * Lets the user set a light brightness percentage for a scene action. A percent picker, built on
 * the first click and reused until dismissDialog drops it, writes the chosen string into the map's
 * "value" entry. getActionName shows a generic custom prompt until a value exists and the chosen
 * brightness afterwards.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;
import com.brilavel.smartknorns.activity.scene.model.PercentNumberPicker;
import com.valvato.smartplugcronus.R;

import java.util.HashMap;
import java.util.Map;

//设置亮度"0"-"100"
public class LightBrightCustom extends ActionItem {
    private PercentNumberPicker iNumberPicker;

    /**
     * Keeps the caller's map object rather than a copy, so picked values reach the caller; a null
     * map is replaced by an empty one. No compareType is written for this item.
     */
    public LightBrightCustom(Map<String, String> pSceneValueMap){
        sceneValueMap = pSceneValueMap;
        if(sceneValueMap == null){
            sceneValueMap = new HashMap<String, String>();
        }
    }

    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_BRIGHT_CUSTOM;
    }

    @Override
    public String getActionName(Context pContext) {
        String value = sceneValueMap.get("value");  // "0"-"100"
        // Null and empty both count as "not chosen yet" and show the custom prompt; a value of
        // "40" gives the set-brightness label followed by 40%.
        if(value == null || value.isEmpty()){
            return pContext.getResources().getString(R.string.scene_action_curtain_open_custom);
        }else{
            return pContext.getResources().getString(R.string.scene_action_set_bright_to) + "\b" + value +  "%";
        }
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_NUMBER_PICK;
    }

    @Override
    public void onItemClick(Context pContext,  final DialogSelectListener pListener) {
        if(iNumberPicker == null){
            // The picker's title is the set-brightness string; its initial value is the stored
            // one, or an empty string when none exists.
            iNumberPicker = new PercentNumberPicker(pContext.getResources().getString(R.string.scene_action_set_bright));
            iNumberPicker.init(pContext);

            String value = sceneValueMap.get("value");  // "0"-"100"
            if(value == null){
                value = "";
            }
            iNumberPicker.show(value);
            // Registered only when the picker is first built, so a pListener passed on later
            // clicks goes unused until dismissDialog clears the picker. The picked string is
            // stored as is, with no conversion.
            iNumberPicker.setPercentSelectListener(new PercentNumberPicker.PercentSelectListener() {
                @Override
                public void onPercentSelected(String pPercent) {
                    sceneValueMap.put("value", pPercent);

                    if(pListener != null){
                        pListener.onValueSelected();
                    }
                }
            });
        }else{
            iNumberPicker.show(sceneValueMap.get("value"));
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
