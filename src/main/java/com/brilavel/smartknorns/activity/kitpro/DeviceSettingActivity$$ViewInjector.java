/*
 * Binds the views of DeviceSettingActivity's layout to its fields and routes clicks on the
 * delete-all button to deleteAllNodes. reset clears the same five fields, so the activity stops
 * holding the views it was given.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;

public class DeviceSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceSettingActivity target, Object source) {
    View view;
    // The button is both stored in a field and given a click listener, so it is looked up once
    // into a local and then reused for both steps.
    view = finder.findRequiredView(source, R.id.btn_delete_all_nodes, "field 'btn_delete_all_nodes' and method 'deleteAllNodes'");
    target.btn_delete_all_nodes = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.deleteAllNodes();
        }
      });
    // Each lookup is required, so a missing id makes ButterKnife fail at once, and the quoted text
    // names the field in that error.
    target.layout_one_click = (RelativeLayout) finder.findRequiredView(source, R.id.layout_one_click, "field 'layout_one_click'");
    target.layout_delete_nodes = (RelativeLayout) finder.findRequiredView(source, R.id.layout_delete_nodes, "field 'layout_delete_nodes'");
    target.btn_deployment = (SwitchButton) finder.findRequiredView(source, R.id.btn_deployment, "field 'btn_deployment'");
    target.device_vol_progress = (IndicatorSeekBar) finder.findRequiredView(source, R.id.device_vol_progress, "field 'device_vol_progress'");
  }

  /**
   * Only fields are cleared; the click listener stays on the view.
   */
  public static void reset(DeviceSettingActivity target) {
    target.btn_delete_all_nodes = null;
    target.layout_one_click = null;
    target.layout_delete_nodes = null;
    target.btn_deployment = null;
    target.device_vol_progress = null;
  }
}
