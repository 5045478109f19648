/*
 * Implements IScheduleHelper for scene durations. It supplies the settings page title and reports
 * no single on/off support. setSchedule tells the listener that it succeeded at once, and disable
 * does nothing.
 */
package com.brilavel.smartknorns.activity.scene.model;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IScheduleHelper;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;
import com.valvato.smartplugcronus.R;

/**
 * 场景模块定时工具类
 */

public class SceneDurationTool implements IScheduleHelper {

    @Override
    public int getSettingPageTitle() {
        return R.string.scene_schedule_duration;
    }

    @Override
    public boolean supportSingleOnOff() {
        return false;
    }

    @Override
    public void disable(Context context, ScheduleCore.ScheduleListener listener) {
    }

    @Override
    public void setSchedule(Context context, ScheduleCore scheduleCore, ScheduleCore.ScheduleListener l) {
        // The listener is optional. No request is made here, so success is reported right away.
        if (l != null){
            l.onSettingSuccess();
        }
    }
}
