/*
 * Copies the set-top-box remote's views into nineteen fields of DeviceSTBActivity, and clears them
 * again. inject resolves each id through the ButterKnife finder, casts the view to the field's
 * type and stores it. It also attaches click listeners to the three keys that open extra controls:
 * the number key, the custom key and the extra-buttons key. reset nulls the same nineteen fields.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceSTBActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source and names the field from the quoted
   * text. Each view in the layout must also be of the type it is cast to here.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceSTBActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_rc_power_on, "field 'btn_rc_power_on'");
    target.btn_rc_power_on = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_menu, "field 'btn_rc_menu'");
    target.btn_rc_menu = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_mute, "field 'btn_rc_mute'");
    target.btn_rc_mute = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_plus_vol, "field 'btn_rc_plus_vol'");
    target.btn_rc_plus_vol = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_minus_vol, "field 'btn_rc_minus_vol'");
    target.btn_rc_minus_vol = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_home, "field 'btn_rc_home'");
    target.btn_rc_home = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_back, "field 'btn_rc_back'");
    target.btn_rc_back = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_plus_ch, "field 'btn_rc_plus_ch'");
    target.btn_rc_plus_ch = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_minus_ch, "field 'btn_rc_minus_ch'");
    target.btn_rc_minus_ch = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_down, "field 'btn_rc_down'");
    target.btn_rc_down = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_up, "field 'btn_rc_up'");
    target.btn_rc_up = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_left, "field 'btn_rc_left'");
    target.btn_rc_left = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_right, "field 'btn_rc_right'");
    target.btn_rc_right = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_ok, "field 'btn_rc_ok'");
    target.btn_rc_ok = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_rc_num, "field 'btn_rc_num' and method 'showNumberButtons'");
    target.btn_rc_num = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // showNumberButtons takes no argument, so the clicked view is dropped and no activated
          // check can be made through it.
          target.showNumberButtons();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
    target.btn_rc_custom = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The view is passed on so showCustomButtons can return early when the key is not
          // activated.
          target.showCustomButtons(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
    target.btn_rc_more = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Same pattern as the custom key: the clicked view lets showMoreButtons test its
          // activated state.
          target.showMoreButtons(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
    // Each lookup is independent, so injecting the panel after the listeners does not affect them.
    target.rc_panel = (LinearLayout) view;
  }

  /**
   * Nulls the nineteen injected fields. The listeners set in inject stay on the views and still
   * hold a reference to target.
   */
  public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceSTBActivity target) {
    target.main = null;
    target.btn_rc_power_on = null;
    target.btn_rc_menu = null;
    target.btn_rc_mute = null;
    target.btn_rc_plus_vol = null;
    target.btn_rc_minus_vol = null;
    target.btn_rc_home = null;
    target.btn_rc_back = null;
    target.btn_rc_plus_ch = null;
    target.btn_rc_minus_ch = null;
    target.btn_rc_down = null;
    target.btn_rc_up = null;
    target.btn_rc_left = null;
    target.btn_rc_right = null;
    target.btn_rc_ok = null;
    target.btn_rc_num = null;
    target.btn_rc_custom = null;
    target.btn_rc_more = null;
    target.rc_panel = null;
  }
}
