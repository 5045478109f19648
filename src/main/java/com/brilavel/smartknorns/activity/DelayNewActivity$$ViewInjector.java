/*
 * Binds the eight view fields of DelayNewActivity to the views with matching resource ids, and
 * clears them again. inject looks up each view through the finder and casts it to the field's
 * type. reset sets the same fields back to null.
 */
package com.brilavel.smartknorns.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

public class DelayNewActivity$$ViewInjector {
  /**
   * Every lookup is required, and the string names the field so a missing id can be reported. Each
   * cast expects a TextView at that id, except delay_switch, which expects a SwitchButton.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.DelayNewActivity target, Object source) {
    target.delay_mini_do1txt = (TextView) finder.findRequiredView(source, R.id.delay_mini_do1txt, "field 'delay_mini_do1txt'");
    target.delay_mini_do2txt = (TextView) finder.findRequiredView(source, R.id.delay_mini_do2txt, "field 'delay_mini_do2txt'");
    target.delay_mini_open_time = (TextView) finder.findRequiredView(source, R.id.delay_mini_open_time, "field 'delay_mini_open_time'");
    target.delay_mini_close_time = (TextView) finder.findRequiredView(source, R.id.delay_mini_close_time, "field 'delay_mini_close_time'");
    target.delay_mini_repeat = (TextView) finder.findRequiredView(source, R.id.delay_mini_repeat, "field 'delay_mini_repeat'");
    target.delay_switch = (SwitchButton) finder.findRequiredView(source, R.id.delay_switch, "field 'delay_switch'");
    target.delay_mini_open_timetxt = (TextView) finder.findRequiredView(source, R.id.delay_mini_open_timetxt, "field 'delay_mini_open_timetxt'");
    target.delay_mini_close_timetxt = (TextView) finder.findRequiredView(source, R.id.delay_mini_close_timetxt, "field 'delay_mini_close_timetxt'");
  }

  /**
   * Nulls the same eight fields that inject assigns. The activity must not touch these views again
   * until inject runs once more.
   */
  public static void reset(com.brilavel.smartknorns.activity.DelayNewActivity target) {
    target.delay_mini_do1txt = null;
    target.delay_mini_do2txt = null;
    target.delay_mini_open_time = null;
    target.delay_mini_close_time = null;
    target.delay_mini_repeat = null;
    target.delay_switch = null;
    target.delay_mini_open_timetxt = null;
    target.delay_mini_close_timetxt = null;
  }
}
