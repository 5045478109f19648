/*
 * Looks up each view of the schedule screen in a source through ButterKnife's Finder, casts it
 * into the matching ScheduleActivity field and attaches click listeners that call the activity's
 * handlers; reset later drops the field references. inject has to run after the layout holding
 * these ids is in place, since every lookup is required.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

public class ScheduleActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted description if the id is absent from source,
   * so a missing or renamed layout id stops injection at that view.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kitpro.ScheduleActivity target, Object source) {
    target.open_timer_switch = (SwitchButton) finder.findRequiredView(source, R.id.open_timer_switch, "field 'open_timer_switch'");
    target.layout_time_set = (RelativeLayout) finder.findRequiredView(source, R.id.layout_time_set, "field 'layout_time_set'");
    // One local is reused for every view that needs a click listener, because the listener is
    // attached to the looked-up view rather than read back from a field.
    View view;
    // The start and end time labels are both kept as fields and made clickable; tapping one opens
    // the activity's time picker through setStartTime or setEndTime.
    view = finder.findRequiredView(source, R.id.text_start_time, "field 'text_start_time' and method 'setStartTime'");
    target.text_start_time = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.setStartTime();
        }
      });
    view = finder.findRequiredView(source, R.id.text_end_time, "field 'text_end_time' and method 'setEndTime'");
    target.text_end_time = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.setEndTime();
        }
      });
    target.week_day_0 = (CheckBox) finder.findRequiredView(source, R.id.week_day_0, "field 'week_day_0'");
    target.week_day_1 = (CheckBox) finder.findRequiredView(source, R.id.week_day_1, "field 'week_day_1'");
    target.week_day_2 = (CheckBox) finder.findRequiredView(source, R.id.week_day_2, "field 'week_day_2'");
    target.week_day_3 = (CheckBox) finder.findRequiredView(source, R.id.week_day_3, "field 'week_day_3'");
    target.week_day_4 = (CheckBox) finder.findRequiredView(source, R.id.week_day_4, "field 'week_day_4'");
    target.week_day_5 = (CheckBox) finder.findRequiredView(source, R.id.week_day_5, "field 'week_day_5'");
    target.week_day_6 = (CheckBox) finder.findRequiredView(source, R.id.week_day_6, "field 'week_day_6'");
    target.day_remind = (TextView) finder.findRequiredView(source, R.id.day_remind, "field 'day_remind'");
    // The clear and save buttons are looked up only to attach listeners; no field keeps them,
    // which is why reset leaves them alone.
    view = finder.findRequiredView(source, R.id.btn_clear_start, "method 'clearStartTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.clearStartTime();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_clear_end, "method 'clearEndTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.clearEndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'doSave'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.doSave();
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners set in inject stay on the views
   * themselves.
   */
  public static void reset(com.brilavel.smartknorns.activity.kitpro.ScheduleActivity target) {
    target.open_timer_switch = null;
    target.layout_time_set = null;
    target.text_start_time = null;
    target.text_end_time = null;
    target.week_day_0 = null;
    target.week_day_1 = null;
    target.week_day_2 = null;
    target.week_day_3 = null;
    target.week_day_4 = null;
    target.week_day_5 = null;
    target.week_day_6 = null;
    target.day_remind = null;
  }
}
