/*
 * Binds the btn_switch field of a ShortcutItemButtonsAdapter row holder to the view with that id,
 * failing with the quoted field name if the view is missing; reset clears the field again.
 */
package com.brilavel.smartknorns.home.ui.adapter;

import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ShortcutItemButtonsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.home.ui.adapter.ShortcutItemButtonsAdapter.ViewHolder target, Object source) {
    target.btn_switch = (ImageButton) finder.findRequiredView(source, R.id.btn_switch, "field 'btn_switch'");
  }

  public static void reset(com.brilavel.smartknorns.home.ui.adapter.ShortcutItemButtonsAdapter.ViewHolder target) {
    target.btn_switch = null;
  }
}
