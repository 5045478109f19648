/*
 * Binds the timer screen's views to fields of a TimerSettingNewActivity and routes clicks to its
 * methods. inject looks each view up by resource id in the given source and stores it in the
 * matching field. For the two time rows and the seven day buttons it also attaches a click
 * listener that calls the activity method. reset nulls those same fields again. inject has to run
 * after the activity's content view is set, because every lookup is required.
 */
package com.brilavel.smartknorns.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

public class TimerSettingNewActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws if the id is not found in source, so a layout lacking any of
   * these views fails here rather than later. The string argument only names the field and method
   * for that error message.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.TimerSettingNewActivity target, Object source) {
    View view;
    target.timer_set_open_time = (TextView) finder.findRequiredView(source, R.id.timerset_open_time, "field 'timer_set_open_time'");
    target.timer_set_close_time = (TextView) finder.findRequiredView(source, R.id.timerset_close_time, "field 'timer_set_close_time'");
    // The same view is both stored in the field and given the listener, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.open_layout, "field 'open_layout' and method 'openTimer'");
    target.open_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.openTimer();
        }
      });
    view = finder.findRequiredView(source, R.id.close_layout, "field 'close_layout' and method 'closeTimer'");
    target.close_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.closeTimer();
        }
      });
    // Day buttons 1 to 7 each call their own toggle method. In the activity, buttons 1 to 6 toggle
    // dayFlag[1] to dayFlag[6], and button 7 toggles dayFlag[0].
    view = finder.findRequiredView(source, R.id.timer_repeat_date_1, "field 'timer_repeat_date_1' and method 'doSelectDay1'");
    target.timer_repeat_date_1 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.doSelectDay1();
        }
      });
    view = finder.findRequiredView(source, R.id.timer_repeat_date_2, "field 'timer_repeat_date_2' and method 'doSelectDay2'");
    target.timer_repeat_date_2 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.doSelectDay2();
        }
      });
    view = finder.findRequiredView(source, R.id.timer_repeat_date_3, "field 'timer_repeat_date_3' and method 'doSelectDay3'");
    target.timer_repeat_date_3 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.doSelectDay3();
        }
      });
    view = finder.findRequiredView(source, R.id.timer_repeat_date_4, "field 'timer_repeat_date_4' and method 'doSelectDay4'");
    target.timer_repeat_date_4 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.doSelectDay4();
        }
      });
    view = finder.findRequiredView(source, R.id.timer_repeat_date_5, "field 'timer_repeat_date_5' and method 'doSelectDay5'");
    target.timer_repeat_date_5 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.doSelectDay5();
        }
      });
    view = finder.findRequiredView(source, R.id.timer_repeat_date_6, "field 'timer_repeat_date_6' and method 'doSelectDay6'");
    target.timer_repeat_date_6 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.doSelectDay6();
        }
      });
    view = finder.findRequiredView(source, R.id.timer_repeat_date_7, "field 'timer_repeat_date_7' and method 'doSelectDay7'");
    target.timer_repeat_date_7 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.doSelectDay7();
        }
      });
    // The two switches are only bound as fields; no click listener is attached to them here.
    target.open_timer_switch = (SwitchButton) finder.findRequiredView(source, R.id.open_timer_switch, "field 'open_timer_switch'");
    target.close_timer_switch = (SwitchButton) finder.findRequiredView(source, R.id.close_timer_switch, "field 'close_timer_switch'");
  }

  /**
   * Clears every field that inject set. The click listeners stay on the views, and nothing here
   * detaches them.
   */
  public static void reset(com.brilavel.smartknorns.activity.TimerSettingNewActivity target) {
    target.timer_set_open_time = null;
    target.timer_set_close_time = null;
    target.open_layout = null;
    target.close_layout = null;
    target.timer_repeat_date_1 = null;
    target.timer_repeat_date_2 = null;
    target.timer_repeat_date_3 = null;
    target.timer_repeat_date_4 = null;
    target.timer_repeat_date_5 = null;
    target.timer_repeat_date_6 = null;
    target.timer_repeat_date_7 = null;
    target.open_timer_switch = null;
    target.close_timer_switch = null;
  }
}
