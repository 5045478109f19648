/*
 * Binds the views of TimerActiveSettingActivity's layout into its fields and wires click handlers
 * to its methods. inject looks up each id in source through the ButterKnife finder and casts it to
 * the field's widget type. For clickable views it also installs a listener that calls the matching
 * activity method. reset nulls the same fields afterwards. The save button gets only a click
 * handler and no field, so reset has nothing to clear for it.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

public class TimerActiveSettingActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws, with the quoted description in the message, when the id is
   * not found in source, so injection stops at the first missing id. Each cast assumes the view
   * under that id has the field's widget type.
   */
  public static void inject(ButterKnife.Finder finder, final TimerActiveSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.open_timer_switch, "field 'open_timer_switch'");
    target.open_timer_switch = ((SwitchButton) view);
    view = finder.findRequiredView(source, R.id.layout_time_set, "field 'layout_time_set'");
    target.layout_time_set = ((RelativeLayout) view);
    view = finder.findRequiredView(source, R.id.text_start_time, "field 'text_start_time' and method 'setStartTime'");
    target.text_start_time = ((TextView) view);
    // The listener ignores the clicked view and calls setStartTime on target, captured as final so
    // it is the same activity whose field was just set.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setStartTime();
        }
      });
    view = finder.findRequiredView(source, R.id.text_end_time, "field 'text_end_time' and method 'setEndTime'");
    target.text_end_time = ((TextView) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setEndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_clear_start, "field 'btn_clear_start' and method 'clearStartTime'");
    target.btn_clear_start = ((Button) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clearStartTime();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_clear_end, "field 'btn_clear_end' and method 'clearEndTime'");
    target.btn_clear_end = ((Button) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clearEndTime();
        }
      });
    // The seven week-day boxes are stored by index 0 to 6, the same index the activity uses for
    // positions in its repeat array.
    view = finder.findRequiredView(source, R.id.week_day_0, "field 'week_day_0'");
    target.week_day_0 = ((CheckBox) view);
    view = finder.findRequiredView(source, R.id.week_day_1, "field 'week_day_1'");
    target.week_day_1 = ((CheckBox) view);
    view = finder.findRequiredView(source, R.id.week_day_2, "field 'week_day_2'");
    target.week_day_2 = ((CheckBox) view);
    view = finder.findRequiredView(source, R.id.week_day_3, "field 'week_day_3'");
    target.week_day_3 = ((CheckBox) view);
    view = finder.findRequiredView(source, R.id.week_day_4, "field 'week_day_4'");
    target.week_day_4 = ((CheckBox) view);
    view = finder.findRequiredView(source, R.id.week_day_5, "field 'week_day_5'");
    target.week_day_5 = ((CheckBox) view);
    view = finder.findRequiredView(source, R.id.week_day_6, "field 'week_day_6'");
    target.week_day_6 = ((CheckBox) view);
    view = finder.findRequiredView(source, R.id.day_remind, "field 'day_remind'");
    target.day_remind = ((TextView) view);
    // btn_save is looked up only to attach its listener; no field on target receives it.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'doSave'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.doSave();
        }
      });
  }

  /**
   * Nulls each of the fourteen fields assigned in inject; the click listeners stay on their views
   * and still reference target.
   */
  public static void reset(TimerActiveSettingActivity target) {
    target.open_timer_switch = null;
    target.layout_time_set = null;
    target.text_start_time = null;
    target.text_end_time = null;
    target.btn_clear_start = null;
    target.btn_clear_end = null;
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
