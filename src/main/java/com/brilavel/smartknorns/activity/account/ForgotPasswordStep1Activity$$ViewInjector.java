/*
 * Binds the step 1 forgot-password screen's views to fields of ForgotPasswordStep1Activity and
 * wires their events; ButterKnife.inject in that activity's onCreate calls it after
 * setContentView. inject fills text_alert, user_name, btn_delete and btn_next. It sends edits of
 * user_name to onTextChanged, and clicks on the two buttons to doDelete and doNext. reset sets the
 * same four fields back to null.
 */
package com.brilavel.smartknorns.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ForgotPasswordStep1Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.account.ForgotPasswordStep1Activity target, Object source) {
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error.
    target.text_alert = (TextView) finder.findRequiredView(source, R.id.text_alert, "field 'text_alert'");
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name' and method 'onTextChanged'");
    target.user_name = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'doDelete'");
    target.btn_delete = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doDelete();
        }
      });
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
  }

  public static void reset(com.brilavel.smartknorns.activity.account.ForgotPasswordStep1Activity target) {
    target.text_alert = null;
    target.user_name = null;
    target.btn_delete = null;
    target.btn_next = null;
  }
}
