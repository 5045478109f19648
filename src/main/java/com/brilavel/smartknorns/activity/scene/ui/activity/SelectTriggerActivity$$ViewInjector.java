/*
 * Wires SelectTriggerActivity's condition views through Butter Knife: the normal-section header
 * and divider, the normal and device trigger lists, and the no-device placeholder. inject looks up
 * and casts each required view by id and makes btn_add_device call addDevice(). reset nulls the
 * five fields.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class SelectTriggerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.scene.ui.activity.SelectTriggerActivity target, Object source) {
    target.trigger_normal = (TextView) finder.findRequiredView(source, R.id.trigger_normal, "field 'trigger_normal'");
    // line_1 is kept as a plain View because it is only shown or hidden.
    target.line_1 = finder.findRequiredView(source, R.id.line_1, "field 'line_1'");
    target.trigger_normal_list = (RecyclerView) finder.findRequiredView(source, R.id.trigger_normal_list, "field 'trigger_normal_list'");
    target.trigger_device_list = (RecyclerView) finder.findRequiredView(source, R.id.trigger_device_list, "field 'trigger_device_list'");
    target.trigger_no_device = (RelativeLayout) finder.findRequiredView(source, R.id.trigger_no_device, "field 'trigger_no_device'");
    // The button has no field, so reset leaves its click listener attached.
    finder.<View>findRequiredView(source, R.id.btn_add_device, "method 'addDevice'")
    .setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.addDevice();
        }
      });
  }

  public static void reset(com.brilavel.smartknorns.activity.scene.ui.activity.SelectTriggerActivity target) {
    target.trigger_normal = null;
    target.line_1 = null;
    target.trigger_normal_list = null;
    target.trigger_device_list = null;
    target.trigger_no_device = null;
  }
}
