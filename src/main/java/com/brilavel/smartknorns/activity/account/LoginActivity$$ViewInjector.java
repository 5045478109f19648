/*
 * Binds the login screen's views to LoginActivity fields and routes their UI events to its handler
 * methods. inject looks up each view by id through the finder, casts it into the matching field,
 * and attaches a listener that forwards focus, text or click events to a method on the target.
 * reset nulls the fields again. inject has to run before the activity touches any of these fields,
 * since they stay null until then.
 */
package com.brilavel.smartknorns.activity.account;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // The last argument names the field and the methods that depend on this id, so a missing view
    // can be reported against them.
    view = finder.findRequiredView(source, R.id.user_name, "field 'edit_username', method 'onUsernameFocusChange', and method 'onUsernameChanged'");
    // The username view gets two listeners: one for focus changes and one for text edits.
    target.edit_username = (android.widget.EditText) view;
    ((android.view.View) view).setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        public void onFocusChange(
            android.view.View p0,
            boolean p1
        ) {
          // Only the new focus state p1 is forwarded and the view is dropped, so the handler reads
          // the bound field itself.
          target.onUsernameFocusChange(p1);
        }
      });
    ((android.widget.TextView) view).addTextChangedListener(new android.text.TextWatcher() {
      // Runs on every edit with the whole current text in p0. Only this callback forwards; the
      // before and after callbacks are empty.
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onUsernameChanged(p0);
      }
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) { }
      public void afterTextChanged(android.text.Editable p0) { }
    });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'clear'");
    target.btn_delete = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.clear();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete_psw, "field 'btn_delete_psw' and method 'clearPsw'");
    target.btn_delete_psw = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.clearPsw();
        }
      });
    view = finder.findRequiredView(source, R.id.password, "field 'edit_password' and method 'onPasswordChanged'");
    target.edit_password = (android.widget.EditText) view;
    ((android.widget.TextView) view).addTextChangedListener(new android.text.TextWatcher() {
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordChanged(p0);
      }
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) { }
      public void afterTextChanged(android.text.Editable p0) { }
    });
    // A click on btn_eye goes to clearPwd, which in LoginActivity toggles the password's masking
    // rather than clearing it.
    view = finder.findRequiredView(source, R.id.btn_eye, "field 'btn_pwd_eye' and method 'clearPwd'");
    target.btn_pwd_eye = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.clearPwd();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_forget, "field 'btn_forget' and method 'forgetPwd'");
    target.btn_forget = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.forgetPwd();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'login'");
    target.btn_login = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.login();
        }
      });
    // text_alert gets no listener. It is bound only so the activity can write messages into it.
    view = finder.findRequiredView(source, R.id.text_alert, "field 'text_alert'");
    target.text_alert = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_more_accounts, "field 'btn_more_accounts' and method 'moreAccounts'");
    target.btn_more_accounts = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.moreAccounts();
        }
      });
    // btn_sign_up is wired for its click only and stored in no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_sign_up, "method 'register'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
            android.view.View p0
        ) {
          target.register();
        }
      });
  }
  /**
   * Nulls every field that inject assigned, but does not remove the listeners attached to the
   * views.
   */
  public static void reset(LoginActivity target) {
    target.edit_username = null;
    target.btn_delete = null;
    target.btn_delete_psw = null;
    target.edit_password = null;
    target.btn_pwd_eye = null;
    target.btn_forget = null;
    target.btn_login = null;
    target.text_alert = null;
    target.btn_more_accounts = null;
  }
}
