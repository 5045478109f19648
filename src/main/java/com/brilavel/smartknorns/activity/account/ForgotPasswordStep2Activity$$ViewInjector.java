/*
 * Binds the step 2 screen's views to fields of ForgotPasswordStep2Activity and wires its events;
 * ButterKnife.inject in the activity's onCreate calls it. inject fills the six code_ boxes,
 * resend_text, text_alert, edit_number and resend. It sends every text change of edit_number to
 * onTextChanged and clicks on resend to the resend method. reset sets all ten fields back to null.
 */
package com.brilavel.smartknorns.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ForgotPasswordStep2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.account.ForgotPasswordStep2Activity target, Object source) {
    // The six code_ boxes only display characters. Input goes through edit_number, and the
    // activity copies its text into them.
    target.code_0 = (TextView) finder.findRequiredView(source, R.id.code_0, "field 'code_0'");
    target.code_1 = (TextView) finder.findRequiredView(source, R.id.code_1, "field 'code_1'");
    target.code_2 = (TextView) finder.findRequiredView(source, R.id.code_2, "field 'code_2'");
    target.code_3 = (TextView) finder.findRequiredView(source, R.id.code_3, "field 'code_3'");
    target.code_4 = (TextView) finder.findRequiredView(source, R.id.code_4, "field 'code_4'");
    target.code_5 = (TextView) finder.findRequiredView(source, R.id.code_5, "field 'code_5'");
    target.resend_text = (TextView) finder.findRequiredView(source, R.id.resend_text, "field 'resend_text'");
    target.text_alert = (TextView) finder.findRequiredView(source, R.id.text_alert, "field 'text_alert'");
    View view;
    view = finder.findRequiredView(source, R.id.edit_number, "field 'edit_number' and method 'onTextChanged'");
    target.edit_number = (EditText) view;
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
    view = finder.findRequiredView(source, R.id.resend, "field 'resend' and method 'resend'");
    target.resend = (TextView) view;
    // The listener stays attached during a countdown; the activity's resend method ignores clicks
    // until resending is allowed.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.resend();
        }
      });
  }

  public static void reset(com.brilavel.smartknorns.activity.account.ForgotPasswordStep2Activity target) {
    target.code_0 = null;
    target.code_1 = null;
    target.code_2 = null;
    target.code_3 = null;
    target.code_4 = null;
    target.code_5 = null;
    target.resend_text = null;
    target.text_alert = null;
    target.edit_number = null;
    target.resend = null;
  }
}
