/*
 * Holds one schedule: an enable flag, start and end times as longs, two per-end flags, a repeat
 * array and an id. Applying or disabling it is delegated to an optional IScheduleHelper, which
 * receives the ScheduleListener stored here. So setScheduleHelper and setScheduleListener should
 * be called before setSchedule or disableSchedule; without a helper those calls do nothing and
 * nobody is told. format turns the times into display text, and copy moves field values between
 * instances.
 */
package com.brilavel.smartknorns.base.model.timesetting;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.ScheduleVO;
import com.brilavel.smartknorns.base.interfaces.IScheduleHelper;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;

import java.io.Serializable;

import org.apache.commons.lang3.ArrayUtils;

public class ScheduleCore implements Serializable{

    /**
     * Neither the ScheduleVO constructor nor copy sets this, so it stays 0 until setId is called.
     */
    private int id;

    private boolean enable;

    //whether the controller can be start at this time
    private boolean enableOfStartTime;

    //whether the controller can be shut down at this time
    private boolean enableOfEndTime;

    private long startTime;

    private long endTime;

    private int[] repeat;

    /**
     * Null by default. While it is null, setSchedule and disableSchedule skip delegation,
     * supportSingleOnOff returns false and getTitleRes returns the fallback title.
     */
    private IScheduleHelper iScheduleHelper;

    /**
     * Only passed on to the helper; this class never calls it, and it may still be null when
     * passed.
     */
    private ScheduleListener scheduleListener;

    public void setScheduleListener(ScheduleListener scheduleListener) {
        this.scheduleListener = scheduleListener;
    }

    /**
     * The helper receives these callbacks with setSchedule and disableSchedule; this class never
     * calls them itself.
     */
    public interface ScheduleListener{
        void onSettingSuccess();
        void onSettingFailed();
        void onCheckBack(ScheduleCore vo);
    }

    public ScheduleCore(){

    }

    /**
     * Takes the times, enable flag and repeat from vo. The id, both per-end flags, the helper and
     * the listener keep their defaults (0, false, null).
     */
    public ScheduleCore(ScheduleVO vo){
        startTime = vo.getStartTime();
        endTime = vo.getEndTime();
        enable = vo.isEnable();
        repeat = vo.getRepeat();
    }

    public void setScheduleHelper(IScheduleHelper iScheduleHelper) {
        this.iScheduleHelper = iScheduleHelper;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableOfStartTime() {
        return enableOfStartTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEnableOfStartTime(boolean enableOfStartTime) {
        this.enableOfStartTime = enableOfStartTime;
    }

    public boolean isEnableOfEndTime() {
        return enableOfEndTime;
    }

    public void setEnableOfEndTime(boolean enableOfEndTime) {
        this.enableOfEndTime = enableOfEndTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int[] getRepeat() {
        return repeat;
    }

    public void setRepeat(int[] repeat) {
        this.repeat = repeat;
    }

    /**
     * Passes this object so the helper reads the current fields. Set every field first, because
     * later changes are not sent unless this is called again.
     */
    public void setSchedule(Context context){
        if(null!=iScheduleHelper) {
            iScheduleHelper.setSchedule(context,this,scheduleListener);
        }
    }

    /**
     * The flag is cleared before delegating, so even with no helper the object reads as disabled
     * and format returns the all-day text.
     */
    public void disableSchedule(final Context context){
        this.enable = false;
        if(null!=iScheduleHelper) {
            iScheduleHelper.disable(context,scheduleListener);
        }
    }

    /**
     * @param context used to resolve the string resources
     * @return the schedule as "start-end" in 12-hour time, or the all-day text when disabled
     */
    public String format(Context context){

        // The next-day label goes between the dash and the end time whenever start is not less
        // than end. With start 5 and end 3 the test 5<3 is false, so the label is added. With
        // start 3 and end 5 nothing is inserted, and equal times also get the label. The context
        // must be non-null on both branches.
        if(enable) {
            return TimeUtil.INSTANCE.longTo12Hour(startTime) + "-" + (startTime<endTime?"":context.getResources().getString(R.string.schedule_next_day)) + TimeUtil.INSTANCE.longTo12Hour(endTime);
        }else{
            return context.getResources().getString(R.string.all_day);
        }
    }

    /**
     * Copies everything except id, helper and listener, and it does not clone the repeat array:
     * vo.getRepeat returns vo's own array, so both objects then share it.
     */
    public void copy(ScheduleCore vo){
        this.enable = vo.isEnable();
        this.enableOfStartTime = vo.isEnableOfStartTime();
        this.enableOfEndTime = vo.isEnableOfEndTime();
        this.startTime = vo.getStartTime();
        this.endTime = vo.getEndTime();
        this.repeat = vo.getRepeat();
    }

    public boolean supportSingleOnOff() {
        if(null!=iScheduleHelper) {
            return iScheduleHelper.supportSingleOnOff();
        }else {
            return false;
        }
    }

    /**
     * Used when no helper is set.
     */
    public int getTitleRes() {
        if(null!=iScheduleHelper) {
            return iScheduleHelper.getSettingPageTitle();
        }else{
            return R.string.kit_pro_alarm_schedule;
        }
    }

    @Override
    public String toString() {
        // The id is not included. ArrayUtils.toString prints a null repeat as "{}".
        return "ScheduleCore{" +
                "enable=" + enable +
                ", enableOfStartTime=" + enableOfStartTime +
                ", enableOfEndTime=" + enableOfEndTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", repeat='" + ArrayUtils.toString(repeat) +
                '}';
    }
}
