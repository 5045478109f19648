/*
 * Binds the garage activity's four control buttons, main layout and panel to its fields, and reset
 * nulls them again; no click handlers are attached here. Every lookup is required and fails with
 * the quoted description when an id is missing.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceGarageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceGarageActivity target, Object source) {
    target.openButton = (ImageButton) finder.findRequiredView(source, R.id.openButton, "field 'openButton'");
    target.closeButton = (ImageButton) finder.findRequiredView(source, R.id.closeButton, "field 'closeButton'");
    target.stopButton = (ImageButton) finder.findRequiredView(source, R.id.stopButton, "field 'stopButton'");
    target.modelButton = (ImageButton) finder.findRequiredView(source, R.id.modelButton, "field 'modelButton'");
    // The main field is filled from the mainLayout id, not from an id named main.
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.mainLayout, "field 'main'");
    target.rc_panel = (FrameLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
  }

  /**
   * Clears the six fields that inject sets.
   */
  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceGarageActivity target) {
    target.openButton = null;
    target.closeButton = null;
    target.stopButton = null;
    target.modelButton = null;
    target.main = null;
    target.rc_panel = null;
  }
}
