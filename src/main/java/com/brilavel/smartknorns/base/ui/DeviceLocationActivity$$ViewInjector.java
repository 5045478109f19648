/*
 * Binds the activity's location_list field to the required RecyclerView with id location_list when
 * injection runs, and sets it back to null in reset.
 */
package com.brilavel.smartknorns.base.ui;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.base.ui.DeviceLocationActivity target, Object source) {
    target.location_list = (androidx.recyclerview.widget.RecyclerView) finder.findRequiredView(source, R.id.location_list, "field 'location_list'");
  }

  public static void reset(com.brilavel.smartknorns.base.ui.DeviceLocationActivity target) {
    target.location_list = null;
  }
}
