/*
 * Binds the fan activity's control views to its fields, attaches click handlers to the custom and
 * more buttons, and lets reset null the same fields. Every lookup is required, so a missing id
 * stops injection with the quoted description. main and rc_panel are cast to RelativeLayout, so
 * the layout must use that type for both ids.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceFanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceFanActivity target, Object source) {
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.btn_rc_power = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_power, "field 'btn_rc_power'");
    target.btn_rc_wind_speed = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_wind_speed, "field 'btn_rc_wind_speed'");
    target.btn_rc_wind_direction = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_wind_direction, "field 'btn_rc_wind_direction'");
    target.btn_rc_timer = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_timer, "field 'btn_rc_timer'");
    // Both listener buttons pass the clicked view on so the activity can test its activated state.
    View view;
    view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
    target.btn_rc_custom = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showCustomButtons(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
    target.btn_rc_more = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showMoreButtons(p0);
        }
      });
    // A view of another type under this id would throw ClassCastException here.
    target.rc_panel = (RelativeLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
  }

  /**
   * Clears all eight fields that inject assigns; the click listeners remain on the views.
   */
  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceFanActivity target) {
    target.main = null;
    target.btn_rc_power = null;
    target.btn_rc_wind_speed = null;
    target.btn_rc_wind_direction = null;
    target.btn_rc_timer = null;
    target.btn_rc_custom = null;
    target.btn_rc_more = null;
    target.rc_panel = null;
  }
}
