/*
 * Binds the activity's offline layout by its view id and makes a click on it call the activity's
 * clickOffline; reset drops the field again.
 */
package com.brilavel.smartknorns.activity.kit;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class ZigBeeEnvironmentalSensorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kit.ZigBeeEnvironmentalSensorActivity target, Object source) {
    View view;
    // findRequiredView fails when the view is absent from the source, and the text only names the
    // field and method for that failure message.
    view = finder.findRequiredView(source, 2131297566, "field 'layout_zigbee_offline' and method 'clickOffline'");
    target.layout_zigbee_offline = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickOffline();
        }
      });
  }

  /**
   * Only the field is cleared; the click listener set in inject stays on the view.
   */
  public static void reset(com.brilavel.smartknorns.activity.kit.ZigBeeEnvironmentalSensorActivity target) {
    target.layout_zigbee_offline = null;
  }
}
