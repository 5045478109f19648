/*
 * Binds a ConfigSuccessActivity's views to its fields and connects two of them to its methods.
 * Each edit of the device-name field calls onDeviceNameChanged, and a tap on the clear button
 * calls clearText. inject has to run after the activity's layout is set, because each lookup needs
 * its view to exist. reset sets the same five fields back to null.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

// Generated code from Butter Knife. Do not modify!
public class ConfigSuccessActivity$$ViewInjector {
  /**
   * findRequiredView resolves each id against source and fails when the view is absent. The
   * description string names the field and the method, for that failure message.
   */
  public static void inject(final ButterKnife.Finder finder, final ConfigSuccessActivity target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.select_room_list, "field 'select_room_list'");
    target.select_room_list = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.recommend_room_list, "field 'recommend_room_list'");
    target.recommend_room_list = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btn_clear' and method 'clearText'");
    target.btn_clear = (ImageButton) view;
    // Any tap on the clear button goes straight to clearText. The clicked view is ignored.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clearText();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.layout_edit, "field 'layout_edit'");
    target.layout_edit = (LinearLayout) view;
  }

  /**
   * Drops the view references that inject stored. The listeners added to those views are not
   * removed here.
   */
  public static void reset(ConfigSuccessActivity target) {
    target.edit_device_name = null;
    target.select_room_list = null;
    target.recommend_room_list = null;
    target.btn_clear = null;
    target.layout_edit = null;
  }
}
