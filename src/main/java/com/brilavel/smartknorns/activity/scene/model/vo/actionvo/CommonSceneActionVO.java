/*
 * Scene action that runs another scene. getActionItemList queries SceneDao for several scene types
 * plus manual and non-manual scenes. It drops the scene being edited and any scene whose own
 * actions include id 115, then wraps each remaining scene as an ExecuteScene row titled through
 * SceneFactory. The target scene's id is read from actionValueMap under value and its name under
 * sceneName; getActionIndex searches the rows for that id, and the descriptions quote the name.
 * createDTOInstance sends the action to the fixed ACTION_SCENE target with the map serialised as
 * params.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.action.ExecuteScene;
import com.brilavel.smartknorns.activity.scene.model.database.SceneActionModel;
import com.brilavel.smartknorns.activity.scene.model.database.SceneModel;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneActionDao;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneFactory;
import com.brilavel.smartknorns.biz.model.dto.SceneActionDTO;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSceneActionVO extends SceneActionVO {
    @Override
    public void selectSceneAction(final Activity activity) {
        ActivitySkipUtil.INSTANCE.skipSceneTriggerConditionSelectActivity(activity, ActivitySkipUtil.ConditionType.ACTION, this);
    }

    @Override
    public String getActionDescription(Context mContext) {
        // Reads sceneName from actionValueMap, so the map must already be set. The result is the
        // execute label, a \b character, and the name in single quotes.
        return mContext.getResources().getString(R.string.scene_action_des_execute) + "\b'" + actionValueMap.get("sceneName") + "'";
    }

    @Override
    public String getActionListDisplayName(Context mContext) {
        return mContext.getResources().getString(R.string.scene_action_des_execute);
    }

    @Override
    public boolean hasDelay() {
        return false;
    }

    @Override
    public boolean isDeviceAction() {
        return false;
    }

    @Override
    public boolean isOnline(Context mContext) {
        return true;
    }

    @Override
    public boolean isZigBeeDevice() {
        return true;
    }

    @Override
    public String getEncryptType(Context mContext) {
        return "1001";
    }

    @Override
    public SceneActionDTO createDTOInstance(Context mContext,SceneVO sceneVO) {
        SceneActionDTO sceneActionModel = new SceneActionDTO();
        sceneActionModel.setId(id);
        sceneActionModel.setCmd(actionId);
        sceneActionModel.setSceneId(sceneVO.getSceneId());
        // A fixed target string stands where a device MAC goes; which scene to run travels in
        // params instead.
        sceneActionModel.setDeviceMac("ACTION_SCENE");
        sceneActionModel.setInner(isZigBeeDevice());
        sceneActionModel.setDelayTime(getDelay());
        sceneActionModel.setEncodeType(getEncryptType(mContext));
        // The map is serialised as-is, so its value and sceneName entries reach the DTO; a null
        // map leaves params unset.
        if (getActionValueMap() != null) {
            Gson gson = new Gson();
            String paramsString = gson.toJson(getActionValueMap());
            sceneActionModel.setParams(paramsString);
        }
        return sceneActionModel;
    }
    @Override
    public String getActionLogDescription(Context mContext) {
        // Builds the same text as getActionDescription, and getActionLog returns it unchanged.
        return mContext.getResources().getString(R.string.scene_action_des_execute)+"\b'"+actionValueMap.get("sceneName")+"'";
    }

    @Override
    public String getActionLog(Context mContext) {
        return getActionLogDescription(mContext);
    }

    @Override
    public int getImageRes(Context c) {
        return R.mipmap.ic_scene_default;
    }

    @Override
    public String getSuperDeviceName(Context mContext) {
        return null;
    }

    @Override
    public boolean hasParentDevice() {
        return false;
    }

    @Override
    public boolean hasAuth(Context mContext) {
        return true;
    }
    @Override
    public List<ActionItem> getActionItemList(Context mContext) {
        // The list is rebuilt on every call rather than cached. The rows therefore reflect the
        // current database and replace any earlier list that getActionIndex would search.
        actionItemList = new ArrayList<>();
        // collect the candidate scenes of every type
        List<SceneModel> sceneList=new ArrayList<>();
        // Results are appended in a fixed order (types 4, 5, 6, 7, 1, 3, then manual, then
        // non-manual), and that order becomes the row order; null or empty results add nothing.
        List<SceneModel> sceneModelList1=SceneDao.findByType(mContext,4);
        if (sceneModelList1!=null&&sceneModelList1.size()!=0){
            sceneList.addAll(sceneModelList1);
        }
        List<SceneModel> sceneModelList2=SceneDao.findByType(mContext,5);
        if (sceneModelList2!=null&&sceneModelList2.size()!=0){
            sceneList.addAll(sceneModelList2);
        }
        List<SceneModel> sceneModelList3=SceneDao.findByType(mContext,6);
        if (sceneModelList3!=null&&sceneModelList3.size()!=0){
            sceneList.addAll(sceneModelList3);
        }
        List<SceneModel> sceneModelList4=SceneDao.findByType(mContext,7);
        if (sceneModelList4!=null&&sceneModelList4.size()!=0){
            sceneList.addAll(sceneModelList4);
        }
        List<SceneModel> sceneModelList5=SceneDao.findByType(mContext,1);
        if (sceneModelList5!=null&&sceneModelList5.size()!=0){
            sceneList.addAll(sceneModelList5);
        }
        List<SceneModel> sceneModelList6=SceneDao.findByType(mContext,3);
        if (sceneModelList6!=null&&sceneModelList6.size()!=0){
            sceneList.addAll(sceneModelList6);
        }
        List<SceneModel> sceneModelList7=SceneDao.findAllByIsManual(mContext,true);
        if (sceneModelList7!=null&&sceneModelList7.size()!=0){
            sceneList.addAll(sceneModelList7);
        }
        List<SceneModel> sceneModelList8=SceneDao.findAllByIsManual(mContext,false);
        if (sceneModelList8!=null&&sceneModelList8.size()!=0){
            sceneList.addAll(sceneModelList8);
        }
        for (SceneModel item:sceneList){
            if (item.getId() == sceneId){ //添加的时候，过滤掉自己
                continue;
            }
            boolean add =true;
            // Each candidate's own actions are loaded. A single action with id 115 excludes the
            // whole scene, while a scene with no actions is kept.
            List<SceneActionModel> sceneActionModelList=SceneActionDao.findBySceneId(mContext,item.getId());
            if (sceneActionModelList!=null&&sceneActionModelList.size()>0){
                for (SceneActionModel sceneActionModel :sceneActionModelList){
                    if(sceneActionModel.getActionId() == 115){ //执行场景的时候，添加的应用里面不能再执行场景
                        add =false;
                        break;
                    }

                }
            }
            if(add){
                // The title comes from the SceneVO that the factory builds for the scene's type,
                // not directly from the model.
                SceneVO scenevo= SceneFactory.createSceneVOBySceneModel(mContext, item.getType(), item);
                String sceneTitle=scenevo.getSceneTitle();
                ExecuteScene executeSceneVO=new ExecuteScene(item.getId(),sceneTitle);
                actionItemList.add(executeSceneVO);
            }
        }
        return actionItemList;
    }

    @Override
    public int getActionIndex() {
        // Only meaningful after getActionItemList has filled the list; before that, or when no map
        // is held, it returns -1.
        if (actionItemList != null && actionItemList.size() > 0 && actionValueMap != null) {
            int actionIsSame = -1;
            for (ActionItem item : actionItemList) {
                // The cast holds because getActionItemList only ever adds ExecuteScene rows.
                ExecuteScene conditonScene = (ExecuteScene) item;
                String valueId = actionValueMap.get("value") + "";
                // The value entry is converted to text and then parsed as an int. Example: value
                // 12 with rows for scenes 7, 12 and 30 returns index 1; with no match the result
                // stays -1.
                if (conditonScene.getSceneId() == Integer.parseInt(valueId)) {
                    actionIsSame = actionItemList.indexOf(item);
                    break;
                }
            }
            return actionIsSame;
        }
        return -1;
    }
}
