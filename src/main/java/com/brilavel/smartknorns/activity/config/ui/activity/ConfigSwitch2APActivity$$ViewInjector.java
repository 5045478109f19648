/*
 * Binds the four views of ConfigSwitch2APActivity from a layout source into its fields and wires
 * the set-Wi-Fi button to call setWiFi, while reset clears those fields again.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ConfigSwitch2APActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConfigSwitch2APActivity target, Object source) {
    // findRequiredView fails with a message naming the field when the id is absent, so the layout
    // must contain all four ids and the button id.
    target.text_instr = (TextView) finder.findRequiredView(source, R.id.text_instr, "field 'text_instr'");
    target.img_instr = (ImageView) finder.findRequiredView(source, R.id.img_instr, "field 'img_instr'");
    target.text_current_wifi = (TextView) finder.findRequiredView(source, R.id.text_current_wifi, "field 'text_current_wifi'");
    target.text_notice = (TextView) finder.findRequiredView(source, R.id.text_notice, "field 'text_notice'");
    finder.<View>findRequiredView(source, R.id.btn_set_wifi, "method 'setWiFi'")
        .setOnClickListener(
          new View.OnClickListener() {
            @Override public void onClick(
              View p0
            ) {
              target.setWiFi();
            }
          });
  }

  /**
   * Only the four fields are nulled; the click listener stays attached to the button view.
   */
  public static void reset(ConfigSwitch2APActivity target) {
    target.text_instr = null;
    target.img_instr = null;
    target.text_current_wifi = null;
    target.text_notice = null;
  }
}
