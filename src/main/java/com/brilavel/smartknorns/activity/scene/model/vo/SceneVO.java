/*
 * Abstract base for one scene: it holds the scene's id, title, order, enabled flag, room id, icon,
 * trigger list, action list and schedule, and leaves the scene type, titles and edit and removal
 * rules to subclasses. getSceneType() drives getMaxIndex, which reads stored scenes of that type
 * through SceneDao; the existence checks also query SceneDao. getSupportSceneTriggerList builds
 * the candidate ZigBee triggers with DeviceSupport and then keeps only those whose device sits in
 * a room of the home saved in shared preferences.
 */
package com.brilavel.smartknorns.activity.scene.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.activity.scene.model.database.SceneModel;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;

import java.util.ArrayList;
import java.util.List;

public abstract class SceneVO {
    protected int sceneId;

    protected String sceneTitle;

    private int sceneOrder;

    private boolean sceneEnable;

    private List<SceneTriggerVO> sceneTriggerVOList;

    private List<SceneActionVO> sceneActionVOList;

    private ScheduleVO scheduleVO;

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneTitle() {
        return sceneTitle;
    }

    public void setSceneTitle(String sceneTitle) {
        this.sceneTitle = sceneTitle;
    }

    public int getSceneOrder() {
        return sceneOrder;
    }

    public void setSceneOrder(int sceneOrder) {
        this.sceneOrder = sceneOrder;
    }

    public boolean isSceneEnable() {
        return sceneEnable;
    }

    public void setSceneEnable(boolean sceneEnable) {
        this.sceneEnable = sceneEnable;
    }

    public List<SceneTriggerVO> getSceneTriggerVOList() {
        return sceneTriggerVOList;
    }

    public void setSceneTriggerVOList(List<SceneTriggerVO> sceneTriggerVOList) {
        this.sceneTriggerVOList = sceneTriggerVOList;
    }

    public List<SceneActionVO> getSceneActionVOList() {
        return sceneActionVOList;
    }

    public void setSceneActionVOList(List<SceneActionVO> sceneActionVOList) {
        this.sceneActionVOList = sceneActionVOList;
    }

    public ScheduleVO getScheduleVO() {
        return scheduleVO;
    }

    public void setScheduleVO(ScheduleVO scheduleVO) {
        this.scheduleVO = scheduleVO;
    }

    /**
     * get max orders value among the scenes of this scene type, -1 if none
     * @param context
     * @return
     */
    public int getMaxIndex(Context context) {
        // Starting at -1 makes a null or empty result return -1; with stored orders 0, 3 and 1 the
        // loop raises max to 0, then 3, and keeps 3.
        int max = -1;
        // Only scenes of this object's own getSceneType() are scanned, so each scene type has its
        // own order range.
        List<SceneModel> list = SceneDao.findByType(context,getSceneType());
        if(list != null && list.size() > 0) {
            for (SceneModel model : list) {
                if(max < model.getOrders()) {
                    max = model.getOrders();
                }
            }
        }
        return max;
    }

    /**
     * get scene type, manual scene use SCENE_TYPE_MANUAL, other kinds of scene use their own MODE
     *
     * @return
     */
    public abstract int getSceneType();

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    private int roomId;

    /**
     * 通常点击ViewEditScene进入EditScene的时候的title的显示,
     * ORDINARY_SCENE_TYPE:自定义; ADVANCE_SCENE_TYPE高级; CONDITION_SCENE_TYPE:条件;
     * @return
     */
    public abstract String getEditSceneViewTitle(Context context);

    @Deprecated
    public abstract int getSceneDisplayType();
    /**
     * if sceneVO is default scene vo, which display icon or date dynamically
     *
     * @return
     */
    public abstract boolean isDefault();

    /**
     * weather scene trigger can be removed
     *
     * @param sceneTriggerVO
     * @return
     */
    public abstract boolean sceneTriggerCanBeRemove(SceneTriggerVO sceneTriggerVO);

    /**
     * isSupportNormalTrigger
     *
     * @return
     */
    public boolean isSupportNormalTrigger() {
        // The base class supports normal triggers for every subclass that does not override this.
        return true;
    }

    /**
     * is caller the manual vo
     *
     * @return
     */
    public abstract boolean isManual();

    /**
     * whether a scene with the given title already exists
     *
     * @param title
     * @param context
     * @return
     */
    public boolean isSceneTitleExist(Context context,String title) {
        // Any stored scene with this title counts, including this scene's own record, because
        // sceneId is not compared here.
        SceneModel scene = SceneDao.findByTitle(context,title);
        return !(scene == null);
    }

    public boolean isSceneExist(Context context) {
        // Looks up by the current sceneId field, so the id has to be set before this is called.
        SceneModel scene = SceneDao.findById(context,sceneId);
        return !(scene == null);
    }

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * get scenetrigger that the system support, subclasses may override it
     * @return
     */
    public List<SceneTriggerVO> getSupportSceneTriggerList(Context context) {
        // DeviceSupport appends triggers into this temporary list, one call per type code, so
        // candidates appear in the order of the calls below.
        List<SceneTriggerVO> tempTriggerList = new ArrayList<>();

        // here use the devicesupport util class
        DeviceSupport.addZigBeeTriggerByType(context, tempTriggerList, 232);
        DeviceSupport.addZigBeeTriggerByType(context, tempTriggerList, 202);
        DeviceSupport.addZigBeeTriggerByType(context, tempTriggerList, 203);
        DeviceSupport.addZigBeeTriggerByType(context, tempTriggerList, 217);
        DeviceSupport.addZigBeeTriggerByType(context, tempTriggerList, 201);
        DeviceSupport.addZigBeeTriggerByType(context, tempTriggerList, 219);
        DeviceSupport.addZigBeeTriggerByType(context, tempTriggerList, 218);
        DeviceSupport.addZigBeeTriggerByType(context, tempTriggerList, 220);

        // The home filter copies the matching candidates into this second list, leaving the
        // temporary list untouched.
        List<SceneTriggerVO> actualTriggerList = new ArrayList<>();

        // 只能使用在同一个家里面的stuff
        int currentHomeId = LocalInfoUtil.getIntValueFromSP(context,
                "userinfo", "homeId");
        // Reads the current home id from the "userinfo" preferences under "homeId"; each candidate
        // is compared against this one value.
        for(SceneTriggerVO tempTrigger: tempTriggerList) {
            // Entries that are null or have no device core are dropped, since there is no device
            // MAC to look up a room with.
            if(tempTrigger == null || tempTrigger.getDeviceCore() == null) {
                //pass
            } else {
                // The room record is found by the trigger device's MAC; a device with no room
                // record is dropped by the null check below.
                RoomDeviceModel triggerDeviceRoom = RoomDeviceDao.findByDeviceId(context,
                        tempTrigger.getDeviceCore().getDeviceMac());
                // A trigger is kept only when its device's room belongs to the current home.
                if(triggerDeviceRoom != null && triggerDeviceRoom.getHomeId() == currentHomeId) {
                    actualTriggerList.add(tempTrigger);
                }
            }
        }

        return actualTriggerList;
    }

    /**
     * 针对每个Scene
     * @param position
     * @return
     */
    public abstract boolean isActionEditable(int position);

}
