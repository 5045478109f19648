/*
 * Binds the activity's views by resource id and wires its click actions, then clears the bound
 * fields on reset. inject looks up each view in source through the ButterKnife finder, stores most
 * of them in the target's fields, and attaches listeners that call back into the target for five
 * of them. The description string passed with each id names the field and method that depend on
 * that view.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ConfigSelectActivity$$ViewInjector {
  /**
   * One local view is reused for every id that needs both a field and a listener, so each listener
   * is attached to the view just looked up.
   */
  public static void inject(ButterKnife.Finder finder, final ConfigSelectActivity target, Object source) {
    target.config_title = (TextView) finder.findRequiredView(source, R.id.config_title, "field 'config_title'");
    View view;
    view = finder.findRequiredView(source, R.id.config_help_ap, "field 'config_help_ap' and method 'helpAP'");
    target.config_help_ap = (TextView) view;
    // The anonymous listener captures the final target, so each click calls the activity method
    // directly.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.helpAP();
      }
    });
    view = finder.findRequiredView(source, R.id.config_help_smart, "field 'config_help_smart' and method 'helpSmart'");
    target.config_help_smart = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.helpSmart();
      }
    });
    target.rcmd = (TextView) finder.findRequiredView(source, R.id.rcmd, "field 'rcmd'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'cancel'");
    target.btn_cancel = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.cancel();
      }
    });
    target.img_indicator_smart = (ImageView) finder.findRequiredView(source, R.id.img_indicator_smart, "field 'img_indicator_smart'");
    target.img_indicator_ap = (ImageView) finder.findRequiredView(source, R.id.img_indicator_ap, "field 'img_indicator_ap'");
    // These two buttons get only a click listener and no field, which is why reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.btn_ap_config, "method 'goAPConfig'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.goAPConfig();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_smart_config, "method 'goSmartConfig'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.goSmartConfig();
      }
    });
  }

  /**
   * Nulls exactly the seven fields that inject assigns; the listeners stay attached to the views
   * themselves.
   */
  public static void reset(ConfigSelectActivity target) {
    target.config_title = null;
    target.config_help_ap = null;
    target.config_help_smart = null;
    target.rcmd = null;
    target.btn_cancel = null;
    target.img_indicator_smart = null;
    target.img_indicator_ap = null;
  }
}
