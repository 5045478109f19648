/*
 * Binds the title text view of a gateway item into GatewaySelectedAdapter.ViewHolder, failing with
 * a message naming the field if the id is absent; reset clears it.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class GatewaySelectedAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GatewaySelectedAdapter.ViewHolder target, Object source) {
    target.device_title = (TextView) finder.findRequiredView(source, R.id.device_title, "field 'device_title'");
  }

  public static void reset(GatewaySelectedAdapter.ViewHolder target) {
    target.device_title = null;
  }
}
