/*
 * Binds the views of a ButtonCustomActivity to its fields and routes the add control's click to
 * addButton, looking every view up through the ButterKnife finder on the given source. reset nulls
 * the same three fields after the views are released.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ButtonCustomActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ButtonCustomActivity target, Object source) {
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.no_button_text = (TextView) finder.findRequiredView(source, R.id.no_button_text, "field 'no_button_text'");
    target.buttons_grid = (RecyclerView) finder.findRequiredView(source, R.id.buttons_grid, "field 'buttons_grid'");
    // The add view is not kept in a field. Only the click listener holds it, and that listener
    // keeps a reference to target.
    finder.<android.view.View>findRequiredView(source, R.id.rc_btn_custom_add, "method 'addButton'")
        .setOnClickListener(
            new android.view.View.OnClickListener() {
              @Override
              public void onClick(
                  android.view.View p0
              ) {
                target.addButton();
              }
            });
  }

  /**
   * Only the three view fields are cleared. The listener set by inject stays on the add view.
   */
  public static void reset(ButtonCustomActivity target) {
    target.main = null;
    target.no_button_text = null;
    target.buttons_grid = null;
  }
}
