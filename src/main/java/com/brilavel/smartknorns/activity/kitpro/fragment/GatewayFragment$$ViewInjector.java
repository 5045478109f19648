/*
 * Binds the views of an inflated gateway layout to a GatewayFragment and routes their clicks to
 * its methods. inject looks up each id through the finder, stores four of the views in the
 * fragment's fields and attaches click listeners that call the fragment directly. reset nulls
 * those same four fields. inject must run before the fragment reads any bound field.
 */
package com.brilavel.smartknorns.activity.kitpro.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class GatewayFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kitpro.fragment.GatewayFragment target, Object source) {
    View view;
    // The description names the field and method bound here, and findRequiredView uses it in the
    // error it raises when the id is missing from source.
    view = finder.findRequiredView(source, R.id.layout_alarm, "field 'layout_alarm' and method 'setAlarm'");
    target.layout_alarm = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setAlarm();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_switch_alarm, "field 'btn_switch_alarm' and method 'switchAlarm'");
    target.btn_switch_alarm = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.switchAlarm();
        }
      });
    view = finder.findRequiredView(source, R.id.text_alarm_log, "field 'text_alarm_log' and method 'showAlarmLogs'");
    target.text_alarm_log = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showAlarmLogs();
        }
      });
    // This view is bound as a field only and gets no click listener.
    target.text_alarm_status = (TextView) finder.findRequiredView(source, R.id.text_alarm_status, "field 'text_alarm_status'");
    // The doorbell and reminder layouts get a listener but no field, so the fragment keeps no
    // reference to them and reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.layout_doorbell, "method 'setDoorbell'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setDoorbell();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_reminder, "method 'setDoorReminder'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setDoorReminder();
        }
      });
  }

  public static void reset(com.brilavel.smartknorns.activity.kitpro.fragment.GatewayFragment target) {
    // Only the four fields set in inject are cleared here; the click listeners stay on the views
    // themselves.
    target.layout_alarm = null;
    target.btn_switch_alarm = null;
    target.text_alarm_log = null;
    target.text_alarm_status = null;
  }
}
