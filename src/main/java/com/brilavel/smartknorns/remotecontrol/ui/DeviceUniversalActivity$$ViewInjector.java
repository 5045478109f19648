/*
 * Copies the universal remote screen's button frame and root linear layout from source into the
 * activity's fields by id, and reset sets both back to null; inject needs the layout already
 * inflated so the ids resolve.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceUniversalActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceUniversalActivity target, Object source) {
    target.layout_buttons = ((FrameLayout) finder.findRequiredView(source, R.id.layout_buttons, "field 'layout_buttons'"));
    target.main = ((LinearLayout) finder.findRequiredView(source, R.id.main, "field 'main'"));
  }

  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceUniversalActivity target) {
    target.layout_buttons = null;
    target.main = null;
  }
}
