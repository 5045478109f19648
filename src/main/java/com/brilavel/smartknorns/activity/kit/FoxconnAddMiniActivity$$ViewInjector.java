/*
 * Binds the add-device pairing screen's views to the activity's fields and routes their clicks to
 * its handler methods; reset clears those fields again. inject looks up each id through the
 * ButterKnife finder, which raises an error if a required view is missing from source. It casts
 * each view to the field's type and, for clickable views, installs a listener that calls one
 * activity method with no arguments. inject has to run after the layout is set, so that every id
 * resolves.
 */
package com.brilavel.smartknorns.activity.kit;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class FoxconnAddMiniActivity$$ViewInjector {
  /**
   * The description string passed with each lookup names the bound field and/or method, and it
   * appears in the error raised when that id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.activity.kit.FoxconnAddMiniActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hand, "field 'hand'");
    target.hand = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.hand2, "field 'hand2'");
    target.hand2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.timerProgress, "field 'timerProgress'");
    target.timerProgress = (com.brilavel.smartknorns.component.RoundProgressNodeView) view;
    view = finder.findRequiredView(source, R.id.cancelbtn, "field 'cancelbtn' and method 'doCancel'");
    target.cancelbtn = (android.widget.Button) view;
    // The listener ignores the clicked view and calls doCancel, which cancels the countdown timer
    // and closes the screen.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.startrl, "field 'startrl'");
    target.startrl = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.startcancelbtn, "field 'startcancelbtn' and method 'ClickStartCancelBtn'");
    target.startcancelbtn = (android.widget.Button) view;
    // The cancel button on the start layout simply closes the screen through ClickStartCancelBtn,
    // since no countdown is running yet.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.ClickStartCancelBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.startbtn, "field 'startbtn' and method 'doStartbtn'");
    target.startbtn = (android.widget.Button) view;
    // doStartbtn switches to the running layout and starts the one-second countdown.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doStartbtn();
        }
      });
    view = finder.findRequiredView(source, R.id.add_fail_img, "field 'add_fail_img'");
    target.add_fail_img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.node_config_fail_tip, "field 'node_config_fail_tip' and method 'goHelp'");
    target.node_config_fail_tip = (android.widget.TextView) view;
    // Tapping the failure tip opens the configuration help page through goHelp.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goHelp();
        }
      });
    // The back button is bound only to a method, so no field receives it and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.backbtn, "method 'doBackbtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doBackbtn();
        }
      });
    view = finder.findRequiredView(source, R.id.resetbtn, "method 'doReset'");
    // doReset restores the running layout after a timeout and starts a fresh countdown.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doReset();
        }
      });
  }

  /**
   * Nulls the nine fields that inject assigned, dropping the activity's view references; the click
   * listeners stay attached to the views themselves.
   */
  public static void reset(com.brilavel.smartknorns.activity.kit.FoxconnAddMiniActivity target) {
    target.hand = null;
    target.hand2 = null;
    target.timerProgress = null;
    target.cancelbtn = null;
    target.startrl = null;
    target.startcancelbtn = null;
    target.startbtn = null;
    target.add_fail_img = null;
    target.node_config_fail_tip = null;
  }
}
