/*
 * Binds the list view and the empty-state layout of RemoteControlDevicesListActivity by id after
 * its layout is set, and reset drops both references again.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RemoteControlDevicesListActivity$$ViewInjector {
  /**
   * findRequiredView fails when either id is absent from source, so the activity layout must
   * contain both rc_list and rc_no_device_layout.
   */
  public static void inject(ButterKnife.Finder finder, final RemoteControlDevicesListActivity target, Object source) {
    target.rc_list = (ListView) finder.findRequiredView(source, R.id.rc_list, "field 'rc_list'");
    target.rc_no_device_layout = (RelativeLayout) finder.findRequiredView(source, R.id.rc_no_device_layout, "field 'rc_no_device_layout'");
  }

  public static void reset(RemoteControlDevicesListActivity target) {
    target.rc_list = null;
    target.rc_no_device_layout = null;
  }
}
