/*
 * Binds TriggerSelectActivity's views through a ButterKnife finder. inject fills the trigger list
 * and the empty-state layout and routes the add-device button to addDevice. reset nulls only the
 * two view fields.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class TriggerSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TriggerSelectActivity target, Object source) {
    View view;
    // The description string goes into the error findRequiredView raises when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.list_triggers, "field 'list_triggers'");
    target.list_triggers = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.layout_no_data = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_add_device, "method 'addDevice'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.addDevice();
      }
    });
  }

  public static void reset(TriggerSelectActivity target) {
    target.list_triggers = null;
    target.layout_no_data = null;
  }
}
