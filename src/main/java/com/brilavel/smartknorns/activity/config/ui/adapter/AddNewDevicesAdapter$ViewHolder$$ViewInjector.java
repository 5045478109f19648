/*
 * Binds the image, title and subtitle views of an add-device grid item into
 * AddNewDevicesAdapter.ViewHolder, and reset nulls the same three fields.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class AddNewDevicesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddNewDevicesAdapter.ViewHolder target, Object source) {
    // Each lookup fails with a message naming the field if the item layout lacks that id.
    target.new_device_img = (ImageView) finder.findRequiredView(source, R.id.new_device_img, "field 'new_device_img'");
    target.new_device_title = (TextView) finder.findRequiredView(source, R.id.new_device_title, "field 'new_device_title'");
    target.new_device_sub_title = (TextView) finder.findRequiredView(source, R.id.new_device_sub_title, "field 'new_device_sub_title'");
  }

  public static void reset(AddNewDevicesAdapter.ViewHolder target) {
    target.new_device_img = null;
    target.new_device_title = null;
    target.new_device_sub_title = null;
  }
}
