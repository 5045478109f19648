/*
 * Binds AddedDeviceActivity's two view fields by resource id through ButterKnife's Finder, and
 * reset clears them again.
 */
package com.brilavel.smartknorns.activity.hubrc;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class AddedDeviceActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, so the layout must contain both rc_list and
   * rc_no_device_layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.AddedDeviceActivity target, Object source) {
    target.rc_list = (android.widget.ListView) finder.findRequiredView(source, R.id.rc_list, "field 'rc_list'");
    target.rc_no_device_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rc_no_device_layout, "field 'rc_no_device_layout'");
  }

  public static void reset(com.brilavel.smartknorns.activity.hubrc.AddedDeviceActivity target) {
    target.rc_list = null;
    target.rc_no_device_layout = null;
  }
}
