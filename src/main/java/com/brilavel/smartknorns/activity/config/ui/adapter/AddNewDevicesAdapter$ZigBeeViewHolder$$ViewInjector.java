/*
 * Binds the single help-link text view of a ZigBee item into ZigBeeViewHolder and clears it in
 * reset; a missing id makes findRequiredView fail.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class AddNewDevicesAdapter$ZigBeeViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddNewDevicesAdapter.ZigBeeViewHolder target, Object source) {
    target.text_fqa = (TextView) finder.findRequiredView(source, R.id.text_fqa, "field 'text_fqa'");
  }

  public static void reset(AddNewDevicesAdapter.ZigBeeViewHolder target) {
    target.text_fqa = null;
  }
}
