/*
 * Binds ButtonMoreActivity's RecyclerView and empty-state TextView from the source hierarchy
 * through ButterKnife's Finder. findRequiredView fails on a missing id, and reset nulls both
 * fields.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ButtonMoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ButtonMoreActivity target, Object source) {
    target.more_buttons_list = (RecyclerView) finder.findRequiredView(source, R.id.more_buttons_list, "field 'more_buttons_list'");
    target.no_data = (TextView) finder.findRequiredView(source, R.id.no_data, "field 'no_data'");
  }

  public static void reset(ButtonMoreActivity target) {
    target.more_buttons_list = null;
    target.no_data = null;
  }
}
