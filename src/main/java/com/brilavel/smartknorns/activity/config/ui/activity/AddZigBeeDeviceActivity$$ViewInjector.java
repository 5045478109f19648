/*
 * Binds the add-device screen's nine view fields from the inflated layout and attaches two click
 * listeners that forward taps to the screen, while reset nulls the same fields again.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.widget.WaterWaveView;
import com.valvato.smartplugcronus.R;

public class AddZigBeeDeviceActivity$$ViewInjector {
  /**
   * Each findRequiredView looks up one id in source, and the description string names the binding
   * for the error the finder reports if that view is absent. The cast after it fails with
   * ClassCastException if the layout declares a different widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.config.ui.activity.AddZigBeeDeviceActivity target, Object source) {
    View view;
    // The start button's listener forwards the clicked view to startCountdown, which toggles a
    // search session on or off.
    view = finder.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'startCountdown'");
    target.btn_start = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.startCountdown(p0);
        }
      });
    // The help link's listener ignores the clicked view and calls help with no argument.
    view = finder.findRequiredView(source, R.id.text_how_add, "field 'text_how_add' and method 'help'");
    target.text_how_add = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.help();
        }
      });
    // The remaining seven bindings are field-only and attach no listeners.
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.text_add_zigbee_step_1, "field 'text_add_zigbee_step_1'");
    target.text_add_zigbee_step_1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_add_zigbee_step_2, "field 'text_add_zigbee_step_2'");
    target.text_add_zigbee_step_2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_add_zigbee_step_3, "field 'text_add_zigbee_step_3'");
    target.text_add_zigbee_step_3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_device_count, "field 'text_device_count'");
    target.text_device_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_start_or_stop, "field 'text_start_or_stop'");
    target.text_start_or_stop = (TextView) view;
    view = finder.findRequiredView(source, R.id.mWaterWaveView, "field 'mWaterWaveView'");
    target.mWaterWaveView = (WaterWaveView) view;
  }

  /**
   * Mirrors the field list in inject one for one, so a new binding must be added to both.
   * Listeners set in inject are not removed here.
   */
  public static void reset(com.brilavel.smartknorns.activity.config.ui.activity.AddZigBeeDeviceActivity target) {
    target.btn_start = null;
    target.text_how_add = null;
    target.main = null;
    target.text_add_zigbee_step_1 = null;
    target.text_add_zigbee_step_2 = null;
    target.text_add_zigbee_step_3 = null;
    target.text_device_count = null;
    target.text_start_or_stop = null;
    target.mWaterWaveView = null;
  }
}
