/*
 * Wraps one existing scene as an action that runs it. The constructor fixes the scene id and name
 * and puts both into a new value map. The label shown for the item is the scene name itself, and a
 * click opens nothing.
 */
package com.brilavel.smartknorns.activity.scene.model.action;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneActionType;

import java.util.HashMap;

/**
 * 执行智能场景的动作
 */

public class ExecuteScene extends ActionItem {

    /**
     * 场景id
     */
    private int sceneId;
    private String sceneName;

    public ExecuteScene(int sceneId, String sceneName){
        this.sceneId = sceneId;
        this.sceneName = sceneName;

        // Always builds a fresh map, e.g. (7, "Home") gives value "7" and sceneName "Home". The
        // setters below change only the fields, so the map keeps the values passed to the
        // constructor.
        sceneValueMap = new HashMap<String, String>();
        sceneValueMap.put("value", sceneId + "");
        sceneValueMap.put("sceneName", sceneName);
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int pSceneId) {
        this.sceneId = pSceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String pSceneName) {
        this.sceneName = pSceneName;
    }

    @Override
    public int getActionId() {
        return SceneActionType.TYPE_ACTION_SCENE;
    }

    @Override
    public String getActionName(Context pContext) {
        return sceneName;
    }

    @Override
    public int getActionItemType() {
        return TYPE_ACTION_ITEM_SINGLE_CHOOSE;
    }

    @Override
    public void onItemClick(Context pContext, DialogSelectListener pListener) {

    }

    @Override
    public void dismissDialog() {

    }
}
