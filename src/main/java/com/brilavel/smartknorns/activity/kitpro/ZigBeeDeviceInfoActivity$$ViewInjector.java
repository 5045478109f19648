/*
 * Binds the device-info screen's views to the activity's fields through ButterKnife's finder,
 * hooks the firmware-update button's clicks to updateFirmware, and clears those fields again in
 * reset. inject has to run after the content view is set so the ids resolve; findRequiredView
 * throws when a view is missing, naming the quoted field.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ZigBeeDeviceInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ZigBeeDeviceInfoActivity target, Object source) {
    target.device_title = (TextView) finder.findRequiredView(source, R.id.device_title, "field 'device_title'");
    target.text_hardware_version = (TextView) finder.findRequiredView(source, R.id.text_hardware_version, "field 'text_hardware_version'");
    target.text_firmware_version = (TextView) finder.findRequiredView(source, R.id.text_firmware_version, "field 'text_firmware_version'");
    target.text_mac_address = (TextView) finder.findRequiredView(source, R.id.text_mac_address, "field 'text_mac_address'");
    View view;
    // This one view is both stored in a field and given a listener, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.btn_firmware_update, "field 'btn_firmware_update' and method 'updateFirmware'");
    target.btn_firmware_update = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // target is final so the anonymous listener can capture it; each click runs
          // updateFirmware.
          target.updateFirmware();
        }
      });
    target.layout_firmware_update = (RelativeLayout) finder.findRequiredView(source, R.id.layout_firmware_update, "field 'layout_firmware_update'");
  }

  /**
   * Nulls every field that inject set, so the activity stops holding its views.
   */
  public static void reset(ZigBeeDeviceInfoActivity target) {
    target.device_title = null;
    target.text_hardware_version = null;
    target.text_firmware_version = null;
    target.text_mac_address = null;
    target.btn_firmware_update = null;
    target.layout_firmware_update = null;
  }
}
