/*
 * Binds ButtonEditActivity's name field and icon image from the source hierarchy through
 * ButterKnife's Finder, and routes clicks on the R.id.btn_icon view to selectIcon.
 * findRequiredView fails when an id is missing, quoting the description in its error. reset nulls
 * only the two fields, and the click listener stays attached.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ButtonEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ButtonEditActivity target, Object source) {
    target.button_name_edit = (EditText) finder.findRequiredView(source, R.id.button_name_edit, "field 'button_name_edit'");
    target.btn_icon_img = (ImageView) finder.findRequiredView(source, R.id.btn_icon_img, "field 'btn_icon_img'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_icon, "method 'selectIcon'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.selectIcon();
        }
      });
  }

  public static void reset(ButtonEditActivity target) {
    target.button_name_edit = null;
    target.btn_icon_img = null;
  }
}
