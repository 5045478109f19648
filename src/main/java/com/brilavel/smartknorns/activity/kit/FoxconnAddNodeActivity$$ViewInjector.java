/*
 * Binds the add-node screen's common header and its device-type list to the activity's fields, and
 * nulls both in reset. The header is looked up by a numeric id literal rather than an R constant.
 */
package com.brilavel.smartknorns.activity.kit;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class FoxconnAddNodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kit.FoxconnAddNodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296793, "field 'commonheaderview'");
    target.commonheaderview = (com.brilavel.smartknorns.component.CommonHeaderView) view;
    view = finder.findRequiredView(source, R.id.armlistview, "field 'armlistview'");
    target.armlistview = (android.widget.ListView) view;
  }

  public static void reset(com.brilavel.smartknorns.activity.kit.FoxconnAddNodeActivity target) {
    target.commonheaderview = null;
    target.armlistview = null;
  }
}
