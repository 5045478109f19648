/*
 * Wires SelectActionActivity's two action lists, the no-device placeholder, the normal-section
 * header and a divider through Butter Knife. inject looks up and casts each required view by id
 * and makes btn_add_device call addDevice(). reset nulls the five fields.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class SelectActionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.scene.ui.activity.SelectActionActivity target, Object source) {
    target.action_normal_list = (RecyclerView) finder.findRequiredView(source, R.id.action_normal_list, "field 'action_normal_list'");
    target.action_device_list = (RecyclerView) finder.findRequiredView(source, R.id.action_device_list, "field 'action_device_list'");
    target.action_no_device = (RelativeLayout) finder.findRequiredView(source, R.id.action_no_device, "field 'action_no_device'");
    target.action_normal = (TextView) finder.findRequiredView(source, R.id.action_normal, "field 'action_normal'");
    // line_2 is kept as a plain View because it is only shown or hidden.
    target.line_2 = finder.findRequiredView(source, R.id.line_2, "field 'line_2'");
    // The button is not stored in a field, so reset leaves its listener in place.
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

  public static void reset(com.brilavel.smartknorns.activity.scene.ui.activity.SelectActionActivity target) {
    target.action_normal_list = null;
    target.action_device_list = null;
    target.action_no_device = null;
    target.action_normal = null;
    target.line_2 = null;
  }
}
