/*
 * Binds the detail screen's views for ButterKnife. inject looks up each view in source through the
 * Finder, casts it to the field's type and stores it on the target activity; reset sets the same
 * thirteen fields back to null. Every view is looked up with findRequiredView, so a layout missing
 * one of these ids fails at inject time, and the quoted field name appears in the message. The
 * firmware update button also gets a click listener that calls target.updateFirmware(), matching
 * the @OnClick on that method.
 */
package com.brilavel.smartknorns.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.R;

public class DeviceDetailInfoNewActivity$$ViewInjector {
  /**
   * target is final because the anonymous click listener below captures it. source is whatever was
   * passed to ButterKnife.inject, and the activity passes itself.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.DeviceDetailInfoNewActivity target, Object source) {
    target.layout_radio_frequency = (RelativeLayout) finder.findRequiredView(source, R.id.layout_radio_frequency, "field 'layout_radio_frequency'");
    target.text_radio_frequency = (TextView) finder.findRequiredView(source, R.id.text_radio_frequency, "field 'text_radio_frequency'");
    target.device_title = (TextView) finder.findRequiredView(source, R.id.device_title, "field 'device_title'");
    target.text_hardware_version = (TextView) finder.findRequiredView(source, R.id.text_hardware_version, "field 'text_hardware_version'");
    target.text_firmware_version = (TextView) finder.findRequiredView(source, R.id.text_firmware_version, "field 'text_firmware_version'");
    target.text_mac_address = (TextView) finder.findRequiredView(source, R.id.text_mac_address, "field 'text_mac_address'");
    View view;
    // The lookup message names both the field and the method, because a missing button breaks both
    // bindings at once.
    view = finder.findRequiredView(source, R.id.btn_firmware_update, "field 'btn_firmware_update' and method 'updateFirmware'");
    target.btn_firmware_update = (Button) view;
    // The listener ignores the clicked view and forwards straight to updateFirmware, so that
    // method alone decides what a tap does.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.updateFirmware();
        }
      });
    target.layout_daylight_time = (RelativeLayout) finder.findRequiredView(source, R.id.layout_daylight_time, "field 'layout_daylight_time'");
    target.switch_btn_daylight_time = (SwitchButton) finder.findRequiredView(source, R.id.switch_btn_daylight_time, "field 'switch_btn_daylight_time'");
    target.layout_expansion_setting_1 = (RelativeLayout) finder.findRequiredView(source, R.id.layout_expansion_setting_1, "field 'layout_expansion_setting_1'");
    target.expansion_setting_1_text = (TextView) finder.findRequiredView(source, R.id.expansion_setting_1_text, "field 'expansion_setting_1_text'");
    target.expansion_setting_1_text_tips = (TextView) finder.findRequiredView(source, R.id.expansion_setting_1_text_tips, "field 'expansion_setting_1_text_tips'");
    target.switch_btn_expansion_setting_1 = (SwitchButton) finder.findRequiredView(source, R.id.switch_btn_expansion_setting_1, "field 'switch_btn_expansion_setting_1'");
  }

  /**
   * Only the field references are cleared here; the click listener set in inject stays attached to
   * the button view itself.
   */
  public static void reset(com.brilavel.smartknorns.activity.DeviceDetailInfoNewActivity target) {
    target.layout_radio_frequency = null;
    target.text_radio_frequency = null;
    target.device_title = null;
    target.text_hardware_version = null;
    target.text_firmware_version = null;
    target.text_mac_address = null;
    target.btn_firmware_update = null;
    target.layout_daylight_time = null;
    target.switch_btn_daylight_time = null;
    target.layout_expansion_setting_1 = null;
    target.expansion_setting_1_text = null;
    target.expansion_setting_1_text_tips = null;
    target.switch_btn_expansion_setting_1 = null;
  }
}
