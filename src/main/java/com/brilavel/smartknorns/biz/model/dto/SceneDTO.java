/*
 * Holds a scene's settings, its own schedule, a global trigger time and lists of trigger and
 * action objects, and save2Local writes the whole tree into the local scene, trigger and action
 * tables. The scene row is upserted by id first. Each trigger and action is then saved with a
 * one-based order taken from its list position, and last an enabled trigger time is upserted as a
 * separate trigger row. Every write is a lookup followed by save or update on a DAO, and
 * save2Local calls no delete.
 */
package com.brilavel.smartknorns.biz.model.dto;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.database.SceneActionModel;
import com.brilavel.smartknorns.activity.scene.model.database.SceneModel;
import com.brilavel.smartknorns.activity.scene.model.database.SceneTriggerModel;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneActionDao;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneTriggerDao;

import java.util.List;

public  class SceneDTO{

        private int id;
        private String sceneName;
        private int homeId;
        private int roomId;
        /**
         * Boxed and may be null; isState reads null as false.
         */
        private Boolean state;
        private int sort;
        private int typeId;
        private String icon;
        /**
         * stateTimeId and triggerTimeId are carried but not read by save2Local, which works from
         * the stateTime and triggerTime objects instead.
         */
        private int stateTimeId;
        private int triggerTimeId;
        /**
         * The scene's own schedule; save2Local stores its enabled flag, formatted start and end
         * times and the seven day values.
         */
        private CommonTimerDTO stateTime;
        /**
         * Time window saved as the trigger row with triggerId 999999 when its state is on; when it
         * is off, an existing such row is left untouched.
         */
        private CommonTimerDTO triggerTime;
        private boolean isAuto;
        private List<SceneTriggerDTO> triggerList;
        private List<SceneActionDTO > actionList;
        /**
         * Not written by save2Local.
         */
        private Boolean isNotify;

        public boolean isAuto() {
            return isAuto;
        }

