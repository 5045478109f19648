/*
 * Binds the activity's views to its fields and connects its two listeners. inject looks up each
 * view by id in source through the ButterKnife finder and casts it to the field's type. The code
 * entry field gets a text watcher and the resend label gets a click listener, and both forward to
 * the target's methods. reset sets every bound field back to null, so the target must not use them
 * again until inject runs.
 */
package com.brilavel.smartknorns.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RegisterStep2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.account.RegisterStep2Activity target, Object source) {
    View view;
    target.code_0 = (TextView) finder.findRequiredView(source, R.id.code_0, "field 'code_0'");
    target.code_1 = (TextView) finder.findRequiredView(source, R.id.code_1, "field 'code_1'");
    target.code_2 = (TextView) finder.findRequiredView(source, R.id.code_2, "field 'code_2'");
    target.code_3 = (TextView) finder.findRequiredView(source, R.id.code_3, "field 'code_3'");
    target.code_4 = (TextView) finder.findRequiredView(source, R.id.code_4, "field 'code_4'");
    target.code_5 = (TextView) finder.findRequiredView(source, R.id.code_5, "field 'code_5'");
    target.resend_text = (TextView) finder.findRequiredView(source, R.id.resend_text, "field 'resend_text'");
    // The description names both the field and the handler, so a missing view reports which
    // binding needs it.
    view = finder.findRequiredView(source, R.id.edit_number, "field 'edit_number' and method 'onTextChanged'");
    target.edit_number = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged is forwarded, and it passes just the whole current text. The start,
      // before and count arguments are dropped, so the target rebuilds the full digit display on
      // every edit.
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      target.onTextChanged(p0);
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    target.text_alert = (TextView) finder.findRequiredView(source, R.id.text_alert, "field 'text_alert'");
    view = finder.findRequiredView(source, R.id.resend, "field 'resend' and method 'resend'");
    target.resend = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          // Every tap is forwarded; target.resend() decides itself whether a resend is allowed
          // yet.
          target.resend();
        }
      });
  }

  public static void reset(RegisterStep2Activity target) {
    target.code_0 = null;
    target.code_1 = null;
    target.code_2 = null;
    target.code_3 = null;
    target.code_4 = null;
    target.code_5 = null;
    target.resend_text = null;
    target.edit_number = null;
    target.text_alert = null;
    target.resend = null;
  }
}
