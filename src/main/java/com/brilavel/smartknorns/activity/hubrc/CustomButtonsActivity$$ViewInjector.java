/*
 * Binds CustomButtonsActivity's root layout, empty-list text and button grid into its fields and
 * sends clicks on the add view to addButton; findRequiredView fails when any of these ids is
 * missing.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class CustomButtonsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.hubrc.CustomButtonsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.no_button_text, "field 'no_button_text'");
    target.no_button_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttons_grid, "field 'buttons_grid'");
    target.buttons_grid = (GridView) view;
    // The add view is looked up only to attach the listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.rc_btn_custom_add, "method 'addButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.addButton();
        }
      });
  }

  /**
   * Clears the three fields only; the click listener on the add view stays attached.
   */
  public static void reset(com.brilavel.smartknorns.activity.hubrc.CustomButtonsActivity target) {
    target.main = null;
    target.no_button_text = null;
    target.buttons_grid = null;
  }
}
