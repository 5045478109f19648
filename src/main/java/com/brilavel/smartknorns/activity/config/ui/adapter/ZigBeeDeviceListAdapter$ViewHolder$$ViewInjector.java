/*
 * Binds the add button, address text, name text and device image of a ZigBee list item into
 * ZigBeeDeviceListAdapter.ViewHolder; reset clears all four.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ZigBeeDeviceListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ZigBeeDeviceListAdapter.ViewHolder target, Object source) {
    // Each lookup fails with a message naming the field when the item layout lacks the id.
    // btn_add_device is bound as a TextView.
    target.btn_add_device = (TextView) finder.findRequiredView(source, R.id.btn_add_device, "field 'btn_add_device'");
    target.text_dev_mac = (TextView) finder.findRequiredView(source, R.id.text_dev_mac, "field 'text_dev_mac'");
    target.text_dev_name = (TextView) finder.findRequiredView(source, R.id.text_dev_name, "field 'text_dev_name'");
    target.img_device = (ImageView) finder.findRequiredView(source, R.id.img_device, "field 'img_device'");
  }

  public static void reset(ZigBeeDeviceListAdapter.ViewHolder target) {
    target.btn_add_device = null;
    target.text_dev_mac = null;
    target.text_dev_name = null;
    target.img_device = null;
  }
}
