/*
 * Binds the location picker's index bar, region list, search box, search results and no-result
 * label into the activity, and wires three click targets: the search prompt to doSearch, the clear
 * button to doClearEditText and the cancel button to doCancelSearch.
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

public class LocationListSearchActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so each id must be present in source.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.LocationListSearchActivity target, Object source) {
    target.index_bar = ((IndexBar) finder.findRequiredView(source, R.id.index_bar, "field 'index_bar'"));
    // Fields named location_ are looked up under brand_ ids; the region list takes
    // brand_list_view.
    target.location_list_view = ((RecyclerView) finder.findRequiredView(source, R.id.brand_list_view, "field 'location_list_view'"));
    target.index_text = ((TextView) finder.findRequiredView(source, R.id.index_text, "field 'index_text'"));
    View view;
    // This view is stored as a TextView field and also gets the click listener, so one lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.brand_search_input, "field 'location_search_input' and method 'doSearch'");
    target.location_search_input = ((TextView) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.doSearch();
        }
      });
    target.layout_search_view = ((RelativeLayout) finder.findRequiredView(source, R.id.layout_search_view, "field 'layout_search_view'"));
    target.location_search_edit = ((EditText) finder.findRequiredView(source, R.id.brand_search_edit, "field 'location_search_edit'"));
    view = finder.findRequiredView(source, R.id.brand_search_edit_cancel, "field 'location_search_edit_cancel' and method 'doClearEditText'");
    target.location_search_edit_cancel = ((ImageButton) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.doClearEditText();
        }
      });
    target.location_search_no_res = ((TextView) finder.findRequiredView(source, R.id.brand_search_no_res, "field 'location_search_no_res'"));
    target.location_search_list = ((RecyclerView) finder.findRequiredView(source, R.id.brand_search_list, "field 'location_search_list'"));
    // The cancel button is looked up only for its listener and kept in no field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.brand_search_cancel, "method 'doCancelSearch'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.doCancelSearch();
        }
      });
  }

  /**
   * Nulls every injected field; the click listeners set by inject stay on the views.
   */
  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.LocationListSearchActivity target) {
    target.index_bar = null;
    target.location_list_view = null;
    target.index_text = null;
    target.location_search_input = null;
    target.layout_search_view = null;
    target.location_search_edit = null;
    target.location_search_edit_cancel = null;
    target.location_search_no_res = null;
    target.location_search_list = null;
  }
}
