/*
 * Looks up the name label and image button of a ButtonCustomAdapter row by id and stores them on
 * the holder. reset clears both fields.
 */
package com.brilavel.smartknorns.remotecontrol.ui.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ButtonCustomAdapter$ViewHolder$$ViewInjector {
  /**
   * Both ids are required, so item_custom_button must contain name_button and img_button.
   */
  public static void inject(ButterKnife.Finder finder, final ButtonCustomAdapter.ViewHolder target, Object source) {
    target.name_button = (TextView) finder.findRequiredView(source, R.id.name_button, "field 'name_button'");
    target.img_button = (ImageButton) finder.findRequiredView(source, R.id.img_button, "field 'img_button'");
  }

  public static void reset(ButtonCustomAdapter.ViewHolder target) {
    target.name_button = null;
    target.img_button = null;
  }
}
