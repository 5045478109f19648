/*
 * Generated view binding for KitProMainActivity. inject stores the root layout, the view pager and
 * the offline banner on the activity, and makes a tap on the banner call clickOffline. reset nulls
 * the same three fields.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KitProMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KitProMainActivity target, Object source) {
    target.root_view = (RelativeLayout) finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.viewpager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    View view;
    // One lookup serves both the stored field and the click handler, so the banner must exist in
    // the layout; otherwise findRequiredView throws.
    view = finder.findRequiredView(source, R.id.layout_bottom_offline, "field 'layout_bottom_offline' and method 'clickOffline'");
    target.layout_bottom_offline = (RelativeLayout) view;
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

  public static void reset(KitProMainActivity target) {
    target.root_view = null;
    target.viewpager = null;
    target.layout_bottom_offline = null;
  }
}
