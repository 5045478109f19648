/*
 * Binds and unbinds the views of KitProNodeAdapter.NodeViewHolder, the row holder whose
 * constructor calls ButterKnife.inject. inject looks up each widget by its id in the row and
 * stores it, cast to the field's type, into the holder. reset puts all fifteen fields back to
 * null. Both methods must cover the same fields, so adding a view to the holder means adding it to
 * both.
 */
package com.brilavel.smartknorns.activity.kitpro.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KitProNodeAdapter$NodeViewHolder$$ViewInjector {
  /**
   * Uses findRequiredView, so a layout missing any of these ids fails when the holder is created,
   * with the given field description, instead of leaving a null field. Each cast must match the
   * widget type declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final KitProNodeAdapter.NodeViewHolder target, Object source) {
    target.item_layout = (CardView) finder.findRequiredView(source, R.id.item_layout, "field 'item_layout'");
    target.shortcut_device_name = (TextView) finder.findRequiredView(source, R.id.shortcut_device_name, "field 'shortcut_device_name'");
    target.shortcut_room_name = (TextView) finder.findRequiredView(source, R.id.shortcut_room_name, "field 'shortcut_room_name'");
    target.shortcut_super_device_name = (TextView) finder.findRequiredView(source, R.id.shortcut_super_device_name, "field 'shortcut_super_device_name'");
    target.shortcut_status = (TextView) finder.findRequiredView(source, R.id.shortcut_status, "field 'shortcut_status'");
    target.shortcut_icon = (ImageView) finder.findRequiredView(source, R.id.shortcut_icon, "field 'shortcut_icon'");
    target.shortcut_status_text_layout = (RelativeLayout) finder.findRequiredView(source, R.id.shortcut_status_text_layout, "field 'shortcut_status_text_layout'");
    target.status_1 = (TextView) finder.findRequiredView(source, R.id.status_1, "field 'status_1'");
    target.status_2 = (TextView) finder.findRequiredView(source, R.id.status_2, "field 'status_2'");
    target.btn_delete = (ImageButton) finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
    // The nested list that KitProNodeAdapter fills with one cell per switch of a multi-button
    // device.
    target.shortcut_button_list = (RecyclerView) finder.findRequiredView(source, R.id.shortcut_button_list, "field 'shortcut_button_list'");
    // The motor open, stop and close controls, which KitProNodeAdapter.onBindViewHolder checks and
    // wires.
    target.radio_group = (RadioGroup) finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
    target.radio_btn_open = (RadioButton) finder.findRequiredView(source, R.id.radio_btn_open, "field 'radio_btn_open'");
    target.radio_btn_stop = (RadioButton) finder.findRequiredView(source, R.id.radio_btn_stop, "field 'radio_btn_stop'");
    target.radio_btn_close = (RadioButton) finder.findRequiredView(source, R.id.radio_btn_close, "field 'radio_btn_close'");
  }

  /**
   * Drops every view reference held by the holder.
   */
  public static void reset(KitProNodeAdapter.NodeViewHolder target) {
    target.item_layout = null;
    target.shortcut_device_name = null;
    target.shortcut_room_name = null;
    target.shortcut_super_device_name = null;
    target.shortcut_status = null;
    target.shortcut_icon = null;
    target.shortcut_status_text_layout = null;
    target.status_1 = null;
    target.status_2 = null;
    target.btn_delete = null;
    target.shortcut_button_list = null;
    target.radio_group = null;
    target.radio_btn_open = null;
    target.radio_btn_stop = null;
    target.radio_btn_close = null;
  }
}
