/*
 * Binds the activity's radio group and its two radio buttons from a layout source onto the
 * activity's fields, and later clears them.
 */
package com.brilavel.smartknorns.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ElectricityChartNewActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here; the quoted text
   * names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.ElectricityChartNewActivity target, Object source) {
    target.electricity_buttons = (RadioGroup) finder.findRequiredView(source, R.id.electricity_buttons, "field 'electricity_buttons'");
    target.day = (RadioButton) finder.findRequiredView(source, R.id.day, "field 'day'");
    target.month = (RadioButton) finder.findRequiredView(source, R.id.month, "field 'month'");
  }

  /**
   * Nulls the three references so the activity stops holding these views.
   */
  public static void reset(com.brilavel.smartknorns.activity.ElectricityChartNewActivity target) {
    target.electricity_buttons = null;
    target.day = null;
    target.month = null;
  }
}
