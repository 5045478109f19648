/*
 * Generated view binding for DoorbellActivity. inject looks up the volume seek bar and
 * notification switch in the inflated layout and stores them on the activity. It also makes the
 * trigger-setting and ringtone-setting rows call setTrigger and setRingtone when tapped. reset
 * clears the two stored fields.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;

public class DoorbellActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DoorbellActivity target, Object source) {
    // ButterKnife's findRequiredView throws when the id is not in the layout, using the quoted
    // text to name the missing binding, so the layout must contain every id bound here.
    target.alarm_vol_progress = (IndicatorSeekBar) finder.findRequiredView(source, R.id.alarm_vol_progress, "field 'alarm_vol_progress'");
    target.switch_notification = (SwitchButton) finder.findRequiredView(source, R.id.switch_notification, "field 'switch_notification'");
    View view;
    // These two rows are only given click handlers and are not stored on the activity, so one
    // local variable is reused for both.
    view = finder.findRequiredView(source, R.id.layout_trigger_setting, "method 'setTrigger'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setTrigger();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ringtone_setting, "method 'setRingtone'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setRingtone();
        }
      });
  }

  /**
   * Only the two stored fields are nulled; the click listeners stay attached to their views.
   */
  public static void reset(DoorbellActivity target) {
    target.alarm_vol_progress = null;
    target.switch_notification = null;
  }
}
