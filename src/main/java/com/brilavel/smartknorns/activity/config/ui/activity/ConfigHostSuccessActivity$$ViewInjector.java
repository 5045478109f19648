/*
 * Binds the two views of the device-naming screen to ConfigHostSuccessActivity and wires their
 * events. Each text change in the name field calls onDeviceNameChanged, and a click on the clear
 * button calls clearText. inject must run after the layout is set, and reset drops both
 * references.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ConfigHostSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConfigHostSuccessActivity target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the view, so both ids must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.edit_device_name, "field 'edit_device_name' and method 'onDeviceNameChanged'");
    target.edit_device_name = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onDeviceNameChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btn_clear' and method 'clearText'");
    target.btn_clear = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.clearText();
        }
      });
  }

  public static void reset(ConfigHostSuccessActivity target) {
    target.edit_device_name = null;
    target.btn_clear = null;
  }
}
