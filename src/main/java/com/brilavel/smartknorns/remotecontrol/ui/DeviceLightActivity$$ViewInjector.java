/*
 * Copies the light remote's views from an inflated layout into twelve package-visible fields of
 * DeviceLightActivity, and clears them again. inject resolves each resource id through the
 * ButterKnife finder, casts the view to the field's type and stores it. It then wires the
 * extra-buttons key to the activity's showMoreButtons. reset sets the same twelve fields back to
 * null.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceLightActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source and uses the quoted text to name the
   * field. So the layout must contain every id here, and each view must match the cast type or the
   * cast throws.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceLightActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_rc_power, "field 'btn_rc_power'");
    target.btn_rc_power = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_on, "field 'btn_rc_on'");
    target.btn_rc_on = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_off, "field 'btn_rc_off'");
    target.btn_rc_off = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_num_1, "field 'btn_rc_num_1'");
    target.btn_rc_num_1 = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_num_2, "field 'btn_rc_num_2'");
    target.btn_rc_num_2 = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_num_3, "field 'btn_rc_num_3'");
    target.btn_rc_num_3 = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_num_4, "field 'btn_rc_num_4'");
    target.btn_rc_num_4 = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_bri_plug, "field 'btn_rc_bri_plug'");
    target.btn_rc_bri_plug = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_bri_min, "field 'btn_rc_bri_min'");
    target.btn_rc_bri_min = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
    target.rc_panel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
    target.btn_rc_more = (ImageButton) view;
    // Only this key gets a listener. The clicked view is passed through so showMoreButtons can
    // check its activated state.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showMoreButtons(p0);
        }
      });
  }

  /**
   * Nulls every injected field, so the activity cannot use these views again until inject runs.
   */
  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceLightActivity target) {
    target.main = null;
    target.btn_rc_power = null;
    target.btn_rc_on = null;
    target.btn_rc_off = null;
    target.btn_rc_num_1 = null;
    target.btn_rc_num_2 = null;
    target.btn_rc_num_3 = null;
    target.btn_rc_num_4 = null;
    target.btn_rc_bri_plug = null;
    target.btn_rc_bri_min = null;
    target.rc_panel = null;
    target.btn_rc_more = null;
  }
}
