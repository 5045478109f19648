/*
 * Binds APConfigHelpActivity's widgets by resource id and wires their listeners; reset clears the
 * same five fields. Every lookup is required, and each description string names the field and
 * method for the error raised when that view is absent. The fields are assigned directly from
 * here, so they must stay non-private within the activity's package.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class APConfigHelpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final APConfigHelpActivity target, Object source) {
    View view;
    // The view is kept in a local variable so the click listener can be attached after the field
    // is cast.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'doNext'");
    target.btn_next = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doNext();
        }
      });
    target.img_device = (ImageView) finder.findRequiredView(source, R.id.img_device, "field 'img_device'");
    // This id comes from a different R class than the other views, and the layout must contain it.
    view = finder.findRequiredView(source, com.v2.clsdk.R.id.checkbox, "field 'checkbox' and method 'onCheckChanged'");
    target.checkbox = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          // p1 is the new checked state and is passed straight through, so the next button follows
          // the checkbox.
          target.onCheckChanged(p1);
        }
      });
    target.table_rapidly = (TableLayout) finder.findRequiredView(source, R.id.table_rapidly, "field 'table_rapidly'");
    target.text_slowly = (TextView) finder.findRequiredView(source, R.id.text_slowly, "field 'text_slowly'");
  }

  public static void reset(APConfigHelpActivity target) {
    // Only the references are dropped; the listeners set in inject stay on the views.
    target.btn_next = null;
    target.img_device = null;
    target.checkbox = null;
    target.table_rapidly = null;
    target.text_slowly = null;
  }
}
