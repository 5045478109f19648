/*
 * Connects the twenty views of one shortcut card layout to the fields of
 * DeviceShortCutAdapter.ViewHolder, and clears them again. inject runs when a holder is built. It
 * looks up each field's view by resource id in source through the ButterKnife finder and casts it
 * to the field's type. reset sets the same twenty fields back to null.
 */
package com.brilavel.smartknorns.home.ui.adapter;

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

/**
 * Holds only static methods. ButterKnife finds this class through the holder class's name.
 */
public class DeviceShortCutAdapter$ViewHolder$$ViewInjector {
    /**
     * Every lookup is required. findRequiredView throws when an id is absent from source, and the
     * quoted text names the field in that error. A view whose class does not match the field's
     * type fails the cast with a ClassCastException.
     */
    static public void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.home.ui.adapter.DeviceShortCutAdapter.ViewHolder target, Object source) {
        target.shortcut_device_name = (TextView) finder.findRequiredView(source, R.id.shortcut_device_name, "field 'shortcut_device_name'");
        target.shortcut_room_name = (TextView) finder.findRequiredView(source, R.id.shortcut_room_name, "field 'shortcut_room_name'");
        target.shortcut_super_device_name = (TextView) finder.findRequiredView(source, R.id.shortcut_super_device_name, "field 'shortcut_super_device_name'");
        target.shortcut_status = (TextView) finder.findRequiredView(source, R.id.shortcut_status, "field 'shortcut_status'");
        target.shortcut_icon = (ImageView) finder.findRequiredView(source, R.id.shortcut_icon, "field 'shortcut_icon'");
        target.text_single_switch = (TextView) finder.findRequiredView(source, R.id.text_single_switch, "field 'text_single_switch'");
        target.text_camera_status = (TextView) finder.findRequiredView(source, R.id.text_camera_status, "field 'text_camera_status'");
        target.shortcut_status_text_layout = (RelativeLayout) finder.findRequiredView(source, R.id.shortcut_status_text_layout, "field 'shortcut_status_text_layout'");
        target.status_1 = (TextView) finder.findRequiredView(source, R.id.status_1, "field 'status_1'");
        target.status_2 = (TextView) finder.findRequiredView(source, R.id.status_2, "field 'status_2'");
        target.btn_delete = (ImageButton) finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
        target.shortcut_button_list = (RecyclerView) finder.findRequiredView(source, R.id.shortcut_button_list, "field 'shortcut_button_list'");
        target.radio_group = (RadioGroup) finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
        target.radio_btn_open = (RadioButton) finder.findRequiredView(source, R.id.radio_btn_open, "field 'radio_btn_open'");
        target.radio_btn_stop = (RadioButton) finder.findRequiredView(source, R.id.radio_btn_stop, "field 'radio_btn_stop'");
        target.radio_btn_close = (RadioButton) finder.findRequiredView(source, R.id.radio_btn_close, "field 'radio_btn_close'");
        target.btn_detail = (ImageButton) finder.findRequiredView(source, R.id.btn_detail, "field 'btn_detail'");
        target.elevationView = (ImageView) finder.findRequiredView(source, R.id.elevationView, "field 'elevationView'");
        target.itemBgView = (CardView) finder.findRequiredView(source, R.id.itemBgView, "field 'itemBgView'");
        // mColorBgView is typed as a plain View, so it needs no cast. Its resource id is
        // R.id.mColorBg, which differs from the field name.
        target.mColorBgView = finder.findRequiredView(source, R.id.mColorBg, "field 'mColorBgView'");
    }

    /**
     * Drops the holder's references to all twenty views, undoing inject field by field.
     */
    static public void reset(com.brilavel.smartknorns.home.ui.adapter.DeviceShortCutAdapter.ViewHolder target) {
        target.shortcut_device_name = null;
        target.shortcut_room_name = null;
        target.shortcut_super_device_name = null;
        target.shortcut_status = null;
        target.shortcut_icon = null;
        target.text_single_switch = null;
        target.text_camera_status = null;
        target.shortcut_status_text_layout = null;
        target.status_1 = null;
        target.status_2 = null;
        target.btn_delete = null;
        target.shortcut_button_list = null;
        target.radio_group = null;
        target.radio_btn_open = null;
        target.radio_btn_stop = null;
        target.radio_btn_close = null;
        target.btn_detail = null;
        target.elevationView = null;
        target.itemBgView = null;
        target.mColorBgView = null;
    }
}
