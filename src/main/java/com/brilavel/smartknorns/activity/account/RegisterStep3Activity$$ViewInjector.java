/*
 * Binds the third registration screen's views to the activity's package-private fields and sends
 * button clicks to its methods. inject looks up each view by id in the given source and casts it
 * to the field's widget type. For the eye, sign-up and delete buttons it also sets a click
 * listener that calls the matching activity method. reset later clears every field that inject
 * assigned. inject must run after the layout is set, because each lookup is required.
 */
package com.brilavel.smartknorns.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RegisterStep3Activity$$ViewInjector {
  /**
   * The description string passed with each id names the field and the method, and
   * findRequiredView reports it when that view is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.account.RegisterStep3Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'password_edit'");
    target.password_edit = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_2, "field 'password_confirm_edit'");
    target.password_confirm_edit = (EditText) view;
    // One view serves as both field and click source: a tap on the first eye button calls
    // showOrHidePwd, which toggles masking of the password field.
    view = finder.findRequiredView(source, R.id.btn_eye, "field 'pwd_eye' and method 'showOrHidePwd'");
    target.pwd_eye = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.showOrHidePwd();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_eye_2, "field 're_pwd_eye' and method 'showOrHidePwd2'");
    target.re_pwd_eye = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.showOrHidePwd2();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sign_up, "field 'btn_sign_up' and method 'getStart'");
    target.btn_sign_up = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.getStart();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete_psw, "field 'btn_delete_psw' and method 'deletePsw'");
    target.btn_delete_psw = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.deletePsw();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete_psw_2, "field 'btn_delete_psw_2' and method 'deletePsw2'");
    target.btn_delete_psw_2 = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.deletePsw2();
        }
      });
    view = finder.findRequiredView(source, R.id.text_alert, "field 'text_alert'");
    target.text_alert = (TextView) view;
  }

  /**
   * Nulls the eight fields that inject assigned; the click listeners stay on the views themselves.
   */
  public static void reset(com.brilavel.smartknorns.activity.account.RegisterStep3Activity target) {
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
