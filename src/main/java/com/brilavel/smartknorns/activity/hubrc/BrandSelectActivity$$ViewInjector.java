/*
 * Binds the brand list and root layout of BrandSelectActivity's content into its fields, failing
 * through findRequiredView when either id is missing from the source.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class BrandSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.BrandSelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_list, "field 'brand_list'");
    target.brand_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (RelativeLayout) view;
  }

  /**
   * Clears both bound fields so the target no longer refers to its views after the bindings are
   * reset.
   */
  public static void reset(com.brilavel.smartknorns.activity.hubrc.BrandSelectActivity target) {
    target.brand_list = null;
    target.layout = null;
  }
}
