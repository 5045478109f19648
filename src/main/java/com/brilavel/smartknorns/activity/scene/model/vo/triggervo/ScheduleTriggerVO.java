/*
 * Timed trigger that holds a ScheduleVO and renders it as a time line and a repeat line. Choosing
 * it outside the scene editor first checks the trigger list held by SceneManager and refuses a
 * second schedule with a toast. Otherwise, and always when editing, it opens the schedule screen
 * with this object. It needs no device, so the auth and online checks return true.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.triggervo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.ScheduleVO;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.activity.scene.utils.ScheduleUtils;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

/**
 * Timed Trigger
 * Scene engine - timer condition object
 */
public class ScheduleTriggerVO extends SceneTriggerVO {
    private ScheduleVO scheduleVO;

    @Override
    public String getConditionDescription(Context context) {
        // Both parts start empty, so with no ScheduleVO the result is just the newline, and with
        // no repeat array the second line is empty.
        String executeTime = "";
        String repeatStr = "";
        if (scheduleVO != null) {
            // startTime is turned into a string by concatenation before formatting.
            executeTime = ScheduleUtils.formatScheduleTime(scheduleVO.getStartTime() + "");
            int[] repeatArr = scheduleVO.getRepeat();
            if (repeatArr != null) {
                StringBuilder sb = new StringBuilder();
                // The repeat entries are joined with no separator, for example {1,0,0,0,0,0,1}
                // becomes "1000001" before formatScheduleRepeat turns it into text.
                for (int i = 0; i < repeatArr.length; i++) {
                    sb.append(repeatArr[i]);
                }
                repeatStr = ScheduleUtils.formatScheduleRepeat(context, sb.toString());
            }
        }
        String result = executeTime + "\n" + repeatStr;
        return result;
    }

    @Override
    public List<ActionItem> getTriggerItemList() {
        return null;
    }

    @Override
    public boolean hasAuth(Context context) {
        return true;
    }

    @Override
    public boolean isOnline(Context context) {
        return true;
    }

    @Override
    public String getTriggerListDisplayName(Context context) {
        return context.getResources().getString(R.string.scene_condition_schedule);
    }

    @Override
    public void selectSceneTrigger(Activity currentActivity){
        // In the editor the uniqueness check is skipped, so an existing schedule can be reopened
        // and changed.
        boolean isEdit = currentActivity instanceof AddOrEditSceneActivity;
        if(!isEdit){
            List<SceneTriggerVO> triggerVOS = SceneManager.getInstance(currentActivity.getApplicationContext()).getSceneTriggerVOList();
            if(containSchedule(triggerVOS)){//It has been already contained a schedule constraint
                ToastUtils.showToast(currentActivity.getApplicationContext(), "Schedule condition can be set only once");
                // Returning here leaves the current screen open and the schedule screen unopened.
                return;
            }
        }
        ActivitySkipUtil.INSTANCE.skipSceneScheduleActivity(currentActivity, ActivitySkipUtil.ConditionType.TRIGGER, this);
    }

    private boolean containSchedule(List<SceneTriggerVO> triggerVOS){
        // A null or empty list counts as having no schedule. The first ScheduleTriggerVO found,
        // including any subclass, ends the scan with true.
        if(triggerVOS != null && triggerVOS.size() > 0){
            for (SceneTriggerVO triggerVO : triggerVOS) {
                if(triggerVO instanceof ScheduleTriggerVO){
                    return true;
                }
            }
        }
        return false;
    }

    public ScheduleVO getScheduleVO() {
        return scheduleVO;
    }

    /**
     * getConditionDescription reads this field on every call, so a new ScheduleVO changes the text
     * at once.
     */
    public void setScheduleVO(ScheduleVO scheduleVO) {
        this.scheduleVO = scheduleVO;
    }

    @Override
    public int getImageRes(Context context){
        int result = R.drawable.scene_ic_item_timer;
        return result;
    }
}
