/*
 * Binds the DVD activity's layout views to its package-visible fields, wires click handlers onto
 * three header buttons, and can null those fields again. inject looks up each id in source through
 * the ButterKnife Finder, casts the view and stores it on target. reset clears the same set of
 * fields so the activity no longer references its views. inject must run after the layout content
 * is set, because every lookup is required and fails with the quoted description if its id is
 * missing.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceDVDActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description string when the id is absent, so a
   * layout lacking one of these ids stops injection at that field, and fields assigned before it
   * stay set.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceDVDActivity target, Object source) {
    target.main = (LinearLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.btn_rc_power_on = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_power_on, "field 'btn_rc_power_on'");
    target.btn_rc_menu = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_menu, "field 'btn_rc_menu'");
    target.btn_rc_open = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_open, "field 'btn_rc_open'");
    target.btn_rc_mute = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_mute, "field 'btn_rc_mute'");
    target.btn_rc_down = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_down, "field 'btn_rc_down'");
    target.btn_rc_up = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_up, "field 'btn_rc_up'");
    target.btn_rc_left = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_left, "field 'btn_rc_left'");
    target.btn_rc_right = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_right, "field 'btn_rc_right'");
    target.btn_rc_ok = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_ok, "field 'btn_rc_ok'");
    target.btn_rc_back = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_back, "field 'btn_rc_back'");
    target.btn_rc_media_play = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_play, "field 'btn_rc_media_play'");
    target.btn_rc_media_pause = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_pause, "field 'btn_rc_media_pause'");
    target.btn_rc_media_stop = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_stop, "field 'btn_rc_media_stop'");
    target.btn_rc_media_pre = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_pre, "field 'btn_rc_media_pre'");
    target.btn_rc_media_rewind = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_rewind, "field 'btn_rc_media_rewind'");
    target.btn_rc_media_forward = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_forward, "field 'btn_rc_media_forward'");
    target.btn_rc_media_next = (ImageButton) finder.findRequiredView(source, R.id.btn_rc_media_next, "field 'btn_rc_media_next'");
    // view is reused for the three buttons that need both a field and a click listener, so each
    // field and its listener come from the same lookup.
    View view;
    view = finder.findRequiredView(source, R.id.btn_rc_num, "field 'btn_rc_num' and method 'showNumberButtons'");
    target.btn_rc_num = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The number button's handler ignores the clicked view, since showNumberButtons takes no
          // argument.
          target.showNumberButtons();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
    target.btn_rc_custom = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view is passed on so the activity can check its activated state before
          // navigating.
          target.showCustomButtons(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
    target.btn_rc_more = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showMoreButtons(p0);
        }
      });
    // The panel is cast to LinearLayout, so a view of another type under this id would throw
    // ClassCastException here.
    target.rc_panel = (LinearLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
  }

  /**
   * Nulls exactly the fields inject assigns, including the three listener buttons; the listeners
   * stay attached to the views, and only the activity's references are dropped.
   */
  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceDVDActivity target) {
    target.main = null;
    target.btn_rc_power_on = null;
    target.btn_rc_menu = null;
    target.btn_rc_open = null;
    target.btn_rc_mute = null;
    target.btn_rc_down = null;
    target.btn_rc_up = null;
    target.btn_rc_left = null;
    target.btn_rc_right = null;
    target.btn_rc_ok = null;
    target.btn_rc_back = null;
    target.btn_rc_media_play = null;
    target.btn_rc_media_pause = null;
    target.btn_rc_media_stop = null;
    target.btn_rc_media_pre = null;
    target.btn_rc_media_rewind = null;
    target.btn_rc_media_forward = null;
    target.btn_rc_media_next = null;
    target.btn_rc_num = null;
    target.btn_rc_custom = null;
    target.btn_rc_more = null;
    target.rc_panel = null;
  }
}
