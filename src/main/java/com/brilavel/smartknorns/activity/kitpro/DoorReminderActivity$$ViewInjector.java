/*
 * Binds the switch and the schedule text of DoorReminderActivity to its fields. It also sends
 * clicks on the schedule and trigger rows to setSchedule and setTrigger. The two row layouts are
 * only given listeners and never stored, so reset clears just the two fields.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

public class DoorReminderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DoorReminderActivity target, Object source) {
    target.switch_notification = (SwitchButton) finder.findRequiredView(source, R.id.switch_notification, "field 'switch_notification'");
    target.text_schedule_setting = (TextView) finder.findRequiredView(source, R.id.text_schedule_setting, "field 'text_schedule_setting'");
    View view;
    // The local view is reused: it first holds the schedule row, then the trigger row, and each
    // gets its own listener.
    view = finder.findRequiredView(source, R.id.layout_schedule_setting, "method 'setSchedule'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setSchedule();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_trigger_setting, "method 'setTrigger'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setTrigger();
        }
      });
  }

  public static void reset(DoorReminderActivity target) {
    target.switch_notification = null;
    target.text_schedule_setting = null;
  }
}
