/*
 * Binds the views of ForgotPasswordStep3Activity through ButterKnife. inject looks up each
 * required view in the source, stores it in the matching activity field and attaches a listener
 * that forwards text edits or clicks to an activity method. reset sets those same fields back to
 * null. inject has to run before any activity handler touches the fields, because the handlers use
 * them without null checks; the activity calls ButterKnife.inject right after setContentView.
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

public class ForgotPasswordStep3Activity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from the layout, and the quoted text names the
   * field and method in that failure message. Each view is cast to its field's type, so changing a
   * widget class in the layout breaks here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.account.ForgotPasswordStep3Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'password_edit' and method 'onPasswordChanged'");
    target.password_edit = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordChanged(p0);
      }
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
  });
    view = finder.findRequiredView(source, R.id.password_2, "field 'password_confirm_edit' and method 'onPassword2Changed'");
    target.password_confirm_edit = (EditText) view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPassword2Changed(p0);
      }
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
  });
    // A click toggles masking of the first field; the clicked view itself is not passed on.
    view = finder.findRequiredView(source, R.id.btn_eye, "field 'pwd_eye' and method 'showOrHidePwd'");
    target.pwd_eye = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showOrHidePwd();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_eye_2, "field 're_pwd_eye' and method 'showOrHidePwd2'");
    target.re_pwd_eye = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showOrHidePwd2();
        }
      });
    // This button's click handler is doCheckPassword; its enabled state is driven by the two text
    // watchers above.
    view = finder.findRequiredView(source, R.id.btn_sign_up, "field 'btn_sign_up' and method 'doCheckPassword'");
    target.btn_sign_up = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doCheckPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete_psw, "field 'btn_delete_psw' and method 'deletePsw'");
    target.btn_delete_psw = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.deletePsw();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete_psw_2, "field 'btn_delete_psw_2' and method 'deletePsw2'");
    target.btn_delete_psw_2 = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.deletePsw2();
        }
      });
    // No listener is attached; this view only receives text through showAlertView.
    view = finder.findRequiredView(source, R.id.text_alert, "field 'text_alert'");
    target.text_alert = (TextView) view;
  }
  /**
   * Nulls exactly the fields that inject assigns, so a field added to inject needs a matching line
   * here.
   */
  public static void reset(com.brilavel.smartknorns.activity.account.ForgotPasswordStep3Activity target) {
    target.password_edit = null;
    target.password_confirm_edit = null;
    target.pwd_eye = null;
    target.re_pwd_eye = null;
    target.btn_sign_up = null;
    target.btn_delete_psw = null;
    target.btn_delete_psw_2 = null;
    target.text_alert = null;
  }
}
