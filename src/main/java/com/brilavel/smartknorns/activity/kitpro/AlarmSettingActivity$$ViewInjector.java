/*
 * Binds AlarmSettingActivity's volume seek bar and schedule text, and routes clicks on the
 * schedule and trigger rows to setSchedule and setTrigger. Every lookup is required, so a missing
 * id fails injection.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;

public class AlarmSettingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlarmSettingActivity target, Object source) {
        target.alarm_vol_progress = (IndicatorSeekBar) finder.findRequiredView(source, R.id.alarm_vol_progress, "field 'alarm_vol_progress'");
        target.text_schedule_setting = (TextView) finder.findRequiredView(source, R.id.text_schedule_setting, "field 'text_schedule_setting'");
        ((View) finder.findRequiredView(source, R.id.layout_schedule_setting, "method 'setSchedule'")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                target.setSchedule();
            }
        });
        ((View) finder.findRequiredView(source, R.id.layout_trigger_setting, "method 'setTrigger'")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                target.setTrigger();
            }
        });
    }

    /**
     * Only the two fields are cleared; the click listeners stay attached to their views and still
     * hold the target.
     */
    public static void reset(AlarmSettingActivity target) {
        target.alarm_vol_progress = null;
        target.text_schedule_setting = null;
    }
}
