/*
 * Binds the activity's view fields to the views found in a layout source through ButterKnife's
 * finder, and wires the add-device button's click to the activity's addDevice method; reset later
 * clears the four view fields.
 */
package com.brilavel.smartknorns.home.house;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class EnvSensorListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EnvSensorListActivity target, Object source) {
    target.recycler_view_device_list = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view_device_list, "field 'recycler_view_device_list'");
    target.layout_no_data = (RelativeLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    // Unlike the other lookups, this id comes from the com.v2.clsdk R class, so the inflated
    // layout must contain a view with that id or the required-view lookup fails.
    target.text = (TextView) finder.findRequiredView(source, com.v2.clsdk.R.id.text, "field 'text'");
    target.line = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    // The button is not kept in a field; only the listener below holds a reference to target.
    finder.<View>findRequiredView(source, R.id.btn_add_device, "method 'addDevice'").setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.addDevice();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the button.
   */
  public static void reset(EnvSensorListActivity target) {
    target.recycler_view_device_list = null;
    target.layout_no_data = null;
    target.text = null;
    target.line = null;
  }
}
