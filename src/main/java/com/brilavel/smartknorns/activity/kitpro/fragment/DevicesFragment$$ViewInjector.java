/*
 * Binds DevicesFragment's list and root view fields by id and wires the add-node button's click to
 * addZigBeeNode; reset nulls the two fields again.
 */
package com.brilavel.smartknorns.activity.kitpro.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DevicesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DevicesFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted string names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.kit_pro_node_list, "field 'kit_pro_node_list'");
    target.kit_pro_node_list = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.kit_pro_add_node, "method 'addZigBeeNode'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {

          target.addZigBeeNode();
        }
      });
  }

  /**
   * Only the two fields are nulled; the click listener stays on the add-node button.
   */
  public static void reset(DevicesFragment target) {
    target.kit_pro_node_list = null;
    target.root_view = null;
  }
}
