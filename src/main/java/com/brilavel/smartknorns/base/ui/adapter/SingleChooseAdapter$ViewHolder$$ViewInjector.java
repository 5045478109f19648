/*
 * Binds a list row's text_location TextView and ic_select ImageView from the row view passed as
 * source. findRequiredView fails if either id is missing. reset sets both fields back to null.
 */
package com.brilavel.smartknorns.base.ui.adapter;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class SingleChooseAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.base.ui.adapter.SingleChooseAdapter.ViewHolder target, Object source) {
    target.text_location = (android.widget.TextView) finder.findRequiredView(source, R.id.text_location, "field 'text_location'");
    target.ic_select = (android.widget.ImageView) finder.findRequiredView(source, R.id.ic_select, "field 'ic_select'");
  }

  public static void reset(com.brilavel.smartknorns.base.ui.adapter.SingleChooseAdapter.ViewHolder target) {
    target.text_location = null;
    target.ic_select = null;
  }
}
