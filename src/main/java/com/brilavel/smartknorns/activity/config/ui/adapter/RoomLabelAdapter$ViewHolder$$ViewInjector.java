/*
 * Binds the room-name text view of an item into RoomLabelAdapter.ViewHolder and nulls it in reset;
 * findRequiredView fails if the id is missing.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RoomLabelAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RoomLabelAdapter.ViewHolder target, Object source) {
    target.text_room = (TextView) finder.findRequiredView(source, R.id.text_room, "field 'text_room'");
  }

  public static void reset(RoomLabelAdapter.ViewHolder target) {
    target.text_room = null;
  }
}
