/*
 * Finds the btn_key button of a ButtonMoreAdapter row by id and stores it on the holder; reset
 * clears it.
 */
package com.brilavel.smartknorns.remotecontrol.ui.adapter;

import android.widget.Button;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ButtonMoreAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ButtonMoreAdapter.ViewHolder target, Object source) {
    target.btn_key = (Button) finder.findRequiredView(source, R.id.btn_key, "field 'btn_key'");
  }

  public static void reset(ButtonMoreAdapter.ViewHolder target) {
    target.btn_key = null;
  }
}
