/*
 * Binds the views of a BrandListActivity layout to its fields and attaches its three click
 * handlers, and can later clear those fields. inject looks up each id through the ButterKnife
 * Finder against the given source, casts the view to the field's type and stores it on the target.
 * reset sets the same ten fields back to null. inject has to run after the layout is in place,
 * because findRequiredView expects every id to exist and uses the description string to name the
 * field or method in the error it raises when one is missing.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.indexbar.widget.IndexBar;
import com.valvato.smartplugcronus.R;

public class BrandListActivity$$ViewInjector {
  /**
   * The local view is reused for every lookup, so each setOnClickListener must follow the lookup
   * of the view it belongs to.
   */
  public static void inject(ButterKnife.Finder finder, final BrandListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_bar, "field 'index_bar'");
    target.index_bar = (IndexBar) view;
    view = finder.findRequiredView(source, R.id.brand_list_view, "field 'brand_list_view'");
    target.brand_list_view = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.index_text, "field 'index_text'");
    target.index_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.brand_search_input, "field 'brand_search_input' and method 'doSearch'");
    // brand_search_input is both stored as a field and used as a click trigger; each click
    // forwards to doSearch on the captured final target.
    target.brand_search_input = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.doSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_search_view, "field 'layout_search_view'");
    target.layout_search_view = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.brand_search_edit, "field 'brand_search_edit'");
    target.brand_search_edit = (EditText) view;
    // The clear button is stored and also wired to doClearEditText, which empties the search text.
    view = finder.findRequiredView(source, R.id.brand_search_edit_cancel, "field 'brand_search_edit_cancel' and method 'doClearEditText'");
    target.brand_search_edit_cancel = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.doClearEditText();
        }
      });
    view = finder.findRequiredView(source, R.id.brand_search_no_res, "field 'brand_search_no_res'");
    target.brand_search_no_res = (TextView) view;
    view = finder.findRequiredView(source, R.id.brand_search_list, "field 'brand_search_list'");
    target.brand_search_list = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    target.layout_no_data = (RelativeLayout) view;
    // brand_search_cancel is looked up only to attach its click handler, so no field is set for it
    // and reset has nothing to clear.
    view = finder.findRequiredView(source, R.id.brand_search_cancel, "method 'doCancelSearch'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.doCancelSearch();
        }
      });
  }

  /**
   * Only the ten view fields are nulled; the click listeners stay attached to the views.
   */
  public static void reset(BrandListActivity target) {
    target.index_bar = null;
    target.brand_list_view = null;
    target.index_text = null;
    target.brand_search_input = null;
    target.layout_search_view = null;
    target.brand_search_edit = null;
    target.brand_search_edit_cancel = null;
    target.brand_search_no_res = null;
    target.brand_search_list = null;
    target.layout_no_data = null;
  }
}
