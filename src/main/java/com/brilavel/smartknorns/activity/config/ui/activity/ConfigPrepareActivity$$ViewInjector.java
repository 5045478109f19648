/*
 * Binds the six views of the preparation screen to ConfigPrepareActivity and connects three of
 * them. A click on light_issue calls skipToAPHelp, a checkbox change passes the new checked state
 * to onCheckChanged, and a click on btn_next calls next. reset sets all six fields back to null.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ConfigPrepareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConfigPrepareActivity target, Object source) {
    View view;
    // The description names the field and method in the error raised when the layout lacks the
    // view.
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.config_title, "field 'config_title'");
    target.config_title = (TextView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.config_light, "field 'config_light'");
    target.config_light = (ImageView) view;
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.light_issue, "field 'light_issue' and method 'skipToAPHelp'");
    target.light_issue = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.skipToAPHelp();
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.config_intro, "field 'config_intro'");
    target.config_intro = (TextView) view;
    // The checkbox id comes from the SDK's R class rather than the app's, so the layout must use
    // that id.
    view = finder.findRequiredView(source, com.v2.clsdk.R.id.checkbox, "field 'checkbox' and method 'onCheckChanged'");
    target.checkbox = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // p1 is the new checked state; the button argument is ignored.
          target.onCheckChanged(p1);
        }
      });
    view = finder.findRequiredView(source, com.valvato.smartplugcronus.R.id.btn_next, "field 'btn_next' and method 'next'");
    target.btn_next = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.next();
        }
      });
  }

  public static void reset(ConfigPrepareActivity target) {
    target.config_title = null;
    target.config_light = null;
    target.light_issue = null;
    target.config_intro = null;
    target.checkbox = null;
    target.btn_next = null;
  }
}
