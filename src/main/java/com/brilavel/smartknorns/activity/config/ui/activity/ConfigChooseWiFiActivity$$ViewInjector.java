/*
 * Binds the Wi-Fi choosing screen's views to fields of ConfigChooseWiFiActivity through
 * ButterKnife's Finder and routes their clicks to its methods, while reset sets the same five
 * fields back to null.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ConfigChooseWiFiActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.config.ui.activity.ConfigChooseWiFiActivity target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description text when the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.text_ssid, "field 'text_ssid' and method 'moreChooses'");
    target.text_ssid = (TextView) view;
    // The SSID text and the arrow button beside it share one handler, so tapping either one opens
    // the saved-network popup.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.moreChooses();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_more_ssid, "field 'btn_more_ssid' and method 'moreChooses'");
    target.btn_more_ssid = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.moreChooses();
      }
    });
    // The key field gets no click listener here; its backspace handling is attached later in
    // initView.
    target.edit_key = (EditText) finder.findRequiredView(source, R.id.edit_key, "field 'edit_key'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'startConfig'");
    target.btn_next = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.startConfig();
      }
    });
    // The eye button only toggles whether the key shows in clear text; the activity keeps that
    // state in isShowPassword.
    view = finder.findRequiredView(source, R.id.btn_eye, "field 'btn_eye' and method 'showOrHideKey'");
    target.btn_eye = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.showOrHideKey();
      }
    });
  }

  /**
   * Only the fields are cleared, and any listener set in inject stays on its view.
   */
  public static void reset(com.brilavel.smartknorns.activity.config.ui.activity.ConfigChooseWiFiActivity target) {
    target.text_ssid = null;
    target.btn_more_ssid = null;
    target.edit_key = null;
    target.btn_next = null;
    target.btn_eye = null;
  }
}
