/*
 * Serializable schedule helper supplying page title and on/off support, and setting or disabling a
 * ScheduleCore with a listener.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;

import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;

import java.io.Serializable;

public interface IScheduleHelper extends Serializable {

    int getSettingPageTitle();

    boolean supportSingleOnOff();

    void setSchedule(Context context, ScheduleCore schedule, ScheduleCore.ScheduleListener listener);

    void disable(Context context, ScheduleCore.ScheduleListener listener);


}
