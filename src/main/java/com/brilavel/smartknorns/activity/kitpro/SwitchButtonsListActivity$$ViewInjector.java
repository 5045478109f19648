/*
 * Binds the list screen's ListView by id into buttons_list during inject and nulls it again in
 * reset.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class SwitchButtonsListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SwitchButtonsListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buttons_list, "field 'buttons_list'");
    target.buttons_list = (ListView) view;
  }

  public static void reset(SwitchButtonsListActivity target) {
    target.buttons_list = null;
  }
}