        public void setAuto(boolean auto) {
            isAuto = auto;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSceneName() {
            return sceneName;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public int getHomeId() {
            return homeId;
        }

        public void setHomeId(int homeId) {
            this.homeId = homeId;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public boolean isState() {
            return state == null ? false : state;
        }

        public void setState(Boolean state) {
            this.state = state;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getStateTimeId() {
            return stateTimeId;
        }

        public void setStateTimeId(int stateTimeId) {
            this.stateTimeId = stateTimeId;
        }

        public int getTriggerTimeId() {
            return triggerTimeId;
        }

        public void setTriggerTimeId(int triggerTimeId) {
            this.triggerTimeId = triggerTimeId;
        }

        public CommonTimerDTO getStateTime() {
            return stateTime;
        }

        public void setStateTime(CommonTimerDTO stateTime) {
            this.stateTime = stateTime;
        }

        public CommonTimerDTO getTriggerTime() {
            return triggerTime;
        }

        public void setTriggerTime(CommonTimerDTO triggerTime) {
            this.triggerTime = triggerTime;
        }

        public List<SceneTriggerDTO> getTriggerList() {
            return triggerList;
        }

        public void setTriggerList(List<SceneTriggerDTO> triggerList) {
            this.triggerList = triggerList;
        }

        public List<SceneActionDTO> getActionList() {
            return actionList;
        }

        public void setActionList(List<SceneActionDTO> actionList) {
            this.actionList = actionList;
        }

        public Boolean getNotify() {
            return isNotify;
        }

        public void setNotify(Boolean notify) {
            isNotify = notify;
        }

    /**
     * Precondition: id is the scene's key, used for the scene row, the rows of command-116 actions
     * and the global trigger lookup. Triggers and ordinary actions keep whatever sceneId they
     * already hold.
     */
    public void save2Local(Context context){
        SceneModel model = SceneDao.findById(context,this.id);
        if(model == null) {
            // Insert path: the id is set explicitly so later findById calls with this id find the
            // row.
            SceneModel model1 = new SceneModel();
            model1.setId(this.id);
            // The raw boxed state is passed here, not isState(), so the null-to-false default of
            // isState does not apply on this path.
            model1.setEnable(this.state);
            model1.setHomeId(this.homeId);
            model1.setRoomId(this.roomId);
            model1.setIcon(this.icon);
            model1.setOrders(this.sort);
            model1.setTitle(this.sceneName);
            model1.setType(this.typeId);
            // isAuto is stored inverted, so an automatic scene gets manual false.
            model1.setManual(!this.isAuto);
            // Schedule fields are written only for an enabled stateTime; otherwise an existing row
            // has its schedule disabled.
            if(this.stateTime != null && this.stateTime.isState()){
                model1.setScheduleEnable(this.stateTime.isState());
                model1.setScheduleStartTime(this.stateTime.getStartTimeFormat());
                model1.setScheduleEndTime(this.stateTime.getEndTimeFormat());
                // Day values are appended Sunday through Saturday with no separator; if each is 0
                // or 1, a weekdays-only schedule gives 0111110.
                model1.setScheduleRepeat(new StringBuffer()
                        .append(this.stateTime.getSun())
                        .append(this.stateTime.getMon())
                        .append(this.stateTime.getTue())
                        .append(this.stateTime.getWed())
                        .append(this.stateTime.getThu())
                        .append(this.stateTime.getFri())
                        .append(this.stateTime.getSat()).toString());
            }
            SceneDao.save(context,model1);
        }
        else {
            // Update path: the found row keeps its id, and the same fields as the insert path are
            // overwritten.
            model.setEnable(this.state);
            model.setHomeId(this.homeId);
            model.setRoomId(this.roomId);
            model.setIcon(this.icon);
            model.setOrders(this.sort);
            model.setTitle(this.sceneName);
            model.setType(this.typeId);
            model.setManual(!this.isAuto);
            if(this.stateTime != null && this.stateTime.isState()){
                model.setScheduleEnable(this.stateTime.isState());
                model.setScheduleStartTime(this.stateTime.getStartTimeFormat());
                model.setScheduleEndTime(this.stateTime.getEndTimeFormat());
                model.setScheduleRepeat(new StringBuffer()
                        .append(this.stateTime.getSun())
                        .append(this.stateTime.getMon())
                        .append(this.stateTime.getTue())
                        .append(this.stateTime.getWed())
                        .append(this.stateTime.getThu())
                        .append(this.stateTime.getFri())
                        .append(this.stateTime.getSat()).toString());
            } else {
                // Only the flag is cleared; the stored start, end and repeat values stay as they
                // were.
                model.setScheduleEnable(false);
            }
            SceneDao.update(context,model);
        }

        // Null and empty lists are both skipped.
        if(this.triggerList != null && this.triggerList.size() > 0){
                for(SceneTriggerDTO dto:this.triggerList){
                        // Order is indexOf plus one, so the first trigger is 1; indexOf returns
                        // the first match, so the same object listed twice gets the first position
                        // both times.
                        dto.save2Local(context,this.triggerList.indexOf(dto)+1);
            }
        }

        if(this.actionList != null && this.actionList.size() > 0){
            for(SceneActionDTO dto:this.actionList){
                // Command 116 is stored as a bare row with order 0 and only its delay, upserted
                // by the action's id like other actions, so saving again keeps one row.
                if(dto.getCmd() == 116){
                    SceneActionModel oldModel = SceneActionDao.findById(context,dto.getId());
                    SceneActionModel model1 = oldModel != null ? oldModel : new SceneActionModel();
                    model1.setId(dto.getId());
                    // The row takes this scene's id rather than the DTO's sceneId, and deviceMac,
                    // params and deviceType are not written for it.
                    model1.setSceneId(this.id);
                    model1.setOrders(0);
                    model1.setDelaySeconds(dto.getDelayTime());
                    model1.setActionId(116);
                    if(oldModel != null) SceneActionDao.update(context,model1);
                    else SceneActionDao.save(context,model1);
                }
                else{
                    // Command-116 actions still occupy list positions, so orders skip them; for
                    // the list A, 116-action, B, A is saved as 1 and B as 3.
                    dto.setnOrder(this.actionList.indexOf(dto) + 1);
                    dto.save2Local(context);
                }
            }
        }

        // The global trigger time is saved as an extra trigger row with order 0 and triggerId
        // 999999, kept apart from device triggers which start at order 1. The scene's existing
        // 999999 row is updated, so saving the scene again keeps one such row.
        if(this.triggerTime != null && this.triggerTime.isState()){
            //保存 全局 条件
            SceneTriggerModel oldModel = null;
            // Scans every trigger row of the scene; if several carry 999999, the last one returned
            // is the one updated.
            for(SceneTriggerModel m:SceneTriggerDao.findBySceneId(context,this.id)){
                if(m.getTriggerId() == 999999) oldModel = m;
            }
            SceneTriggerModel triggerModel = oldModel != null ? oldModel : new SceneTriggerModel();
            triggerModel.setSceneId(this.id);
            triggerModel.setOrders(0);
            triggerModel.setTriggerId(999999);
            triggerModel.setTriggerStartTime(this.triggerTime.getStartTimeFormat());
            triggerModel.setTriggerEndTime(this.triggerTime.getEndTimeFormat());
            // Same Sunday-to-Saturday repeat format as the scene schedule.
            triggerModel.setTriggerRepeat(new StringBuffer()
                    .append(this.triggerTime.getSun())
                    .append(this.triggerTime.getMon())
                    .append(this.triggerTime.getTue())
                    .append(this.triggerTime.getWed())
                    .append(this.triggerTime.getThu())
                    .append(this.triggerTime.getFri())
                    .append(this.triggerTime.getSat()).toString());
            if(oldModel != null) SceneTriggerDao.update(context,triggerModel);
            else SceneTriggerDao.save(context,triggerModel);
        }
    }
}
