/*
 * Base for a serializable scene action entry. Subclasses give a type code (such as the two
 * constants here), an id and a display name, open their own dialog on click, and signal a chosen
 * value through DialogSelectListener. The parameter map is stored here.
 */
package com.brilavel.smartknorns.activity.scene.interfaces;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

public abstract class ActionItem implements Serializable {
    public static final int TYPE_ACTION_ITEM_SINGLE_CHOOSE = 1;
    public static final int TYPE_ACTION_ITEM_NUMBER_PICK = 2;
    /**
     * parameter
     */
    protected Map<String, String> sceneValueMap;

    public abstract int getActionItemType();

    /**
     * Returns the action name by default, so the list label matches the action unless a subclass
     * overrides this.
     */
    public String getActionListItemName(Context context) {
        return getActionName(context);
    }

    public abstract void onItemClick(Context context, DialogSelectListener ls);

    public abstract void dismissDialog();

    public abstract int getActionId();

    public abstract String getActionName(Context context);

    public Map<String, String> getSceneValueMap() {
        return sceneValueMap;
    }

    public void setSceneValueMap(Map<String, String> sceneValueMap) {
        this.sceneValueMap = sceneValueMap;
    }

    /**
     * ValueSelected Callback
     */
    public interface DialogSelectListener {
        void onValueSelected();
    }
}
